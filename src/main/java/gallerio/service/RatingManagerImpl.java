/*
 * Posts ratings and fetches rating summaries through the "m-rating.create" and
 * "m-rating.retrieveSummary" RPC methods, returning a RatingSummary built by RatingHelper. Both
 * calls take the default parameters and append one argument: a map for a post, or the raw oid
 * string for a summary. They then execute and reject any non-HashMap reply, null included, with a
 * RatingException that has no cause. RPC failures are wrapped with their cause.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import gallerio.Rating;
import gallerio.RatingException;
import gallerio.RatingManager;
import gallerio.RatingSummary;
import gallerio.request.rating.PostRatingRequest;
import gallerio.service.util.RatingHelper;

public class RatingManagerImpl extends AbstractManager implements RatingManager {

	private Logger log = Logger.getLogger(RatingManagerImpl.class.getName());
	
	private static final String MethodRatingPost = "m-rating.create";
	private static final String MethodRatingRetrieveSummary = "m-rating.retrieveSummary";
	private static final String OID_REQUEST = "oid";
	private static final String VALUE_REQUEST = "value";
	
	public RatingManagerImpl(GalleRioRpcService service) {
		super(service);		
	}

	/**
	 * oid is omitted when null. The value is sent only when it is zero or more, so a value of -1
	 * omits the key while 0 is still sent. The declared type is Object, but the code always
	 * returns a HashMap.
	 */
	public static Object generatePostRatingRequestParameters(PostRatingRequest request){
		HashMap params = new HashMap();
		
		if(request.getOid() != null)
			params.put(OID_REQUEST, request.getOid());
		
		if(request.getValue() >= 0)
			params.put(VALUE_REQUEST, request.getValue());
		
		return params;
	}

	
	@Override
	public RatingSummary post(PostRatingRequest request) throws RatingException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(MethodRatingPost);
		} catch (RpcException e) {
			throw new RatingException(e);
		}
			
		// The map is appended after the default parameters as the single extra positional
		// argument.
		params.add(generatePostRatingRequestParameters(request));
		
		Object result;
		try {
			result = getService().execute(MethodRatingPost, params);
		} catch (RpcException e) {
			throw new RatingException(e);
		}
		
		if(!(result instanceof HashMap)) {
			throw new RatingException();
		}
		
		RatingSummary summary = RatingHelper.generateRatingSummary(result, getService().getResponseHelper());
		
		return summary;
	}
	
	
	@Override
	public Rating retrieve(String id) throws RatingException {
		return null;
	}
	

	@Override
	public RatingSummary retrieveSummary(String oid) throws RatingException{
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(MethodRatingRetrieveSummary);
		} catch (RpcException e) {
			throw new RatingException(e);
		}
			
		// Unlike post, the oid is appended directly rather than wrapped in a map.
		params.add(oid);
		
		Object result;
		try {
			result = getService().execute(MethodRatingRetrieveSummary, params);
		} catch (RpcException e) {
			throw new RatingException(e);
		}
		
		if(!(result instanceof HashMap)) {
			throw new RatingException();
		}
		
		RatingSummary summary = RatingHelper.generateRatingSummary(result, getService().getResponseHelper());
		
		return summary;	
	}

	
}
