/*
 * Turns a checkin request into one RPC call. checkin asks the service for the method's default
 * parameters, appends one map built from the request, executes the call and returns the reply as a
 * string. The map builder reuses the image and attraction parameter builders, and RPC and builder
 * failures are rethrown as CheckinException.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import gallerio.CheckinException;
import gallerio.CheckinManager;
import gallerio.ImageException;
import gallerio.request.attraction.CreateAttractionRequest;
import gallerio.request.image.CreateImageRequest;
import gallerio.request.social.CheckinRequest;
import gallerio.service.util.LocationHelper;

public class CheckinManagerImpl extends AbstractManager implements CheckinManager {
  // rpc methods
  private static final String MethodCheckinCreate = "m-checkin.create";
  // parameter keys
  private static final String TITLE_REQUEST = "title";
  private static final String POI_REQUEST = "poi";
  private static final String LOCATION_REQUEST = "location";
  private static final String ORDER_REQUEST = "order";
  private static final String IMAGE_REQUEST = "image";
  private static final String PID_REQUEST = "pid";
  private static final String TIMESTAMP_REQUEST = "timestamp";
  private static final String TID_REQUEST = "tid";
  private static final String DETAIL_REQUEST = "detail";
  private static final String DAY_REQUEST = "day";
  public CheckinManagerImpl(GalleRioRpcService service){
    super(service);    
  }

  /**
   * Builds the map appended as the last RPC argument. A key is added only when its value is
   * non-null, so absent fields are left out rather than sent as null. An image that cannot be
   * built fails the whole checkin.
   */
  private HashMap generateCreateCheckinRequestParameter(CheckinRequest request) throws CheckinException {    
    HashMap params = new HashMap();
    //set the necessary parameters
    if(request.getTitle() != null){
      params.put(TITLE_REQUEST, request.getTitle());
    }

    if(request.getDescription() != null){
      params.put(DETAIL_REQUEST, request.getDescription());
    }

    // The location map is built from the request itself; an empty map is left out instead of
    // sending an empty location.
    HashMap locParam = LocationHelper.generateLocationParameters(request);    
    if(!locParam.isEmpty()){
      params.put(LOCATION_REQUEST, locParam);
    }

    List<CreateImageRequest> createImageRequests = request.getCreateImageRequestList();
    if(createImageRequests != null && createImageRequests.size() > 0){
      // Two or more images are sent as a list of maps, while exactly one is sent as a bare map, so
      // the value's shape depends on the count. Example: three image requests give a list of three
      // maps under image; one gives that single map.
      if(createImageRequests.size() != 1) {
        ArrayList imageArray = new ArrayList();
        for(CreateImageRequest imageRequest : createImageRequests) {
          try{
            HashMap imageRequestParameter = 
                ImageManagerImpl.generateCreateImageRequestParameter(imageRequest);
            imageArray.add(imageRequestParameter);
          } catch (ImageException e) {
            throw new CheckinException(e);
          }
        }
        params.put(IMAGE_REQUEST, imageArray);
      } else {
        try{
          HashMap imageRequestParameter = 
              ImageManagerImpl.generateCreateImageRequestParameter(createImageRequests.get(0));
          params.put(IMAGE_REQUEST, imageRequestParameter);
        } catch (ImageException e) {
          throw new CheckinException(e);
        }
      }
    }

    CreateAttractionRequest createAttractionRequest = request.getCreateAttractionRequest();
    if(createAttractionRequest != null){
      // The attraction builder reports failures as ImageException, which is wrapped just like the
      // image errors above.
      try{
        HashMap attractionRequestParameter = 
            AttractionManagerImpl.generateCreateAttractionRequestParameter(createAttractionRequest);
        params.put(POI_REQUEST, attractionRequestParameter);
      } catch (ImageException e) {
        throw new CheckinException(e);
      }
    }

    return params;
  }

  @Override
  public String checkin(CheckinRequest request) 
      throws CheckinException {
    Vector params = null;
    try {
      // A failure fetching the defaults is wrapped before the request map is even built.
      params = getService().generateDefaultParams(MethodCheckinCreate);
    } catch(RpcException e){
      throw new CheckinException(e);
    }
    // Built after the defaults so the request map becomes the last argument; a builder failure
    // throws before any call is made.
    HashMap checkinRequestParams = generateCreateCheckinRequestParameter(request);
    params.add(checkinRequestParams);
    Object result = null;
    try{
      result = getService().execute(MethodCheckinCreate, params);
    } catch (RpcException e) {
      throw new CheckinException(e);
    }
    // Whatever type the reply has, the caller gets its toString form.
    return result.toString();
  }
}
