/*
 * Checked, so callers must catch or declare it; the no-argument constructor leaves message and
 * cause null, and serialVersionUID stays fixed at 1.
 */
package gallerio;

/**
 * Checked exception for SessionManager. The constructors pass message and cause straight to Exception.
 */
public class SessionException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SessionException()
	{
	}

	public SessionException(String message)
	{
		super(message);
	}

	public SessionException(Throwable cause)
	{
		super(cause);
	}

	public SessionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
