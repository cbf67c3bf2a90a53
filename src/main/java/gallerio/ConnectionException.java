/*
 * Checked exception that can only wrap another Exception as its cause; it has no message-only
 * constructor.
 */
package gallerio;

public class ConnectionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ConnectionException(Exception exception)
    {
        super(exception);
    }

}
