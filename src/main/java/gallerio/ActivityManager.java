/*
 * Contract with three queries that each take a RetrieveActivityRequest: two return activities and
 * one returns attractions, and each may throw ActivityException.
 */
package gallerio;

import java.util.List;

import gallerio.request.social.RetrieveActivityRequest;

public interface ActivityManager
{
    public List<Activity> retrieve(RetrieveActivityRequest activityRequest) throws ActivityException;
    
    public List<Activity> retrievePerDay(RetrieveActivityRequest activityRequest) throws ActivityException;
	
	public List<Attraction> retrievePOIs(RetrieveActivityRequest activityRequest) throws ActivityException;
}
