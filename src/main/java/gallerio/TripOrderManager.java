/*
 * Declares calls on trip orders: create and submit take a TripOrderRequest, while accept, deny and
 * suggest take an order id plus a user id. Every call but delete returns a TripOrder or a list of
 * them.
 */
package gallerio;

import java.util.List;

import gallerio.request.trip.TripOrderRequest;

public interface TripOrderManager {
    
    TripOrder accept(String orderId, String userId) throws TripException;

    TripOrder cancel(String orderId) throws TripException;
    
    TripOrder create(TripOrderRequest request) throws TripException;
    
    void delete(String orderId) throws TripException;
    
    TripOrder deny(String orderId, String userId) throws TripException;
    
    TripOrder retrieve(String orderId) throws TripException;
    
    List<TripOrder> retrieveByTourGuide(String tourGuideId, String userId) throws TripException;
    
    List<TripOrder> retrieveByTripId(String tripId, String userId) throws TripException;
    
    List<TripOrder> retrieveByTripInstanceId(String instanceId, String userId) throws TripException;
    
    /**
     * The argument order is userId, then tourGuideId, the reverse of retrieveByTourGuide; swapping
     * them still compiles because both are Strings.
     */
    List<TripOrder> retrieveMine(String userId, String tourGuideId) throws TripException;

    TripOrder submit(TripOrderRequest request) throws TripException;

    TripOrder suggest(String orderId, String userId, int numberOfPerson) throws TripException;

    TripOrder update(TripOrderRequest request) throws TripException;
}
