/*
 * Chat message on top of Content, with a TYPE enum of four kinds and a text content.
 */
package gallerio;

public interface ChatMessage extends Content
{
	enum TYPE
	{
		MESSAGE,
		SHARELOCATION,
		REQUESTLOCATION,
		SHAREPOI;
	}
	
    public TYPE getType();

	public String getContent();
}
