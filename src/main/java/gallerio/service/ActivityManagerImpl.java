/*
 * Turns a RetrieveActivityRequest into one parameter map and sends it under one of three remote
 * method names. retrieve and retrievePerDay send the same map and share the ActivityHelper parsing
 * in toActivities; retrievePOIs parses each element of an array reply with AttractionHelper
 * instead. Each public method makes exactly one remote call through call, which uses invoke
 * inherited from AbstractManager, and nothing is cached.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import gallerio.Activity;
import gallerio.ActivityException;
import gallerio.ActivityManager;
import gallerio.Attraction;
import gallerio.request.social.RetrieveActivityRequest;
import gallerio.service.util.ActivityHelper;
import gallerio.service.util.AttractionHelper;
import gallerio.service.util.LocationHelper;

/**
 * Runs m-activity.* calls, each with one request map after the default params. Every
 * RpcException is wrapped in an ActivityException.
 */
public class ActivityManagerImpl extends AbstractManager implements ActivityManager {

	//JSON-RPC method
	private static final String MethodActivityRetrieve = "m-activity.retrieve";
	private static final String MethodActivityRetrievePerDay = "m-activity.retrievePerDay";
	private static final String MethodActivityRetrievePOIs = "m-activity.retrievePOIs";

	//request parameters
	private static final String UID = "uid";
	private static final String START = "start";
	private static final String END = "end";
	private static final String OBJECT_TYPE = "object_type";
	private static final String DETAIL = "detail";
	private static final String ACTIVITY_TYPE = "activity_type";
	private static final String LOCATION = "location";

	private Logger log = Logger.getLogger(ActivityManagerImpl.class.getName());

	public ActivityManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * Only set fields are sent; detail always goes, as a boolean.
	 */
	private HashMap generateRetrieveActivityRequestParameter(RetrieveActivityRequest request) {
		// A raw HashMap, so strings, the detail flag and the nested location map can share it
		// without casts.
		HashMap params = new HashMap();
		if (request.getUid() != null)
			params.put(UID, request.getUid());
		if (request.getStart() != null)
			params.put(START, request.getStart());
		if (request.getEnd() != null)
			params.put(END, request.getEnd());
		if (request.getObjectType() != null)
			params.put(OBJECT_TYPE, request.getObjectType());
		params.put(DETAIL, request.isDetail());
		if (request.getActivityType() != null)
			params.put(ACTIVITY_TYPE, request.getActivityType());
		// The whole request is handed to LocationHelper; an empty result means no location value
		// was set, and the key is left out rather than sent empty.
		HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);
		if (!locParam.isEmpty())
			params.put(LOCATION, locParam);
		return params;
	}

	private Object call(String method, RetrieveActivityRequest request) throws ActivityException {
		try {
			return invoke(method, generateRetrieveActivityRequestParameter(request));
		} catch (RpcException e) {
			throw new ActivityException(e);
		}
	}

	/**
	 * The reply is a map holding the "activity" array; no activities give an empty list.
	 */
	private ArrayList<Activity> toActivities(Object result) {
		ArrayList<Activity> activities = new ArrayList<Activity>();
		// ActivityHelper may return null, so its result is copied into a fresh list; callers
		// always get a non-null, mutable ArrayList.
		List<Activity> parsed = ActivityHelper.generateActivities(result, getService().getResponseHelper());
		if (parsed != null)
			activities.addAll(parsed);
		return activities;
	}

	@Override
	public List<Activity> retrieve(RetrieveActivityRequest activityRequest) throws ActivityException {
		return toActivities(call(MethodActivityRetrieve, activityRequest));
	}

	/**
	 * Same request map as retrieve; only the method name differs.
	 */
	@Override
	public List<Activity> retrievePerDay(RetrieveActivityRequest activityRequest) throws ActivityException {
		return toActivities(call(MethodActivityRetrievePerDay, activityRequest));
	}

	@Override
	public List<Attraction> retrievePOIs(RetrieveActivityRequest activityRequest) throws ActivityException {
		Object result = call(MethodActivityRetrievePOIs, activityRequest);
		ArrayList<Attraction> attractions = new ArrayList<Attraction>();
		// Any reply that is not an array, null included, yields an empty list; array elements are
		// parsed in the order received.
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				attractions.add(AttractionHelper.generateAttraction(obj, getService().getResponseHelper()));
		}
		return attractions;
	}
}
