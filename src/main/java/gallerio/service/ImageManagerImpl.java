/*
 * Turns image create and update requests into parameter maps for the "m-image.create" and
 * "m-image.update" RPC methods, and parses replies into Image objects. Both create and update get
 * the default vector for their method, append one map built by the matching static generator,
 * execute the call, and hand any non-null result to ImageHelper. RPC failures and file read
 * failures both surface as ImageException. The list generators apply the single-request rules to
 * each element in order.
 */
package gallerio.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import gallerio.Image;
import gallerio.ImageException;
import gallerio.ImageManager;
import gallerio.request.image.CreateImageRequest;
import gallerio.request.image.NearbyImageRequest;
import gallerio.request.image.UpdateImageRequest;
import gallerio.service.util.ImageHelper;
import gallerio.service.util.LocationHelper;
import gallerio.service.util.RequestHelper;

public class ImageManagerImpl extends AbstractManager implements ImageManager {

	//JSON-RPC method
	public static final String MethodImageCreate = "m-image.create";
	public static final String MethodImageUpdate = "m-image.update";
	
	//request parameters
	private static final String FILE = "file";
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String CREATED = "created";
	private static final String LOCATION_REQUEST = "location";
	private static final String PRIVACY = "privacy";
	private static final String ID = "id";

	public ImageManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	private HashMap generateCreateImageRequestParameters(CreateImageRequest request) {
		HashMap imageParameters = new HashMap();
		
		return imageParameters;
	}
	
	/**
	 * Adds title, description, created (as its toString text) and privacy only when non-null. It
	 * then adds a nested location map and a file entry. A request with only a title "x" and no
	 * location or file yields {title=x}.
	 */
	public static HashMap generateCreateImageRequestParameter(CreateImageRequest request) throws ImageException{
		HashMap parameters = new HashMap();
		if(request.getTitle() != null)
			parameters.put(TITLE, request.getTitle());
		
		if(request.getDescription() != null)
			parameters.put(DESCRIPTION, request.getDescription());
		
		if(request.getCreated() != null)
			parameters.put(CREATED, request.getCreated().toString());
		
		if(request.getPrivacy() != null)
			parameters.put(PRIVACY, request.getPrivacy());
		
		//generate location parameter
		HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);
		// An empty location map is dropped, so no location key is sent when the request carries no
		// location data.
		if(!locParam.isEmpty())
			parameters.put(LOCATION_REQUEST, locParam);
		
		//generate file point
		if(request.getFile() != null)
			try {
				parameters.put(FILE, RequestHelper.generateFilePoint(request.getFile()));
			} catch (IOException e) {
				throw new ImageException(e);
			}
		
		return parameters;
		
	}
	
	/**
	 * Builds one map per request with the same rules as the single version, keeping list order. An
	 * empty list gives an empty list. One failing file read aborts the whole batch.
	 */
	public static List<HashMap> generateCreateImageRequestsParameter(List<CreateImageRequest> requests) throws ImageException{
		List<HashMap> imageParameters = new ArrayList<HashMap>();
		
		for(CreateImageRequest request : requests) {
			HashMap parameters = new HashMap();
		
			if(request.getTitle() != null)
				parameters.put(TITLE, request.getTitle());
			
			if(request.getDescription() != null)
				parameters.put(DESCRIPTION, request.getDescription());
			
			if(request.getCreated() != null)
				parameters.put(CREATED, request.getCreated().toString());
			
			if(request.getPrivacy() != null)
				parameters.put(PRIVACY, request.getPrivacy());
			
			//generate location parameter
			HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);
			if(!locParam.isEmpty())
				parameters.put(LOCATION_REQUEST, locParam);
			
			//generate file point
			if(request.getFile() != null)
				try {
					parameters.put(FILE, RequestHelper.generateFilePoint(request.getFile()));
				} catch (IOException e) {
					throw new ImageException(e);
				}
			
			imageParameters.add(parameters);
		}

		return imageParameters;
		
	}

	/**
	 * Unlike the create map, this one can carry the image id and never includes created or file
	 * entries. A request with only an id yields just {id=...} plus a location map if present.
	 */
	public static HashMap generateUpdateImageRequestParameter(UpdateImageRequest request) throws ImageException{
		HashMap parameters = new HashMap();
		
		//image id
		if(request.getId() != null) 
			parameters.put(ID, request.getId());
		

		if(request.getTitle() != null)
			parameters.put(TITLE, request.getTitle());
		
		if(request.getDescription() != null)
			parameters.put(DESCRIPTION, request.getDescription());
		
		
		if(request.getPrivacy() != null)
			parameters.put(PRIVACY, request.getPrivacy());
		
		//generate location parameter
		HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);
		if(!locParam.isEmpty())
			parameters.put(LOCATION_REQUEST, locParam);
		
		return parameters;
		
	}
	
	/**
	 * Per-element version of the update map, preserving list order; no element is skipped even if
	 * its map ends up empty.
	 */
	public static List<HashMap> generateUpdateImageRequestsParameter(List<UpdateImageRequest> requests) throws ImageException{
		List<HashMap> imageParameters = new ArrayList<HashMap>();
		
		for(UpdateImageRequest request : requests) {
		
			HashMap parameters = new HashMap();
			
			//image id
			if(request.getId() != null)
				parameters.put(ID, request.getId());
			
			if(request.getTitle() != null)
				parameters.put(TITLE, request.getTitle());
			
			if(request.getDescription() != null)
				parameters.put(DESCRIPTION, request.getDescription());
			
			if(request.getPrivacy() != null)
				parameters.put(PRIVACY, request.getPrivacy());
			
			//generate location parameter
			HashMap<String, Object> locParam = LocationHelper.generateLocationParameters(request);
			if(!locParam.isEmpty())
				parameters.put(LOCATION_REQUEST, locParam);
			
			imageParameters.add(parameters);
		}
		
		return imageParameters;
	}
	
	@Override
	public Image create(CreateImageRequest request) throws ImageException {
		
		Vector<Object> params;
		try {
			// The default parameters come first; the request map is appended after them, so it is
			// always the last positional argument.
			params = this.getService().generateDefaultParams(MethodImageCreate);
		} catch (RpcException e) {
			throw new ImageException(e);
		}
		
		//generate image create parameter
		params.add(generateCreateImageRequestParameter(request));
		
		Object object;
		try {
			object = this.getService().execute(MethodImageCreate, params);
		} catch (RpcException e) {
			throw new ImageException(e);
		}
		
		Image image = null;
		// A null reply gives a null Image instead of an exception. Any non-null reply goes to
		// ImageHelper without a type check.
		if(object != null)
			image = ImageHelper.generateImage(object, this.getService().getResponseHelper());
		
		return image;
	}

	@Override
	public Image read(String oid) { 

		return null;
	}

	@Override
	public Image update(UpdateImageRequest request) throws ImageException {		

		Vector<Object> params;
		try {
			params = this.getService().generateDefaultParams(MethodImageUpdate);
		} catch (RpcException e) {
			throw new ImageException(e);
		}
		
		//generate image update request parameter
		params.add(generateUpdateImageRequestParameter(request));
		
		//call jsonrpc service method
		Object object;
		try {
			object = this.getService().execute(MethodImageUpdate, params);
		} catch (RpcException e) {
			throw new ImageException(e);
		}
		
		//parse jsonrpc response
		Image image = null;
		if(object != null)
			image = ImageHelper.generateImage(object, this.getService().getResponseHelper());
		
		return image;		
	}

	@Override
	public void delete(String oid) {
		
	}

	@Override
	public List<Image> nearBy(NearbyImageRequest request) {
		return null;
	}

}
