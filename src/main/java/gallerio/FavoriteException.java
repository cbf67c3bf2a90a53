/*
 * Checked exception for favorite operations, built empty or from a message, a cause, or both.
 */
package gallerio;

public class FavoriteException extends Exception
{
    public FavoriteException()
    {
    }
    
    public FavoriteException(String message)
    {
        super(message);
    }
    
    public FavoriteException(Throwable cause)
    {
        super(cause);
    }
    
    public FavoriteException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
