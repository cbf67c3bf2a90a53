/*
 * Holds one trip order as mutable state on top of ContentImpl: the booked trip instance, the
 * ordering user and the number of tourists, each with a plain getter and setter. Until set, the
 * count is 0 and the references are null.
 */
package gallerio.service;

import gallerio.TripInstance;
import gallerio.TripOrder;
import gallerio.User;

public class TripOrderImpl extends ContentImpl implements TripOrder{
	
	private int numberOfTourist;
	private TripInstance tripInstance;
	private User user;
	
	@Override
	public TripInstance getTripInstance() {
		return tripInstance;
	}
	
	public void setTripInstance(TripInstance tripInstance){
		this.tripInstance = tripInstance;
	}
	
	@Override
	public int getNumberOfTourist() {
		return numberOfTourist;
	}
	
	public void setNumberOfTourist(int numberOfTourist){
		this.numberOfTourist = numberOfTourist;
	}

	@Override
	public User getUser() {
		return user;
	}

	public void setUser(User user){
		this.user = user;
	}
}
