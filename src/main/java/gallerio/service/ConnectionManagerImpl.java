/*
 * Maps connection operations onto RPC calls: invite, accept, reject, cancel, list invitations and
 * connections, delete, email invite and sharing. Each public method gets the method's default
 * parameters from the service, appends its own arguments, executes, and converts the reply where
 * it returns a value; an RpcException is rethrown as ConnectionException. Request objects are
 * flattened by private builders into maps that omit null fields, while the email and sharing calls
 * append plain strings. Replies become Invitation or User objects through the helpers and the
 * service's response helper, or are cast to Boolean.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import gallerio.ConnectionException;
import gallerio.ConnectionManager;
import gallerio.Invitation;
import gallerio.User;
import gallerio.request.social.connection.DeleteRequest;
import gallerio.request.social.connection.InvitationRequest;
import gallerio.request.social.connection.InviteRequest;
import gallerio.service.util.ConnectionHelper;
import gallerio.service.util.UserHelper;

public class ConnectionManagerImpl extends AbstractManager
  implements ConnectionManager {
  
  /**
   * RPC method names; each is passed both to generateDefaultParams and to execute for its call.
   */
  private static final String MethodConnectionInvite = "m-connection.invite";
  private static final String MethodConnectionAccept = "m-connection.accept";
  private static final String MethodConnectionReject = "m-connection.reject";
  private static final String MethodConnectionCancel = "m-connection.cancel";
  private static final String MethodConnectionSharePOIs = "m-connection.sharePOIs";
  private static final String MethodConnectionShareTrips = "m-connection.shareTrips";
  private static final String MethodConnectionRetrieveInvitations = 
      "m-connection.retrieveInvitations";
  private static final String MethodConnectionInviteViaEmail = "m-connection.inviteViaEmail";
  private static final String MethodConnectionRetrieveConnections = 
      "m-connection.retrieveConnections";
  private static final String MethodConnectionDeleteConnection = 
      "m-connection.deleteConnection";
  
  /**
   * Keys of the request maps sent to the server; the email address goes under mail.
   */
  private final String ID = "id";
  private final String UID = "uid";
  private final String NAME = "name";
  private final String EMAIL = "mail";
  
  public ConnectionManagerImpl(GalleRioRpcService service){
    super(service);
  }

  /**
   * Only non-null fields become keys, so an invite with just an email gives a one-entry map, and
   * an all-null request sends an empty map.
   */
  private HashMap generateInviteRequestParameters(InviteRequest request){
    HashMap params = new HashMap();
    if(request.getUid() != null){
      params.put(UID, request.getUid());
    }
    
    if(request.getName() != null){
      params.put(NAME, request.getName());
    }
    if(request.getMail() != null){
      params.put(EMAIL, request.getMail());
    }
    
    return params;
  }
  
  /**
   * Same keys and null rule as the invite builder, applied to a delete request.
   */
  private HashMap generateDeleteRequestParameters(DeleteRequest request){
    HashMap params = new HashMap();
    if(request.getUid() != null){
      params.put(UID, request.getUid());
    }
    
    if(request.getName() != null){
      params.put(NAME, request.getName());
    }
    if(request.getMail() != null){
      params.put(EMAIL, request.getMail());
    }
    
    return params;
  }
  
  /**
   * Puts the invitation id under id; a null id yields an empty map. Shared by accept, reject and
   * cancel.
   */
  private HashMap generateInvitationRequestParameters(InvitationRequest request){
    HashMap params = new HashMap();
    if(request.getId() != null){
      params.put(ID, request.getId());
    }    
    return params;
  }
  
  @Override
  public Invitation invite(InviteRequest request) throws ConnectionException {
    
    Vector params = null;
    try{
      params = getService().generateDefaultParams(MethodConnectionInvite);
    } catch (RpcException e) {
      throw new ConnectionException(e);
    }

    HashMap requestParams = generateInviteRequestParameters(request);
    // Appended after the defaults, so the map is the last RPC argument.
    params.add(requestParams);
    
    Object result = null;
    
    try{
      result = getService().execute(MethodConnectionInvite, params);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
    
    Invitation invitation = null;
    // Only a map reply is converted; any other reply, including null, makes the method return
    // null.
    if(result instanceof HashMap){
      // The service's response helper is passed along for reading the reply map.
      invitation = ConnectionHelper.generateInvitation(result, getService().getResponseHelper());
    }
    
    return invitation;
  }

  @Override
  public User accept(InvitationRequest request ) throws ConnectionException {
    Vector params = null;
    try{
      params = getService().generateDefaultParams(MethodConnectionAccept);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
    
    HashMap requestParams = generateInvitationRequestParameters(request);
    params.add(requestParams);    
    Object result = null;
    try{
      result = getService().execute(MethodConnectionAccept, params);
    } catch(RpcException e){
      throw new ConnectionException(e);
    }    
    User user = null;
    // A map reply is turned into a User; any other reply gives null.
    if(result instanceof HashMap){
      user = UserHelper.generateUser(result, getService().getResponseHelper());
    }
    return user;
  }

  @Override
  public boolean reject(InvitationRequest request) throws ConnectionException {
    
    Vector params = null;
    try{
      params = getService().generateDefaultParams(MethodConnectionReject);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }    
    HashMap requestParams = generateInvitationRequestParameters(request);
    params.add(requestParams);
    
    Object result = null;
    try{
      result = getService().execute(MethodConnectionReject, params);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
    // The reply is cast to Boolean, so a non-Boolean reply throws ClassCastException and a null
    // reply NullPointerException, neither wrapped as ConnectionException.
    return ((Boolean)result).booleanValue();
  }

  @Override
  public boolean cancel(InvitationRequest request) throws ConnectionException {
    Vector params= null;
    try{
      params = getService().generateDefaultParams(MethodConnectionCancel);    
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
    // Cancel sends the same id map as accept and reject; only the method name differs.
    HashMap requestParams = generateInvitationRequestParameters(request);
    params.add(requestParams);
    Object result = null;
    
    try{
      result = getService().execute(MethodConnectionCancel, params);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
    
    // Same Boolean cast as reject.
    return ((Boolean)result).booleanValue();
  }

  @Override
  public List<Invitation> retrieveInvitations() throws ConnectionException {
    Vector params = null;
    try {
      params = getService().generateDefaultParams(MethodConnectionRetrieveInvitations);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
 
    Object result = null;
    try{
      // No arguments are added; the defaults alone form the call.
      result = getService().execute(MethodConnectionRetrieveInvitations, params);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
    
    List<Invitation> invitations = null;
    // An array reply becomes a list with one Invitation per element in the same order; an empty
    // array gives an empty list, while any other reply gives null, so callers see the two cases
    // differently. Example: a two-element array yields a list of two invitations.
    if(result instanceof Object[]){
      invitations = new ArrayList<Invitation>();
      Object[] results = (Object[]) result;
      for(Object obj : results){
        Invitation invitation = ConnectionHelper.generateInvitation(obj
            , getService().getResponseHelper());
        invitations.add(invitation);
      }
    }
    return invitations;
  }
  
  @Override
  public List<User> retrieveConnections() throws ConnectionException {
    Vector params = null;
    try {
      params = getService().generateDefaultParams(MethodConnectionRetrieveConnections);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
 
    Object result = null;
    try{
      result = getService().execute(MethodConnectionRetrieveConnections, params);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
    
    List<User> connections = null;
    // Same shape as the invitation list: an array becomes a list of users, anything else gives
    // null.
    if(result instanceof Object[]){
      connections = new ArrayList<User>();
      Object[] results = (Object[]) result;
      for(Object obj : results){
        User user = UserHelper.generateUser(obj, getService().getResponseHelper());
        connections.add(user);
      }
    }
    return connections;
  }
  
  @Override
  public boolean deleteConnection(DeleteRequest request) 
      throws ConnectionException {
    Vector params = null;
    try {
      params = getService().generateDefaultParams(MethodConnectionDeleteConnection);
    } catch (RpcException e) {
      throw new ConnectionException(e);
    }
    // The connection is identified by whichever of uid, name and mail are set, not by an
    // invitation id.
    HashMap requestParams = generateDeleteRequestParameters(request);
    params.add(requestParams);
    Object result = null;
    try {
      result = getService().execute(MethodConnectionDeleteConnection, params);
    } catch (RpcException e) {
      throw new ConnectionException(e);
    }
    // Same Boolean cast as reject.
    return ((Boolean)result).booleanValue();
  }
  
  @Override
  public void inviteViaEmail(String mail) throws ConnectionException {
    Vector params = null;
    try {
      params = getService().generateDefaultParams(MethodConnectionInviteViaEmail);
    } catch (RpcException e) {
      throw new ConnectionException(e);
    }
    // The address is appended as a bare string, not a map, and the reply is discarded, so success
    // shows only as the absence of an exception.
    params.add(mail);
    try{
      getService().execute(MethodConnectionInviteViaEmail, params);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
  }
  
  @Override
  public void sharePOIs(String mail, String POIs) throws ConnectionException{
    Vector params = null;
    try {
      params = getService().generateDefaultParams(MethodConnectionSharePOIs);
    } catch (RpcException e) {
      throw new ConnectionException(e);
    }
    // Address first, then the POI string; the server receives them as two positional arguments in
    // this order.
    params.add(mail);
    params.add(POIs);
    try{
      getService().execute(MethodConnectionSharePOIs, params);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
  }
  
  @Override
  public void shareTrips(String mail, String trips) throws ConnectionException{
    Vector params = null;
    try {
      params = getService().generateDefaultParams(MethodConnectionShareTrips);
    } catch (RpcException e) {
      throw new ConnectionException(e);
    }
    // Same positional order as sharePOIs: address, then the trips string.
    params.add(mail);
    params.add(trips);
    try{
      getService().execute(MethodConnectionShareTrips, params);
    } catch (RpcException e){
      throw new ConnectionException(e);
    }
  }
}
