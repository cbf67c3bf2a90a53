/*
 * Checked exception for check-in operations, built empty or from a message, a cause, or both.
 */
package gallerio;

public class CheckinException extends Exception
{
    public CheckinException()
    {
    }
    
    public CheckinException(String message)
    {
        super(message);
    }
    
    public CheckinException(Throwable cause)
    {
        super(cause);
    }
    
    public CheckinException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
