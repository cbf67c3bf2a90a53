/*
 * Read-only view of an audio item on top of Content: description, summary, play and download URLs,
 * int size, MIME type and path.
 */
package gallerio;

public interface Audio extends Content 
{
	public String getDescription();

	public String getSummary();

	public String getUrlPlay();
	
	public String getUrlDownload();
	
	public int getSize();
	
	public String getMime();
	
	public String getPath();
}
