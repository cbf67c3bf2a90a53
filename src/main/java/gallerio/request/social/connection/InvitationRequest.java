package gallerio.request.social.connection;

/**
 * This class defines request to accept/reject a invitation.
 */
public class InvitationRequest {
  /**
   * The invitation id; when null, accept, reject and cancel send a map with no id key.
   */
  private String id;

  /**
   * The constructor
   * 
   * @param id
   *          the invitation id
   */
  public InvitationRequest(String id) {
    this.id = id;
  }
  
  /**
   * Gets the invitation id.
   * 
   * @return the invitation id.
   */
  public String getId(){
    return this.id;
  }
}
