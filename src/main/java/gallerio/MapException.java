/*
 * A checked exception, so each caller catches or declares it; built with no arguments, its message
 * and cause are both null.
 */
package gallerio;

/**
 * Checked exception for MapManager. The constructors pass message and cause straight to Exception.
 */
public class MapException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MapException()
	{
	}

	public MapException(String message)
	{
		super(message);
	}

	public MapException(Throwable cause)
	{
		super(cause);
	}

	public MapException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
