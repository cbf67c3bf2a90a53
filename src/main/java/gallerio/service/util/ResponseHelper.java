/*
 * Supplies key listing and value lookup for the decoded response objects that the helpers read.
 */
package gallerio.service.util;

public interface ResponseHelper {
	public Object[] getKeys(Object obj);
	public Object getValue(Object obj, String key);
}
