package gallerio.service;

import gallerio.ChatMessage;

public class ChatMessageImpl extends ContentImpl implements ChatMessage {

  private String content = null;
  private String title = null;//not used right now

  /**
   * Defaults to MESSAGE when setType is never called.
   */
  private ChatMessage.TYPE type = ChatMessage.TYPE.MESSAGE;

  /**
   * Filled through setters; content stays null until setContent is called.
   */
  public ChatMessageImpl() {}

  @Override
  public String getContent() {
    return this.content;
  }

  /**
   * Sets the content.
   * @param content
   *          the content in the message.  
   */
  public void setContent(String content) {
    this.content = content;    
  }

  @Override
  public TYPE getType() {
    return this.type;
  }

  /**
   * Sets the type.
   * @param type
   *          the type of the message.  
   */
  public void setType(ChatMessage.TYPE type) {
    this.type = type;    
  }
}
