/*
 * Read-only chat thread summary: total and unread counts, recipient and its int type, last access
 * and post times, thread id and uid.
 */
package gallerio;

public interface ChatSummary
{
	public int getCountTotal();
	
	public int getCountUnread();
	
	public String getRecipient();
	
	public int getRecipientType();
	
	public int getLastAccessed();
	
	public int getLastPosted();
	
	public String getThreadId();
	
	public String getUid();
}
