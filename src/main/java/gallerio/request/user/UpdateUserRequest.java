package gallerio.request.user;

import java.io.Serializable;
import java.util.List;

import gallerio.request.DeviceRequest;
import gallerio.request.LocationRequest;

/**
 * This class includes the information needed to update a user's datas on server.
 */
public class UpdateUserRequest implements Serializable {
  /**
   * These profile fields stay null until their setters run, so null means the field was never set.
   */
  private String fullName;
  private String phone;
  private String qqId;
  private String wechatId;
  private String weiboId;
  
  /**
   * Device request.
   */
  private DeviceRequest deviceRequest = null;
  /**
   * Locations.
   */
  private List<LocationRequest> locations = null;
  
  /**
   * The UID of the User whose information need to be updated.
   */
  private String userId;
  /**
   * The user's password.
   */
  private String password;
  /**
   * The image file.
   */
  private Object image;

  /**
   * Constructor which sets the user id, password and image file.
   */
  public UpdateUserRequest(String uid, String pass, Object imageFile) {
    // Password and image may be null; the shorter constructors pass null for them. Because the
    // class is Serializable, serializing it fails unless the image, device request and locations
    // are serializable too.
    this.userId = uid;
    this.password = pass;
    this.image = imageFile;
  }

  public UpdateUserRequest(String uid, Object imageFile) {
    // Password stays null; only the id and image are set.
    this(uid, null, imageFile);
  }
  
  public UpdateUserRequest(String uid, DeviceRequest deviceRequest) {
    // Password and image are null, so only the device request is added on top of the id.
    this(uid, null, null);
    this.deviceRequest = deviceRequest;
  }
  
  /**
   * Constructor which sets the password and image to null.
   * 
   * @param uid
   *          is the user id of the user who need to be updated
   */
  public UpdateUserRequest(String uid) {
    // Only the user id is set; every other field stays null.
    this(uid, null, null);
  }

  /**
   * Gets the user's ID.
   * 
   * @return The user's ID.
   */
  public String getUserId() {
    return this.userId;
  }

  /**
   * Gets the user's password.
   * 
   * @return The user's password
   */
  public String getPassword() {
    return this.password;
  }

  /**
   * Gets the user's Image file.
   * 
   * @return The user's Image file.
   */
  public Object getImage() {
    return this.image;
  }

  /**
   * Sets the device request.
   * @param deviceRequest
   *          a device request
   */
  public void setDeviceRequest(DeviceRequest deviceRequest){
    this.deviceRequest = deviceRequest;
  }
  
  /**
   * Gets the device request.
   * @return the device request.
   */
  public DeviceRequest getDeviceRequest(){
    return this.deviceRequest;
  }
  
  /**
   * Set the locations.
   * 
   * @param locations
   *          a list of LocationRequest
   */
  public void setLocations(List<LocationRequest> locations){
    // Stored by reference, so later changes to the caller's list show through.
    this.locations = locations;
  }
  
  /**
   * Gets the locations.
   * 
   * @return a list of LocationRequest.
   */
  public List<LocationRequest> getLocations(){
    return this.locations;
  }
  
  public void setFullName(String fullName) {
    this.fullName = fullName;
  }
  
  public String getFullName() {
    return this.fullName;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }
  
  public String getPhone() {
    return this.phone;
  }
  
  public void setWechatId(String wechatId) {
    this.wechatId = wechatId;
  }
  
  public String getWechatId() {
    return wechatId;
  }
  
  public void setQQId(String qqId) {
    this.qqId = qqId;
  }
  
  public String getQQId() {
    return qqId;
  }
  
  public void setWeiboId(String weiboId) {
    this.weiboId = weiboId;
  }
  
  public String getWeiboId() {
    return weiboId;
  }
}
