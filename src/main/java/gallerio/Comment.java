/*
 * Comment on top of Content, adding an attached file path, an oid, the comment text and a subject.
 */
package gallerio;

public interface Comment extends Content 
{
	public String getAttachedFilePath();
	
	public String getOid();

	public String getComment();
	
	public String getSubject();
}
