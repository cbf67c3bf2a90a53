/*
 * Checked exception for like operations, built empty or from a message, a cause, or both.
 */
package gallerio;

public class LikeException extends Exception
{
    public LikeException()
    {
    }
    
    public LikeException(String message)
    {
        super(message);
    }
    
    public LikeException(Throwable cause)
    {
        super(cause);
    }
    
    public LikeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
