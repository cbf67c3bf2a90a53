package gallerio.service;

import gallerio.ChatSummary;

public class ChatSummaryImpl implements ChatSummary {

  private String threadId = null;
  private String uid = null;
  private String recipient = null;
  /**
   * The numeric fields default to 0, so zero can mean either none or never set.
   */
  private int recipientType;
  /**
   * Unread and total counts are stored independently; nothing here keeps unread at or below total.
   */
  private int countUnread;  
  private int countTotal;
  /**
   * Times are held as plain ints; this class does no conversion or checking.
   */
  private int lastAccessed;
  private int lastPosted; 
  /**
   * Plain holder filled by setters; the string fields start null.
   */
  public ChatSummaryImpl(){ }

  @Override
  public String getThreadId() {
    return this.threadId;
  }

  /**
   * Sets the thread id.
   * 
   * @param id
   *          the thread id.
   */
  public void setThreadId(String id) {
    this.threadId = id;
  }

  @Override
  public String getUid() {
    return this.uid;
  }

  /**
   * Sets the uid.
   * 
   * @param uid
   *          the uid. 
   */
  public void setUid(String uid){
    this.uid = uid;
  }
  @Override
  public String getRecipient() {
    return this.recipient;
  }

  /**
   * Sets the recipient.
   * @param recipient
   *          the recipient information.
   */
  public void setRecipient(String recipient){
    this.recipient = recipient;
  }
  @Override
  public int getRecipientType() {
    return this.recipientType;
  }

  /**
   * Sets the recipient type.
   * @param type
   *          the recipient type.  
   */
  public void setRecipientType(int type){
    this.recipientType = type;
  }
  @Override
  public int getCountUnread() {
    return countUnread;
  }

  /**
   * Set the number of unread messages.
   * 
   * @param count
   *          the number of unread messages.
   */
  public void setCountUnread(int count){
    this.countUnread = count;
  }
  @Override
  public int getCountTotal() {
    return this.countTotal;
  }

  /**
   * Sets the total number of the messages.
   * @param count
   *          the number of the messages.  
   */
  public void setCountTotal(int count){
    this.countTotal = count;
  }
  @Override
  public int getLastAccessed() {
    return this.lastAccessed;
  }

  /**
   * Sets the time when the thread is last visited.
   * 
   * @param time
   *          the time when the thread is last visited.
   */
  public void setLastAccessed(int time){
    this.lastAccessed = time;
  }
  @Override
  public int getLastPosted() {
    return this.lastPosted;
  }

  /**
   * The time when the message is last posted.
   * 
   * @param time
   *          the time when the message is last posted.  
   */
  public void setLastPosted(int time){
    this.lastPosted = time;
  }

}
