package gallerio.request.social.group;

import gallerio.request.ContentRequest;

/**
 * This class defines request to create a group
 * 
 */
public class CreateGroupRequest extends ContentRequest {

  /**
   * Not passed to the parent constructor, so it stays null until setMissionStatement is called.
   */
  private String missionStatement;

  /**
   * The constructor
   * 
   * @param name
   *          the group name
   * @param description
   *          the description of the group
   */
  public CreateGroupRequest(String name, String description) {
    // Id, latitude and longitude are left null, and the name is stored as the inherited title.
    super(null, name, description, null, null);
  }
  
  public CreateGroupRequest(String id, String title, String description, Double latitude
      , Double longitude){
    super(id, title, description, latitude, longitude);
  }
  
  /**
   * Retrieves the name of the group.
   * 
   * @return group name
   */
  @Override
  public String getName() {
    // The group name lives in the title field, so this always equals getTitle().
    return super.getTitle();
  }

  /**
   * Retrieves the mission statement of the group.
   * 
   * @return the mission statement of the group.
   */
  public String getMissionStatement() {
    return this.missionStatement;
  }

  /**
   * Set the groups mission statement.
   * 
   * @param statement
   *          the mission statement of the group
   */
  public void setMissionStatement(String statement) {
    missionStatement = statement;
  }


}
