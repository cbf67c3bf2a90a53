package gallerio.request.tour;

import gallerio.request.ContentRequest;

/**
 * This class defines request to create a tour.
 */
public class CreateTourRequest extends ContentRequest {

  /**
   * Always passes a null id; UpdateTourRequest is the variant that carries one.
   */
  public CreateTourRequest(String title, String description,
      Double latitude, Double longtitude) {
    super(null, title, description, latitude, longtitude);
  }
}
