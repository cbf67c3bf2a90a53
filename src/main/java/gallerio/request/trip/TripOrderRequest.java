/*
 * Carries a trip order: a trip id, an int date and a tourist count, on top of the shared content
 * fields. Only the constructors taking a trip id fill these, with null coordinates; the coordinate
 * constructor leaves them null and zero.
 */
package gallerio.request.trip;

import gallerio.request.ContentRequest;

/**
 * Encapsulates the order for a trip.
 */

public class TripOrderRequest extends ContentRequest {
  
  private String tripId;
  private int tripDate;
  private int numberOfTourist;
  
  public TripOrderRequest(String id, String title, String description
      , Double latitude, Double longitude){
    super(id, title, description, latitude, longitude);    
  }
  
  public TripOrderRequest(String tripId, int tripDate, int numberOfTourist
      , String title, String description){
    // Delegates with a null content id.
    this(null, tripId, tripDate, numberOfTourist, title, description);
  }
  
  public TripOrderRequest(String id, String tripId, int tripDate, int numberOfTourist
      , String title, String description){
    super(id, title, description, null, null);
    this.tripId = tripId;
    this.tripDate = tripDate;
    this.numberOfTourist = numberOfTourist;
  }
  
  public String getTripId(){
    return this.tripId;
  }
  
  public int getTripDate(){
    return this.tripDate;
  }
  
  public int getNumberOfTourist(){
    return numberOfTourist;
  }
}
