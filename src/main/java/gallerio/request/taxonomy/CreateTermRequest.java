package gallerio.request.taxonomy;

/**
 * Holds the values for creating a taxonomy term; there are no setters, and any argument may be
 * null and is returned unchanged.
 */
public class CreateTermRequest {

  private String name = null;
  private String description = null;
  private String parentId = null;
  private String vid = null;
  private String file = null;
  /**
   * The arguments run vid before parentId, the reverse of the field order; both are strings, so
   * swapping them still compiles.
   */
  public CreateTermRequest(String name, String description, String vid, String parentId
      , String file) {
    this.name = name;
    this.description = description;
    this.parentId = parentId;
    this.vid = vid;
    this.file = file;
  }

  /**
   * Retrieves the name of the term.
   * 
   * @return the name of the term.
   */
  public String getName() {
    return this.name;
  }

  /**
   * Retrieve the description of the term.
   * 
   * @return the description of the term.
   */
  public String getDescription() {
    return this.description;
  }

  /**
   * Retrieve the parent term id of the term.
   * 
   * @return the parent term id of the term.
   */
  public String getParentId() {
    return this.parentId;
  }

  /**
   * Retrieve the vocabulary id of the term.
   * 
   * @return the vocabulary id of the term.
   */
  public String getVid() {
    return this.vid;
  }

  /**
   * Retrieves the cover file.
   * 
   * @return cover file
   */
  public String getFile() {
    return this.file;
  }
}
