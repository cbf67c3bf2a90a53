/*
 * Both values are fixed at construction and may be null; the class has no behaviour beyond its two
 * getters.
 */
package gallerio.request;

import java.io.Serializable;

/**
 * The device a request comes from; it is sent as one "id,type" string under "device".
 */
public class DeviceRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String type;

	public DeviceRequest(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
