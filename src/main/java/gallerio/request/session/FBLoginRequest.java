/*
 * Carries an access token that only the constructor sets, and a device request that stays null
 * until setDeviceRequest is called.
 */
package gallerio.request.session;

import gallerio.request.DeviceRequest;

/**
 * The authentication request
 */
@SuppressWarnings("serial")
public class FBLoginRequest {

	private DeviceRequest deviceRequest = null;
	private String access_token = null;

	public FBLoginRequest(String access_token) {
		this.access_token = access_token;
	}

	/**
	 * Exposes the access_token field under a camel-case getter name.
	 */
	public String getAccessToken() {
		return this.access_token;
	}

	public void setDeviceRequest(DeviceRequest request) {
		this.deviceRequest = request;
	}

	public DeviceRequest getDeviceRequest() {
		return this.deviceRequest;
	}
}
