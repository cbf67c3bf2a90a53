/*
 * Group on top of Content with a privacy flag, mission statement, description, image and name; the
 * four REQUEST_ constants hold open, closed, invite-only and moderated as strings.
 */
package gallerio;

public interface Group extends Content 
{
	public static final String REQUEST_OPEN = "open";
	public static final String REQUEST_CLOSED = "closed";
	public static final String REQUEST_INVITE_ONLY = "invite_only";
	public static final String REQUEST_MODERATED = "moderated";
	
	public boolean isPrivate();
	
	public String getMissionStatement();
	
	public String getDescription();
	
	public Image getImage();
	
	public String getName();
}
