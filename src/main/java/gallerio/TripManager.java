/*
 * Creates, copies, publishes and deletes trips, edits their entries and tourists, and lists trips
 * for a user. Calls that change a trip return a Trip, while delete and publish return nothing.
 */
package gallerio;

import java.util.List;

import gallerio.request.trip.TripEntryRequest;
import gallerio.request.trip.TripRequest;

public interface TripManager {

    Trip addEntries(String tripId, List<TripEntryRequest> entries) throws TripException;
    
    Trip addTourist(String tripId, String touristId) throws TripException;
    
    Trip copy(String tripId) throws TripException;

    Trip create(TripRequest request) throws TripException;
    
    void delete(String tripId) throws TripException;
    
    void publish(String tripId) throws TripException;
    
    Trip removeEntries(String tripId, List<TripEntryRequest> entries) throws TripException;
    
    Trip removeTourist(String tripId, String touristId) throws TripException;
    
    Trip retrieve(String tripId) throws TripException;
    
    List<Trip> retrieveAll(String userId) throws TripException;
    
    /**
     * Both arguments are Strings: userId first, then ownerId.
     */
    List<Trip> retrieveByOwner(String userId, String ownerId) throws TripException;
    
    List<Trip> retrieveMine(String userId) throws TripException;
    
    List<Trip> retrieveRecommandations(String userId) throws TripException;

    /**
     * The only trip lookup here that also takes a query String; TripInstanceManager has no such
     * method.
     */
    List<Trip> search(String userId, String query) throws TripException;

    /**
     * setEntries and setTourist take the same arguments as their add and remove counterparts.
     */
    Trip setEntries(String tripId, List<TripEntryRequest> entries) throws TripException;

    Trip setTourist(String tripId, String touristId) throws TripException;

    Trip update(TripRequest request) throws TripException;

}
