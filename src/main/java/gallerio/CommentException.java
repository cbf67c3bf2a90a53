/*
 * Checked exception for comment operations, built empty or from a message, a cause, or both;
 * serialVersionUID is fixed at 1.
 */
package gallerio;

public class CommentException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CommentException()
	{
		
	}
	
	public CommentException(final String message)
	{
		super(message);
	}
	
	public CommentException(final Throwable throwable)
	{
		super(throwable);
	}
	
	public CommentException(final String message, final Throwable throwable)
	{
		super(message, throwable);
	}
}
