/*
 * Calls the like retrieve, like and unlike RPC methods for one content id and turns each reply
 * into a Like. All three methods share one sequence. Each gets the default parameters for its
 * method, appends the content id as the only extra positional argument, executes the call, and
 * requires a HashMap reply. The Like is then built by LikeHelper with the service's response
 * helper. RPC failures become LikeException with the RpcException as cause.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.Vector;

import gallerio.Like;
import gallerio.LikeException;
import gallerio.LikeManager;
import gallerio.service.util.LikeHelper;

public class LikeManagerImpl extends AbstractManager implements LikeManager {
	
	private static final String MethodLikeRetrieve = "m-like.retrieve";
	private static final String MethodLikeLike = "m-like.like";
	private static final String MethodLikeUnlike = "m-like.unlike";
	

	public LikeManagerImpl (GalleRioRpcService service) {
		super(service);
	}
	
	
	@Override
	public Like retrieve(String cid) throws LikeException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(MethodLikeRetrieve);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		
		// The id is appended as a bare string, not inside a map. A null cid is appended as null,
		// because Vector accepts null elements.
		params.add(cid);
	
		Object result;
		try {
			result = getService().execute(MethodLikeRetrieve, params);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		
		// Any reply that is not a HashMap, null included, throws a LikeException with no cause.
		// This separates it from RPC failures, which carry their cause.
		if(!(result instanceof HashMap)) {
			throw new LikeException();
		}
		
		Like like = LikeHelper.generateLike(result, getService().getResponseHelper());
			
		return like;
	}

	
	@Override
	public Like like(String cid) throws LikeException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(MethodLikeLike);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		
		params.add(cid);
	
		Object result;
		try {
			result = getService().execute(MethodLikeLike, params);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		
		if(!(result instanceof HashMap)) {
			throw new LikeException();
		}
		
		Like like = LikeHelper.generateLike(result, getService().getResponseHelper());

		return like;
	}

	
	@Override
	public Like unlike(String cid) throws LikeException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(MethodLikeUnlike);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		
		params.add(cid);
	
		Object result;
		try {
			result = getService().execute(MethodLikeUnlike, params);
		} catch (RpcException e) {
			throw new LikeException(e);
		}
		
		if(!(result instanceof HashMap)) {
			throw new LikeException();
		}
		
		Like like = LikeHelper.generateLike(result, getService().getResponseHelper());
		
		return like;		
	}

}
