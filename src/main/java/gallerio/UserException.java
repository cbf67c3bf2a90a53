/*
 * Callers must catch or declare this checked exception; when built with no arguments it carries
 * neither a message nor a cause.
 */
package gallerio;

/**
 * Checked exception for UserManager. The constructors pass message and cause straight to Exception.
 */
public class UserException extends Exception
{
	private static final long serialVersionUID = 1L;

	public UserException()
	{
	}

	public UserException(String message)
	{
		super(message);
	}

	public UserException(Throwable cause)
	{
		super(cause);
	}

	public UserException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
