/*
 * Checked exception for attraction operations, built empty or from a message, a cause, or both;
 * serialVersionUID is fixed at 1.
 */
package gallerio;

public class AttractionException extends Exception 
{
	private static final long serialVersionUID = 1L;

	public AttractionException()
	{
		
	}
	
	public AttractionException(final String message)
	{
		super(message);
	}
	
	public AttractionException(Throwable cause)
	{
		super(cause);
	}
	
	public AttractionException(final String message, Throwable throwable)
	{
		super(message, throwable);
	}
}
