/*
 * Checked exception for activity operations, built empty or from a message, a cause, or both a
 * message and a cause.
 */
package gallerio;

public class ActivityException extends Exception
{
    public ActivityException()
    {
    }
    
    public ActivityException(String message)
    {
        super(message);
    }
    
    public ActivityException(Throwable cause)
    {
        super(cause);
    }
    
    public ActivityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
