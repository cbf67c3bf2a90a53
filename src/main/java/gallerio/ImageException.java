/*
 * Checked exception for image operations, built empty or from a message, a cause, or both;
 * serialVersionUID is fixed at 1.
 */
package gallerio;

public class ImageException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ImageException()
	{
		
	}
	
	public ImageException(final String message)
	{
		super(message);
	}
	
	public ImageException(final Throwable throwable)
	{
		super(throwable);
	}
	
	public ImageException(final String message, final Throwable throwable)
	{
		super(message, throwable);
	}
}
