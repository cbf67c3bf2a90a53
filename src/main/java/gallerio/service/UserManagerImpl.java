/*
 * Runs user account operations against the RPC service: registration, password recovery, lookup,
 * update, search and role-change requests. Every method calls generateDefaultParams for a
 * UserMethod name, appends its arguments, calls execute, and turns the reply into User objects
 * through UserHelper or into a Session through SessionHelper. Register and recoverPassword first
 * call connect(null) on the service's session manager, so they work without a login and replace
 * any stored session. Register then stores the session the server returns. RPC failures are
 * rethrown as UserException.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import gallerio.Session;
import gallerio.SessionException;
import gallerio.User;
import gallerio.UserException;
import gallerio.UserManager;
import gallerio.request.PaginationRequest;
import gallerio.request.user.RecoverPasswordRequest;
import gallerio.request.user.RegisterRequest;
import gallerio.request.user.UpdateUserRequest;
import gallerio.service.util.PaginationHelper;
import gallerio.service.util.SessionHelper;
import gallerio.service.util.UserHelper;

public class UserManagerImpl extends AbstractManager implements UserManager{
	
	//Service's Method
	enum UserMethod{
		/**
		 * Each constant maps to a remote method name built in the constructor, e.g. Register
		 * becomes "m-user.register" and recoverPassword becomes "m-user.recoverPassword". The enum
		 * constant's own name is never sent.
		 */
		RequestRoleChange("requestRoleChange")
		,Create("create")
		,Retrieve("retrieve")
		,Update("update")
		,Delete("delete")
		,Search("search")
		,Register("register")
		,RetrieveByProfileField("retrieveByProfileField")
		,recoverPassword("recoverPassword");

		
		
		final String method;
		
		private UserMethod(String method){
			this.method = "m-user."+method;
		}
	}
	
	

	private Logger log = Logger.getLogger(UserManagerImpl.class.getName());

	public UserManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * After connecting, the registration fields are sent as one value built by
	 * generateRegisterRequestParameters, placed after the default params. The session is stored
	 * only when the reply is a HashMap, and any other reply returns null.
	 */
	@Override
	public Session register(RegisterRequest registerRequest)
			throws UserException {
		SessionManagerImpl sessionImpl = (SessionManagerImpl) getService()
				.getSessionManager();
		try {
			sessionImpl.connect(null);
		} catch (SessionException e) {
			throw new UserException(e);
		}
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.Register.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(UserHelper
				.generateRegisterRequestParameters(registerRequest));
		
		Map response;
		try {
			response = (Map<String, String>) getService().execute(
					UserMethod.Register.method, params);
		} catch (RpcException e) {
			throw new UserException(e.getLocalizedMessage(), e);
		} 
		
		Session session = null;
		if(response instanceof HashMap){
			getService().setSession((String)response.get(SessionManagerImpl.SESSION_NAME),(String)response.get(SessionManagerImpl.SESSID));
			session = SessionHelper.generateSession(response,getService().getResponseHelper());
		} 
		
		
		
		log.fine("User " + response.toString() + "created!");
		log.fine("Successfull Regsiter");

		return session;
	}

	@Override
	public void delete(String id) throws UserException {
	}

	/**
	 * The id is the only argument after the default params. Any reply that is not a HashMap gives
	 * null rather than an exception.
	 */
	@Override
	public User read(String id) throws UserException {
		Vector params = null;
		try {
			params = getService().generateDefaultParams(UserMethod.Retrieve.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(id);
		Object response;
		try {
			response = getService().execute(UserMethod.Retrieve.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		//generate user dari hashmap
		User user = null;
		if(response instanceof HashMap){
			user = UserHelper.generateUser(response,getService().getResponseHelper());
		} 
		return user;
	}

	/**
	 * Sends all changes as a single value from generateUpdateUserRequestParameters and returns the
	 * user built from the reply, or null if the reply is not a HashMap.
	 */
	@Override
	public User update(UpdateUserRequest userRequest) throws UserException {
		Vector params = null;
		try {
			params = getService().generateDefaultParams(UserMethod.Update.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(UserHelper
				.generateUpdateUserRequestParameters(userRequest));
		Object response;
		try {
			response = getService().execute(UserMethod.Update.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		//generate user dari hashmap
		User user = null;
		if(response instanceof HashMap){
			user = UserHelper.generateUser(response,getService().getResponseHelper());
		} 
		return user;
	}

	/**
	 * Connects first so that it can run without a login. The reply is cast to Boolean and unboxed,
	 * so the server must answer with a boolean value.
	 */
	@Override
	public boolean recoverPassword(RecoverPasswordRequest recoverPasswordRequest) throws UserException {
		SessionManagerImpl sessionImpl = (SessionManagerImpl) getService()
				.getSessionManager();
		try {
			sessionImpl.connect(null);
		} catch (SessionException e) {
			throw new UserException(e);
		}
		Vector<Object> params;
		try {
			params = getService().generateDefaultParams(UserMethod.recoverPassword.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(UserHelper
				.generateRecoverPasswordRequestParameters(recoverPasswordRequest));
		
		Object response;
		try {
			response = getService().execute(
					UserMethod.recoverPassword.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		} 
		return (Boolean)response;
	}
	
	/**
	 * Passing null pagination means no pagination map is appended, so only the keys follow the
	 * default params.
	 */
	@Override
	public List<User> search(String keys) throws UserException {
		return search(keys,null);
	}
	
	
	/**
	 * An Object[] reply, even an empty one, gives a list of the same length and order, with one
	 * User per element. Any other reply gives null, not an empty list.
	 */
	@Override
	public List<User> search(String keys, PaginationRequest paginationRequest)
			throws UserException {
		Vector params = null;
		try {
			params = getService().generateDefaultParams(UserMethod.Search.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(keys);
		if (paginationRequest != null) {
			params.add(PaginationHelper
					.generatePaginationParameter(paginationRequest));
		}
		Object response;
		try {
			response = getService().execute(UserMethod.Search.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		List<User> listUser = null;
		//Jika response instance [] generate list usernya
		if(response instanceof Object[]){
			listUser = new ArrayList<User>();
			Object[] objects = (Object[])response;
			for (Object object : objects) {
				User user = UserHelper.generateUser(object,getService().getResponseHelper());
				listUser.add(user);
			}
		}
		return listUser;
	}

	/**
	 * The role string is the only argument and the reply is discarded, so success means only that
	 * execute did not throw.
	 */
	@Override
	public void requestRoleChange(String role) throws UserException {
		Vector params = null;
		try {
			params = getService().generateDefaultParams(UserMethod.RequestRoleChange.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(role);
		
		try {
			getService().execute(UserMethod.RequestRoleChange.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
	}

	/**
	 * Works like read but looks the user up by a profile field value, and returns null unless the
	 * reply is a HashMap.
	 */
	@Override
	public User retrieveByProfileField(String fieldValue) throws UserException {
		Vector params = null;
		try {
			params = getService().generateDefaultParams(UserMethod.RetrieveByProfileField.method);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		params.add(fieldValue);
		Object response;
		try {
			response = getService().execute(UserMethod.RetrieveByProfileField.method, params);
		} catch (RpcException e) {
			throw new UserException(e);
		}
		//Generate user dari hsahmap response
		User user = null;
		if(response instanceof HashMap){
			user = UserHelper.generateUser(response,getService().getResponseHelper());
		} 
		return user;
	}

}
