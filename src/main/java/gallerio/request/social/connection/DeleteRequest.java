/*
 * Immutable: all three identifiers are set together by the constructor in the order uid, name,
 * mail, and any of them may be null.
 */
package gallerio.request.social.connection;

/**
 * This class defines a request to delete a connection, naming the user by any of uid, name or
 * mail; null ones are not sent.
 */
public class DeleteRequest {
  private String uid;
  private String name;
  private String mail;

  public DeleteRequest(String uid, String name, String mail) {
    this.uid = uid;
    this.name = name;
    this.mail = mail;
  }

  public String getUid() {
    return this.uid;
  }

  public String getName() {
    return this.name;
  }

  public String getMail() {
    return this.mail;
  }
}
