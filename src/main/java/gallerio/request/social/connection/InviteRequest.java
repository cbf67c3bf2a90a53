/*
 * Filled through setters after default construction, so any subset of uid, name and mail can be
 * given.
 */
package gallerio.request.social.connection;

/**
 * This class defines a request to invite a user to connect. Unset fields stay null and are not
 * sent.
 */
public class InviteRequest {
  private String uid;
  private String name;
  private String mail;

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getUid() {
    return this.uid;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public void setMail(String mail) {
    this.mail = mail;
  }

  public String getMail() {
    return this.mail;
  }

  @Override
  public String toString() {
    // Readable summary for logs; unset fields print as "null".
    return "uid=" + uid + ", name=" + name + ", mail=" + mail;
  }
}
