/*
 * Image on top of Content with description, summary, and thumbnail, preview and original strings;
 * Serializable is already inherited through Content.
 */
package gallerio;

import java.io.Serializable;

public interface Image extends Content, Serializable 
{
	public String getDescription();

	public String getThumbnail();

	public String getPreview();

	public String getOriginal();
	
	public String getSummary();
}
