/*
 * Name and password come from the constructor; the device is attached afterwards and stays null
 * when setDeviceRequest is not called, as happens for UserSession's two-argument login.
 */
package gallerio.request.session;

import gallerio.request.DeviceRequest;

/**
 * The login request: user name and password, plus an optional device.
 */
public class LoginRequest {

	private String name = null;
	private String password = null;
	private DeviceRequest deviceRequest = null;

	public LoginRequest(String name, String password) {
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return this.name;
	}

	public String getPassword() {
		return this.password;
	}

	public void setDeviceRequest(DeviceRequest request) {
		this.deviceRequest = request;
	}

	public DeviceRequest getDeviceRequest() {
		return this.deviceRequest;
	}
}
