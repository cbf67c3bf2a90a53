/*
 * Implements TripInstance on top of ContentImpl, with every trip accessor returning a constant:
 * null for the trip and meeting place, and 0 for the date and tourist count.
 */
package gallerio.service;

import gallerio.Trip;
import gallerio.TripInstance;

public class TripInstanceImpl extends ContentImpl implements TripInstance {

	private static final long serialVersionUID = 1L;

	@Override
	public Trip getTrip() {
		return null;
	}

	@Override
	public int getDate() {
		return 0;
	}

	@Override
	public int getNumberOfTourist() {
		return 0;
	}

	@Override
	public String getMeetingPlace() {
		return null;
	}

}
