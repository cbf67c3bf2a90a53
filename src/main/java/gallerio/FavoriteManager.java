/*
 * Contract to add and remove a favorite by place id and to retrieve favorites with pagination and
 * a target; retrieveAttractions returns attractions, while retrieveAll returns nothing.
 */
package gallerio;

import java.util.List;

import gallerio.request.PaginationRequest;

public interface FavoriteManager
{
    public void add(String placeId) throws FavoriteException;

    public List<Attraction> retrieveAttractions(PaginationRequest pagination, String target) throws FavoriteException;

    public void retrieveAll(String placeId, PaginationRequest pagination, String target) throws FavoriteException;

    public void remove(String placeId) throws FavoriteException;
}
