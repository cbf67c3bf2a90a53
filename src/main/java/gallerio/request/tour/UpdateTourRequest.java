package gallerio.request.tour;

import gallerio.request.ContentRequest;

/**
 * This class defines request to update a tour
 */
public class UpdateTourRequest extends ContentRequest {

  /**
   * Same fields as CreateTourRequest, plus the id of the tour to update.
   */
  public UpdateTourRequest(String id, String title, String description, Double latitude,
      Double longtitude) {
    super(id, title, description, latitude, longtitude);
  }
}
