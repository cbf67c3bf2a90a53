/*
 * Holds one type string, fixed at construction, for tour retrieval.
 */
package gallerio.request.tour;

public class RetrieveTourRequest {
  private String type = null;
  public RetrieveTourRequest(String type) { this.type = type; }

  public String getType() { return this.type; }
}
