/*
 * Translates each AttractionManager operation into one remote m-poi call. Request objects become
 * nested HashMaps: images come from ImageManagerImpl, schedules from RequestHelper, ratings from
 * RatingManagerImpl, permissions from SecurityHelper, locations from LocationHelper and criteria
 * from SearchHelper. call sends them, and toAttraction, toAttractions and toStrings turn the raw
 * reply back into attractions or id strings, while Boolean replies are tested against
 * Boolean.TRUE. Image maps are built before any remote call, and their ImageException is rewrapped
 * in AttractionException, so callers see a single checked exception type.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Attraction;
import gallerio.AttractionException;
import gallerio.AttractionManager;
import gallerio.ImageException;
import gallerio.request.ContentRequest;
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
import gallerio.request.image.CreateImageRequest;
import gallerio.request.search.Criteria;
import gallerio.request.search.LocationCriteria;
import gallerio.service.util.AttractionHelper;
import gallerio.service.util.LocationHelper;
import gallerio.service.util.PaginationHelper;
import gallerio.service.util.RequestHelper;
import gallerio.service.util.SearchHelper;
import gallerio.service.util.SecurityHelper;

/**
 * Runs m-poi.* calls: the arguments follow the default params in the order given, and every
 * RpcException is wrapped in an AttractionException.
 */
public class AttractionManagerImpl extends AbstractManager implements AttractionManager {

	//Service's Method
	enum PoiMethod {
		/**
		 * Each constant passes only the suffix of its remote name; the constructor prepends the
		 * prefix, so Nearby becomes "m-poi.nearby".
		 */
		Create("create"), Update("update"), Delete("delete"), Retrieve("retrieve"), Nearby("nearby"),
		Search("search"), RetrieveAll("retrieveAll"), SearchInside("searchInside"),
		UpdateSchedules("updateSchedules"), Merge("merge"), AddImages("addImages"),
		RemoveImages("removeImages"), SearchByUsers("searchByUsers"), SearchByTerms("searchByTerms"),
		SearchByLocation("searchByLocation"), Checkin("checkin"), AddContent("addContent"),
		UploadImage("uploadImage"), UploadImages("uploadImages"), UploadAudio("uploadAudio"),
		UploadAudios("uploadAudios"), UploadMessage("uploadMessage"),
		UploadMessages("uploadMessages"), UploadVideo("uploadVideo"), UploadVideos("uploadVideos");

		/**
		 * Full remote method name, ready to hand to invoke.
		 */
		final String method;

		private PoiMethod(String method) {
			this.method = "m-poi." + method;
		}
	}

	//request parameters, named as AttractionHelper reads them back
	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String PRIVACY = "privacy";
	private static final String LOCATION = "location";
	private static final String IMAGE = "image";
	private static final String SCHEDULES = "schedules";
	private static final String RATING = "rating";
	private static final String TAXONOMY = "taxonomy";
	private static final String PERMISSION = "permission";
	private static final String FOREIGN_TYPE = "foreign_type";
	private static final String FOREIGN_ID = "foreign_id";
	private static final String FOREIGN_REFERENCE = "foreign_reference";
	/**
	 * Set only by uploadImage, inside the image map rather than beside it.
	 */
	private static final String TIMESTAMP = "timestamp";

