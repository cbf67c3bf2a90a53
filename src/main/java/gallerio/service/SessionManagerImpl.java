/*
 * Opens, closes and authenticates server sessions through the RPC service held by the base
 * manager. Each call builds a parameter vector with generateDefaultParams for a "m-user.*" method,
 * appends its own arguments and runs execute. After connect and login, the returned session_name
 * and sessid are stored on the shared service with setSession, so later calls through that service
 * carry them. Both login overloads call connect(null) before sending credentials. RPC failures are
 * rethrown as SessionException.
 */
package gallerio.service;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import gallerio.Session;
import gallerio.SessionException;
import gallerio.SessionManager;
import gallerio.request.DeviceRequest;
import gallerio.request.session.ConnectRequest;
import gallerio.request.session.FBLoginRequest;
import gallerio.request.session.LoginRequest;
import gallerio.service.util.SessionHelper;
import gallerio.service.util.UserHelper;

public class SessionManagerImpl extends AbstractManager implements SessionManager{
	/**
	 * Each name is passed both to generateDefaultParams and to execute, and the two calls in a
	 * method must use the same name.
	 */
	private static final String MethodUserFBLogin = "m-user.fblogin";
	private static final String MethodUserConnect = "m-user.connect";
	private static final String MethodUserLogout = "m-user.logout";
	private static final String MethodUserLogin = "m-user.login";

	/**
	 * These are the keys read from connect, login and register replies, and UserManagerImpl reads
	 * them too.
	 */
	public static final String SESSID = "sessid";
	public static final String SESSION_NAME = "session_name";
	
	private Logger log = Logger.getLogger(SessionManagerImpl.class.getName());

	public SessionManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * A null request, or a request without a device, sends only the default params. A device with
	 * id "42" and type "phone" is sent as one map entry, "device" -> "42,phone". Catching
	 * Exception means any failure here is wrapped in SessionException, including a failed cast of
	 * the reply or a failure in setSession.
	 */
	@Override
	public void connect(ConnectRequest connectRequest) throws SessionException {
		Map responseMap;
		try {
			Vector params = getService().generateDefaultParams(MethodUserConnect);
			if(connectRequest != null){
				DeviceRequest deviceRequest = connectRequest.getDeviceRequest();
				if(deviceRequest != null){
					HashMap deviceHashMap = new HashMap();
					deviceHashMap.put("device", deviceRequest.getId()+","+deviceRequest.getType());
					params.add(deviceHashMap);
				}
			}
			responseMap = (Map<String,String>) getService()
					.execute(MethodUserConnect, params);
			String sessid = (String)responseMap.get(SESSID);
			String sessionName = (String)responseMap.get(SESSION_NAME);
			getService().setSession(sessionName,sessid);
			log.fine("Connected to server");
		} catch (Exception e) {
			throw new SessionException(e);
		}
	}
	
	/**
	 * Sends the same request as connect(null), with the default params only, then stores whatever
	 * session the server returns.
	 */
	public void connectWithOldSessionId() throws SessionException {
		Map responseMap;
		try {
			Vector params = getService().generateDefaultParams(MethodUserConnect);
			responseMap = (Map<String,String>) getService()
					.execute(MethodUserConnect, params);
			String sessid = (String)responseMap.get(SESSID);
			String sessionName = (String)responseMap.get(SESSION_NAME);
			getService().setSession(sessionName,sessid);
			log.fine("Connected to server");
		} catch (Exception e) {
			throw new SessionException(e);
		}
	}

	/**
	 * The order is fixed. First connect(null) replaces the stored session, then the name, password
	 * and optional device map are appended after the default params. The device map is appended
	 * only when it is non-empty, so a request without a device ends with the password. A reply
	 * that is not a HashMap returns null and stores no session, yet the success line is still
	 * logged.
	 */
	@Override
	public Session login(LoginRequest loginRequest) throws SessionException {
		connect(null);
		Vector params;
		try {
			params = getService().generateDefaultParams(MethodUserLogin);
		} catch (RpcException e) {
			throw new SessionException(e);
		}
		params.add(loginRequest.getName());
		params.add(loginRequest.getPassword());
		HashMap userFields = new HashMap();
		if(loginRequest.getDeviceRequest() != null){
			DeviceRequest deviceRequest = loginRequest.getDeviceRequest();
			userFields.put(UserHelper.UserField.DEVICE.value,deviceRequest.getId() + "," + deviceRequest.getType());
		}
		//Menambah params hashmap userfields
		if(userFields.size() >0){
			params.add(userFields);
		}
		Map response;
		try {
			response = (Map<String,String>) getService().execute(MethodUserLogin, params);
		} catch (RpcException e) {
			throw new SessionException(e);
		}
		//Generate Session dari response hashmap.
		Session session = null;
		if(response instanceof HashMap){
			getService().setSession((String)response.get(SESSION_NAME),(String)response.get(SESSID));
			session = SessionHelper.generateSession(response,getService().getResponseHelper());
		} 
		log.fine("Successfull Login");
		return session;
	}

	/**
	 * Sends only the default params and ignores the reply. No local session state is changed here.
	 */
	@Override
	public void logout() throws SessionException {
		Vector params = null;
		try {
			params = getService().generateDefaultParams(MethodUserLogout);
		} catch (RpcException e) {
			throw new SessionException(e);
		}
		try {
			getService().execute(MethodUserLogout, params);
		} catch (RpcException e) {
			throw new SessionException(e);
		}
		log.finer("Logout Sucessfull");		
		
	}

	/**
	 * Follows the same sequence as the name-and-password login, but the only credential is the
	 * access token, followed by the optional device map.
	 */
	@Override
	public Session login(FBLoginRequest loginRequest) throws SessionException {
		connect(null);
		Vector params;
		try {
			params = getService().generateDefaultParams(MethodUserFBLogin);
		} catch (RpcException e) {
			throw new SessionException(e);
		}
		params.add(loginRequest.getAccessToken());
		HashMap userFields = new HashMap();
		if(loginRequest.getDeviceRequest() != null){
			DeviceRequest deviceRequest = loginRequest.getDeviceRequest();
			userFields.put(UserHelper.UserField.DEVICE.value,deviceRequest.getId() + "," + deviceRequest.getType());
		}
		if(userFields.size() >0){
			params.add(userFields);
		}
		Map response;
		try {
			response = (Map<String,String>) getService().execute(MethodUserFBLogin, params);
		} catch (RpcException e) {
			throw new SessionException(e);
		}
		
		Session session = null;
		if(response instanceof HashMap){
			getService().setSession((String)response.get(SESSION_NAME),(String)response.get(SESSID));
			session = SessionHelper.generateSession(response,getService().getResponseHelper());
		} 
		log.fine("Successfull Login");
		return session;
	}
}
