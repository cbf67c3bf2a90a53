/*
 * Contract for managing attractions: create, update, read and delete by id, several kinds of
 * search, schedule updates, merging two attractions, linking and unlinking images, check-ins, and
 * uploading images, audio, messages and video singly or in batches. Larger operations take a
 * request object, while simple ones take plain id strings. Every method reports failure through
 * the checked AttractionException, so callers must catch or rethrow it.
 */
package gallerio;

import java.util.List;

import gallerio.request.PaginationRequest;
import gallerio.request.ScheduleRequest;
import gallerio.request.attraction.AddContentRequest;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.attraction.NearbyAttractionRequest;
import gallerio.request.attraction.SearchInsideAttractionRequest;
import gallerio.request.attraction.UpdateAttractionRequest;
import gallerio.request.attraction.UploadAudioRequest;
import gallerio.request.attraction.UploadAudiosRequest;
import gallerio.request.attraction.UploadImageRequest;
import gallerio.request.attraction.UploadImagesRequest;
import gallerio.request.attraction.UploadMessageRequest;
import gallerio.request.attraction.UploadMessagesRequest;
import gallerio.request.attraction.UploadVideoRequest;
import gallerio.request.attraction.UploadVideosRequest;
import gallerio.request.search.Criteria;
import gallerio.request.search.LocationCriteria;

public interface AttractionManager 
{
	public Attraction create(final CreateAttractionRequest createAttractionRequest) throws AttractionException;
	public Attraction update(final UpdateAttractionRequest updateAttractionRequest) throws AttractionException;
	/**
	 * Besides the attraction id, callers pass a clearContent flag on every delete call; there is
	 * no overload without it.
	 */
	public void delete(final String aid, final boolean clearContent) throws AttractionException;
	public Attraction read(final String aid) throws AttractionException;
	public List<Attraction> nearby(final NearbyAttractionRequest nearbyAttractionRequest) throws AttractionException;
	public List<Attraction> search(final Criteria criteria, final String uid) throws AttractionException;
	public List<Attraction> retrieveAll(final String aid, final String tid) throws AttractionException;
	public List<Attraction> searchInside(final SearchInsideAttractionRequest searchInsideAttractionRequest) throws AttractionException;
	/**
	 * Reports its outcome as a boolean, so callers should check the return value as well as
	 * catching AttractionException.
	 */
	public boolean updateSchedules(final String aid, final List<ScheduleRequest> scheduleRequests) throws AttractionException;
	/**
	 * Takes the ids of two attractions and reports the outcome as a boolean rather than returning
	 * a merged Attraction.
	 */
	public boolean merge(final String firstAid, final String secondAid) throws AttractionException;
	/**
	 * Returns a list of strings for the given image ids, while removeImages with the same
	 * arguments returns nothing.
	 */
	public List<String> addImages(final String aid, final List<String> iids) throws AttractionException;
	public void removeImages(final String aid, final List<String> iids) throws AttractionException;
	public List<Attraction> searchByUsers(final String uid, final PaginationRequest paginationRequest, final String term) throws AttractionException;
    /**
     * The parameter named integer is a String here, as in searchByLocation, so callers pass it as
     * text; tids is also a single String, not a list.
     */
    public List<Attraction> searchByTerms(final String tids, final String integer, final String term, final PaginationRequest paginationRequest) throws AttractionException;
    /**
     * Combines LocationCriteria with units, a search term and the String parameter named integer;
     * unlike searchByTerms it takes no PaginationRequest.
     */
    public List<Attraction> searchByLocation(final LocationCriteria location, final String units, final String term, final String integer) throws AttractionException;
    
    public void checkin(final String aid, final String uid) throws AttractionException;
	
	public void addContent(final AddContentRequest addContentRequest) throws AttractionException;
	
	/**
	 * Single image upload returns one String and uploadImages returns a list of them, whereas the
	 * audio, message and video uploads return nothing.
	 */
	public String uploadImage(final UploadImageRequest uploadImageRequest) throws AttractionException;
	public List<String> uploadImages(final UploadImagesRequest uploadImagesRequest) throws AttractionException;
	
	public void uploadAudio(final UploadAudioRequest uploadAudioRequest) throws AttractionException;
	public void uploadAudios(final UploadAudiosRequest uploadAudiosRequest) throws AttractionException;
	
	public void uploadMessage(final UploadMessageRequest uploadMessageRequest) throws AttractionException;
	public void uploadMessages(final UploadMessagesRequest uploadMessagesRequest) throws AttractionException;
	
	public void uploadVideo(final UploadVideoRequest uploadVideoRequest) throws AttractionException;
	public void uploadVideos(final UploadVideosRequest uploadVideosRequest) throws AttractionException;
}
