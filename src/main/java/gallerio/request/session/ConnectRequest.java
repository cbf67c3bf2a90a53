/*
 * Carries the device details for a session connect. The device request stays null until
 * setDeviceRequest is called.
 */
package gallerio.request.session;

import gallerio.request.DeviceRequest;

/**
 * The authentication request
 */
@SuppressWarnings("serial")
public class ConnectRequest {

	private DeviceRequest deviceRequest = null;

	public void setDeviceRequest(DeviceRequest request) {
		this.deviceRequest = request;
	}

	public DeviceRequest getDeviceRequest() {
		return this.deviceRequest;
	}
}
