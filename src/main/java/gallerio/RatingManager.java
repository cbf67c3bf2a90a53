/*
 * Posting returns a RatingSummary; retrieve gives a Rating and retrieveSummary a RatingSummary,
 * each looked up by oid.
 */
package gallerio;

import gallerio.request.rating.PostRatingRequest;

public interface RatingManager {

    RatingSummary post(PostRatingRequest request) throws RatingException;

    Rating retrieve(String oid) throws RatingException;

    RatingSummary retrieveSummary(String oid) throws RatingException;

}
