/*
 * Sends a path query to the "m-map.getPath" RPC method. The start and end points become two
 * latitude/longitude lists appended after the default parameters. The reply of execute is
 * discarded, so callers learn only whether the call succeeded. RpcException is rethrown as
 * MapException.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import gallerio.Edge;
import gallerio.MapException;
import gallerio.MapManager;
import gallerio.request.map.GetEdgeRequest;
import gallerio.request.map.GetPathRequest;

public class MapManagerImpl extends AbstractManager implements MapManager {

	private static final String MethodMapGetPath = "m-map.getPath";
	
	public MapManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	@Override
	public void getPath(GetPathRequest request) throws MapException {
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(MethodMapGetPath);
		} catch (RpcException e) {
			throw new MapException(e);
		}
		
		//set start location pair
		List<Double> startLocations = new ArrayList<Double>(2);
		// Start and end must be non-null, or this throws NullPointerException.
		startLocations.add(request.getStart().getLatitude());
		startLocations.add(request.getStart().getLongitude());
		
		//set end location pair
		List<Double> endLocations = new ArrayList<Double>(2);
		endLocations.add(request.getEnd().getLatitude());
		endLocations.add(request.getEnd().getLongitude());
		
		// The start pair is appended before the end pair. The full vector is therefore the default
		// parameters, then start, then end.
		params.add(startLocations);
		params.add(endLocations);
		
		try {
			// The result is ignored; only an RpcException affects the caller.
			getService().execute(MethodMapGetPath, params);
		} catch (RpcException e) {
			throw new MapException(e);
		}
	}


	@Override
	public List<Edge> getEdges(GetEdgeRequest request) throws MapException {
		return null;
	}

	@Override
	public void setEdges(List<Edge> edges) throws MapException {
		
	}

	@Override
	public void removeEdges(List<Edge> edges) throws MapException {
		
	}

	
}
