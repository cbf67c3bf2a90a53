/*
 * The constructor sets name, e-mail and password and calls no LocationRequest constructor
 * explicitly, so the implicit no-argument one runs and every location part stays null; nothing
 * here sets them later. The device is optional and attached afterwards.
 */
package gallerio.request.user;

import java.util.Map;

import gallerio.request.DeviceRequest;
import gallerio.request.LocationRequest;

/**
 * This class includes the information needed to register a user. Its location is that of
 * LocationRequest; note that getName (the user name) is also what LocationRequest reports as the
 * location name.
 */
public class RegisterRequest extends LocationRequest {
  private static final long serialVersionUID = 1L;

  private String name;
  private String email;
  private String password;
  /**
   * The image, the referrer and the extra attributes have no setter yet, so they stay null and
   * are not sent.
   */
  private Object image = null;
  private String referredBy = null;
  private Map<String, Object> attributes = null;
  private DeviceRequest deviceRequest = null;

  public RegisterRequest(String name, String email, String password) {
    this.name = name;
    this.email = email;
    this.password = password;
  }

  /**
   * Returns the field set by the constructor in place of LocationRequest's constant null.
   */
  @Override
  public String getName() {
    return this.name;
  }

  public String getEmail() {
    return this.email;
  }

  public String getPassword() {
    return this.password;
  }

  public Object getImage() {
    return this.image;
  }

  public String getReferredBy() {
    return this.referredBy;
  }

  public Map<String, Object> getAttributes() {
    return this.attributes;
  }

  /**
   * Optional; getDeviceRequest returns null until this is called.
   */
  public void setDeviceRequest(DeviceRequest deviceRequest) {
    this.deviceRequest = deviceRequest;
  }

  public DeviceRequest getDeviceRequest() {
    return this.deviceRequest;
  }
}
