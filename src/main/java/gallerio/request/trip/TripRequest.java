package gallerio.request.trip;

import java.util.List;

import gallerio.request.ContentRequest;

/**
 * This class defines a request of creating a trip.
 */
public class TripRequest extends ContentRequest {
  /**
   * Null until setEntriesRequst is called; the list is stored by reference, so later changes by
   * the caller show through.
   */
  private List<TripEntryRequest> entries;
  private int maximumTourist;
  /**
   * Price and sale price are kept as strings and are never parsed or checked here.
   */
  private String price;
  private String salePrice;
  private String tourGuideId;
  /**
   * A single string rather than a list; this class does not split or check it.
   */
  private String touristIds;
  
  /**
   * Start, end and days default to 0, so an unset value cannot be told apart from an explicit
   * zero.
   */
  private int start = 0;
  private int end = 0;
  private int days = 0;
  /**
   * Sets only the content fields; every trip-specific field starts null or 0.
   */
  public TripRequest(String id, String title, String description
      , Double latitude, Double longitude){
    super(id, title, description, latitude, longitude);    
  }
  
  public void setEntriesRequst(List<TripEntryRequest> entries){
    this.entries = entries;
  }
  
  public List<TripEntryRequest> getEntriesRequest(){
    return this.entries;
  }
  
  public void setStart(int start){
    this.start = start;
  }
  
  public int getStart(){
    return this.start;
  }
  
  public void setEnd(int end){
    this.end = end;
  }
  
  public int getEnd(){
    return this.end;
  }
  
  public void setDays(int days){
    this.days = days;
  }
  
  public int getDays(){
    return this.days;
  }
  
  /**
   * Sets the id of the tour guide
   * 
   * @param id
   *          the tour guide id
   */
  public void setTourGuideId(String id) {
    this.tourGuideId = id;
  }

  /**
   * Gets the id of the tour guide that is assigned to the trip
   * 
   * @return tour guide id
   */
  public String getTourGuideId() {
    return this.tourGuideId;
  }
  
  /**
   * Sets the touristIds
   * @param touristIds
   *          the touristIds
   */
  public void setTouristIds(String touristIds) {
    this.touristIds = touristIds;    
  }
  
  /**
   * Gets the touristIds
   * @return the touristIds
   */
  public String getTouristIds(){
    return touristIds;
  }
  
  public void setPrice(String price){
    this.price = price;
  }
  
  public String getPrice(){
    return this.price;
  }
  
  public void setSalePrice(String price){
    this.salePrice = price;
  }
  
  public String getSalePrice(){
    return this.salePrice;
  }
  
  /**
   * Sets the maximum number of tourist allowed
   * @param count
   *          the maximum number of tourist
   */
  public void setMaximumTourist(int count){
    this.maximumTourist = count;
  }
  
  /**
   * Gets the maximum number of tourist allowed
   * @return
   *          the maximum number of tourist allowed
   */
  public int getMaximumTourist(){
    return this.maximumTourist;
  }
}
