/*
 * Common base of the content types: id, uid, author, int created and updated times, title and
 * location; because it extends Serializable, every implementing class must be serializable.
 */
package gallerio;

import java.io.Serializable;

public interface Content extends Serializable 
{
	public String getId();
	
	public String getUid();
	
	public User getAuthor();
	
	public int getCreated();
	
	public int getUpdated();
	
	public String getTitle();
	
	public Location getLocation();
}
