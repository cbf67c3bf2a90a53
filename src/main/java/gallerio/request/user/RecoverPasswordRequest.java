/*
 * The constructor order is name, id, email, unlike DeleteRequest's uid, name, mail; pass null for
 * whatever is not known.
 */
package gallerio.request.user;

/**
 * Identifies the user whose password is to be recovered; any of the three may be null, and only
 * the non-null ones are sent.
 */
public class RecoverPasswordRequest {
  private String name;
  private String id;
  private String email;

  public RecoverPasswordRequest(String name, String id, String email) {
    this.name = name;
    this.id = id;
    this.email = email;
  }

  public String getName() {
    return this.name;
  }

  public String getId() {
    return this.id;
  }

  public String getEmail() {
    return this.email;
  }
}
