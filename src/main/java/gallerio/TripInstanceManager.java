/*
 * Declares the same trip operations as TripManager except search. Each call that changes or copies
 * a trip returns a Trip, while delete and publish return nothing. Entries change in lists of
 * TripEntryRequest, and tourists one id at a time.
 */
package gallerio;

import java.util.List;

import gallerio.request.trip.TripEntryRequest;
import gallerio.request.trip.TripRequest;

public interface TripInstanceManager {

    Trip addEntries(String tripId, List<TripEntryRequest> entries) throws TripException;
    
    Trip addTourist(String tripId, String touristId) throws TripException;
    
    Trip copy(String tripId) throws TripException;

    Trip create(TripRequest request) throws TripException;
    
    void delete(String tripId) throws TripException;
    
    void publish(String tripId) throws TripException;
    
    Trip removeEntries(String tripId, List<TripEntryRequest> entries) throws TripException;
    
    Trip removeTourist(String tripId, String touristId) throws TripException;
    
    Trip retrieve(String tripId) throws TripException;
    
    /**
     * Each list lookup takes a userId as its first argument.
     */
    List<Trip> retrieveAll(String userId) throws TripException;
    
    List<Trip> retrieveByOwner(String userId, String ownerId) throws TripException;
    
    List<Trip> retrieveMine(String userId) throws TripException;
    
    List<Trip> retrieveRecommandations(String userId) throws TripException;

    Trip setEntries(String tripId, List<TripEntryRequest> entries) throws TripException;

    Trip setTourist(String tripId, String touristId) throws TripException;

    Trip update(TripRequest request) throws TripException;

}
