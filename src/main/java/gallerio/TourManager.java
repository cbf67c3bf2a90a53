/*
 * Creates, reads, updates and deletes tours, adds and removes attractions by id, and records
 * votes.
 */
package gallerio;

import java.util.List;

import gallerio.request.tour.CreateTourRequest;
import gallerio.request.tour.RetrieveTourRequest;
import gallerio.request.tour.UpdateTourRequest;

public interface TourManager {

    /**
     * Returns a list of String, unlike removePOIs, which returns nothing.
     */
    List<String> addPOIs(String tid, List<String> attractionIds) throws TourException;

    String create(CreateTourRequest request) throws TourException;

    void delete(String tourId) throws TourException;

    Tour read(String tourId) throws TourException;

    void removePOIs(String tid, List<String> nids) throws TourException;

    List<Tour> retrieve(RetrieveTourRequest request) throws TourException;

    Tour update(UpdateTourRequest request) throws TourException;

    /**
     * Returns an int rather than a Tour.
     */
    int vote(String tid) throws TourException;
}