	public AttractionManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * id, title, description, privacy and a non-empty location, shared by create and update.
	 */
	private static HashMap generateContentParameter(ContentRequest request) {
		// A raw HashMap lets strings, lists and nested maps share one map without casts; a null
		// request value leaves its key out entirely.
		HashMap params = new HashMap();
		if (request.getId() != null)
			params.put(ID, request.getId());
		if (request.getTitle() != null)
			params.put(TITLE, request.getTitle());
		if (request.getDescription() != null)
			params.put(DESCRIPTION, request.getDescription());
		if (request.getPrivacy() != null)
			params.put(PRIVACY, request.getPrivacy());
		// The whole request goes to LocationHelper; an empty result means no location value was
		// set, so no empty location map is sent.
		HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);
		if (!locParam.isEmpty())
			params.put(LOCATION, locParam);
		return params;
	}

	/**
	 * Builds the attraction map (also sent as "poi" by a checkin). Only set fields are sent; an
	 * image whose file cannot be read fails the whole request, as in CheckinManagerImpl.
	 */
	public static HashMap generateCreateAttractionRequestParameter(CreateAttractionRequest request) throws ImageException {
		// Starts from the shared content map, then adds the creation-only keys.
		HashMap params = generateContentParameter(request);
		ArrayList images = new ArrayList();
		// getImagesRequest is iterated without a null check, so it must return a list, possibly
		// empty; an empty one leaves the image key out.
		for (CreateImageRequest imageRequest : request.getImagesRequest()) {
			// Images are built in list order, and the first ImageException abandons the whole map
			// before anything is sent.
			images.add(ImageManagerImpl.generateCreateImageRequestParameter(imageRequest));
		}
		if (!images.isEmpty())
			params.put(IMAGE, images);
		if (request.getSchedulesRequest() != null) {
			// RequestHelper may still return null, which is why the key is guarded a second time.
			List schedules = RequestHelper.generateSchedulesRequest(request.getSchedulesRequest());
			if (schedules != null)
				params.put(SCHEDULES, schedules);
		}
		if (request.getPostRatingRequest() != null)
			params.put(RATING, RatingManagerImpl.generatePostRatingRequestParameters(request.getPostRatingRequest()));
		// Term ids are passed exactly as the request holds them, without conversion.
		if (request.getTermIds() != null)
			params.put(TAXONOMY, request.getTermIds());
		if (request.getPermissionRequest() != null)
			params.put(PERMISSION, SecurityHelper.generatePermissionParameters(request.getPermissionRequest()));
		if (request.getForeignType() != null)
			params.put(FOREIGN_TYPE, request.getForeignType());
		if (request.getForeignId() != null)
			params.put(FOREIGN_ID, request.getForeignId());
		if (request.getForeignReference() != null)
			params.put(FOREIGN_REFERENCE, request.getForeignReference());
		return params;
	}

	/**
	 * The single image and the image list of the request both go into one "image" list.
	 */
	private static HashMap generateUpdateAttractionRequestParameter(UpdateAttractionRequest request) throws ImageException {
		// Shares the content map with create but adds only images and permission; schedules,
		// rating, taxonomy and foreign values are never sent by an update.
		HashMap params = generateContentParameter(request);
		ArrayList images = new ArrayList();
		// The single image goes first, then the list, so the server receives them in that order;
		// either may be null.
		if (request.getImageRequest() != null)
			images.add(ImageManagerImpl.generateCreateImageRequestParameter(request.getImageRequest()));
		if (request.getImageRequests() != null)
			images.addAll(ImageManagerImpl.generateCreateImageRequestsParameter(request.getImageRequests()));
		if (!images.isEmpty())
			params.put(IMAGE, images);
		if (request.getPermissionRequest() != null)
			params.put(PERMISSION, SecurityHelper.generatePermissionParameters(request.getPermissionRequest()));
		return params;
	}

	/**
	 * Appends args to the default params (a null goes as nil) and returns the raw reply.
	 */
	private Object call(PoiMethod method, Object... args) throws AttractionException {
		try {
			// The varargs array is passed whole, so the order each public method below uses is the
			// order the server reads; swapping two String arguments compiles but sends them in the
			// wrong slots.
			return invoke(method.method, args);
		} catch (RpcException e) {
			// The RpcException becomes the cause, so its detail stays reachable through getCause.
			throw new AttractionException(e);
		}
	}

	/**
	 * A map reply becomes an attraction; anything else gives null.
	 */
	private Attraction toAttraction(Object result) {
		Attraction attraction = null;
		// create, update and read return this directly, so each of them can hand null to its
		// caller.
		if (result instanceof HashMap)
			attraction = AttractionHelper.generateAttraction(result, getService().getResponseHelper());
		return attraction;
	}

	/**
	 * An array reply becomes a list in server order; anything else gives an empty list.
	 */
	private ArrayList<Attraction> toAttractions(Object result) {
		ArrayList<Attraction> attractions = new ArrayList<Attraction>();
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				attractions.add(AttractionHelper.generateAttraction(obj, getService().getResponseHelper()));
		}
		return attractions;
	}

	/**
	 * Turns each element of an array reply into text with toString, e.g. a numeric id 42 becomes
	 * "42"; elements must be non-null, and a non-array reply gives an empty list.
	 */
	private static ArrayList<String> toStrings(Object result) {
		ArrayList<String> ids = new ArrayList<String>();
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				ids.add(obj.toString());
		}
		return ids;
	}

	@Override
	public Attraction create(CreateAttractionRequest createAttractionRequest) throws AttractionException {
		HashMap params;
		// Built before any remote call, so an unreadable image stops the create without contacting
		// the server.
		try {
			params = generateCreateAttractionRequestParameter(createAttractionRequest);
		} catch (ImageException e) {
			throw new AttractionException(e);
		}
		return toAttraction(call(PoiMethod.Create, params));
	}

	@Override
	public Attraction update(UpdateAttractionRequest updateAttractionRequest) throws AttractionException {
		HashMap params;
		// Same order as create: the map is finished, or the update fails, before anything is sent.
		try {
			params = generateUpdateAttractionRequestParameter(updateAttractionRequest);
		} catch (ImageException e) {
			throw new AttractionException(e);
		}
		return toAttraction(call(PoiMethod.Update, params));
	}

	@Override
	public void delete(String aid, boolean clearContent) throws AttractionException {
		// The id goes first and clearContent second, as a boolean; the reply is discarded.
		call(PoiMethod.Delete, aid, clearContent);
	}

	@Override
	public Attraction read(String aid) throws AttractionException {
		return toAttraction(call(PoiMethod.Retrieve, aid));
	}

	@Override
	public List<Attraction> nearby(NearbyAttractionRequest nearbyAttractionRequest) throws AttractionException {
		// The location map is the only argument and is sent even when empty.
		return toAttractions(call(PoiMethod.Nearby, LocationHelper.generateLocationParameters(nearbyAttractionRequest)));
	}

	@Override
	public List<Attraction> search(Criteria criteria, String uid) throws AttractionException {
		HashMap params = new HashMap();
		// populateCriteria fills the map in place; uid follows it as a second argument and may be
		// null.
		SearchHelper.populateCriteria(params, criteria);
		return toAttractions(call(PoiMethod.Search, params, uid));
	}

	@Override
	public List<Attraction> retrieveAll(String aid, String tid) throws AttractionException {
		// Both ids go as given, in the order aid, tid; either may be null.
		return toAttractions(call(PoiMethod.RetrieveAll, aid, tid));
	}

	@Override
	public List<Attraction> searchInside(SearchInsideAttractionRequest searchInsideAttractionRequest) throws AttractionException {
		// the request has no fields yet, so an empty map is sent
		return toAttractions(call(PoiMethod.SearchInside, new HashMap()));
	}

	@Override
	public boolean updateSchedules(String aid, List<ScheduleRequest> scheduleRequests) throws AttractionException {
		// an empty list (not nil) clears the schedules
		List schedules = RequestHelper.generateSchedulesRequest(scheduleRequests);
		// Only a reply equal to Boolean.TRUE means success; null, false or a reply of any other
		// type returns false.
		return Boolean.TRUE.equals(call(PoiMethod.UpdateSchedules, aid, schedules != null ? schedules : new ArrayList()));
	}

	@Override
	public boolean merge(String firstAid, String secondAid) throws AttractionException {
		// The same Boolean.TRUE test as updateSchedules; the first id is sent before the second.
		return Boolean.TRUE.equals(call(PoiMethod.Merge, firstAid, secondAid));
	}

	@Override
	public List<String> addImages(String aid, List<String> iids) throws AttractionException {
		// The ids from the reply come back as strings through toStrings, not the list that was
		// sent.
		return toStrings(call(PoiMethod.AddImages, aid, iids));
	}

	@Override
	public void removeImages(String aid, List<String> iids) throws AttractionException {
		// The reply is discarded; a failure shows only as AttractionException.
		call(PoiMethod.RemoveImages, aid, iids);
	}

	@Override
	public List<Attraction> searchByUsers(String uid, PaginationRequest paginationRequest, String term) throws AttractionException {
		// Pagination goes second, nested as a map, between uid and term.
		return toAttractions(call(PoiMethod.SearchByUsers, uid, PaginationHelper.generatePaginationParameter(paginationRequest), term));
	}

	@Override
	public List<Attraction> searchByTerms(String tids, String integer, String term, PaginationRequest paginationRequest) throws AttractionException {
		// Here pagination comes last, after tids, integer and term, unlike searchByUsers where it
		// comes second.
		return toAttractions(call(PoiMethod.SearchByTerms, tids, integer, term, PaginationHelper.generatePaginationParameter(paginationRequest)));
	}

	@Override
	public List<Attraction> searchByLocation(LocationCriteria location, String units, String term, String integer) throws AttractionException {
		// SearchHelper builds the location criteria map; it is sent on its own
		Criteria criteria = new Criteria();
		// A throwaway Criteria holding only the location lets SearchHelper build the location map
		// exactly as search would.
		criteria.setLocationFilter(location);
		HashMap params = new HashMap();
		SearchHelper.populateCriteria(params, criteria);
		// If populateCriteria put nothing under SearchHelper.LOCATION, get returns null and null
		// takes the first slot.
		return toAttractions(call(PoiMethod.SearchByLocation, params.get(SearchHelper.LOCATION), units, term, integer));
	}

	@Override
	public void checkin(String aid, String uid) throws AttractionException {
		// The reply is discarded; aid is sent before uid.
		call(PoiMethod.Checkin, aid, uid);
	}

	@Override
	public void addContent(AddContentRequest addContentRequest) throws AttractionException {
		call(PoiMethod.AddContent, new HashMap());
	}

	@Override
	public String uploadImage(UploadImageRequest uploadImageRequest) throws AttractionException {
		Map image;
		try {
			// The image map is built first so the timestamp can be put into it.
			image = ImageManagerImpl.generateCreateImageRequestParameter(uploadImageRequest.getImageRequest());
		} catch (ImageException e) {
			throw new AttractionException(e);
		}
		// The timestamp is sent as text, converted with toString.
		if (uploadImageRequest.getTimestamp() != null)
			image.put(TIMESTAMP, uploadImageRequest.getTimestamp().toString());
		Object result = call(PoiMethod.UploadImage, uploadImageRequest.getId(), image);
		// A non-null reply is returned as text through toString; a null reply gives null.
		return result != null ? result.toString() : null;
	}

	@Override
	public List<String> uploadImages(UploadImagesRequest uploadImagesRequest) throws AttractionException {
		List<HashMap> images;
		try {
			// A single unreadable image fails the whole batch before anything is uploaded.
			images = ImageManagerImpl.generateCreateImageRequestsParameter(uploadImagesRequest.getImageRequests());
		} catch (ImageException e) {
			throw new AttractionException(e);
		}
		// Unlike uploadImage, no timestamp is added to these maps.
		return toStrings(call(PoiMethod.UploadImages, uploadImagesRequest.getId(), images));
	}

	// The audio, message and video requests have no fields yet: an empty map is sent.
	@Override
	public void uploadAudio(UploadAudioRequest uploadAudioRequest) throws AttractionException {
		call(PoiMethod.UploadAudio, new HashMap());
	}

	@Override
	public void uploadAudios(UploadAudiosRequest uploadAudiosRequest) throws AttractionException {
		call(PoiMethod.UploadAudios, new HashMap());
	}

	@Override
	public void uploadMessage(UploadMessageRequest uploadMessageRequest) throws AttractionException {
		call(PoiMethod.UploadMessage, new HashMap());
	}

	@Override
	public void uploadMessages(UploadMessagesRequest uploadMessagesRequest) throws AttractionException {
		call(PoiMethod.UploadMessages, new HashMap());
	}

	@Override
	public void uploadVideo(UploadVideoRequest uploadVideoRequest) throws AttractionException {
		call(PoiMethod.UploadVideo, new HashMap());
	}

	@Override
	public void uploadVideos(UploadVideosRequest uploadVideosRequest) throws AttractionException {
		call(PoiMethod.UploadVideos, new HashMap());
	}
}
