/*
 * Device with an id and a type; the three constants give its platform type strings.
 */
package gallerio;

public interface Device 
{
	public final String ANDROID = "android";
	public final String IOS = "ios";
	public final String WINDOWS = "windows";
	
	public String getId();
	
	public String getType();
}
