/*
 * Being a checked exception, it must be caught or declared by every caller; the no-argument
 * constructor leaves both message and cause null.
 */
package gallerio;

/**
 * Checked exception for GroupManager. The constructors pass message and cause straight to Exception.
 */
public class GroupException extends Exception
{
	private static final long serialVersionUID = 1L;

	public GroupException()
	{
	}

	public GroupException(String message)
	{
		super(message);
	}

	public GroupException(Throwable cause)
	{
		super(cause);
	}

	public GroupException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
