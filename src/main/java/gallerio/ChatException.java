/*
 * Checked exception for chat operations, built empty or from a message, a cause, or both;
 * serialVersionUID is fixed at 1.
 */
package gallerio;

public class ChatException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ChatException()
    {
    }
    
    public ChatException(String message)
    {
        super(message);
    }
    
    public ChatException(Throwable cause)
    {
        super(cause);
    }
    
    public ChatException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
