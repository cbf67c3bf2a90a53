/*
 * Serializable, read-only location: address, name, and distance, latitude and longitude as
 * doubles, plus county, city, state, country and postal code.
 */
package gallerio;

import java.io.Serializable;

public interface Location extends Serializable 
{
	public String getAddress();

	public double getDistance();

	public double getLatitude();

	public double getLongitude();

	public String getName();

	public String getCounty();

	public String getCity();

	public String getState();

	public String getCountry();

	public String getPostalCode();
}
