/*
 * Collects who may perform each content operation, keeping one map per kind of grantee: user ids,
 * group ids, role ids, connections, the public and authenticated users. Each set, enable or
 * disable call replaces any earlier entry for that operation. Each getter returns null for an
 * operation never set, so the Boolean getters have three states: granted, denied and unset.
 */
package gallerio.request;

import java.util.HashMap;
import java.util.List;

import gallerio.ContentOperation;

public class PermissionRequest {
	private HashMap<ContentOperation, List<String>> usersPermissions = new HashMap<ContentOperation, List<String>>();
	private HashMap<ContentOperation, List<String>> groupsPermissions = new HashMap<ContentOperation, List<String>>();
	private HashMap<ContentOperation, Boolean> connectionsPermissions = new HashMap<ContentOperation, Boolean>();
	private HashMap<ContentOperation, List<String>> rolesPermissions = new HashMap<ContentOperation, List<String>>();
	private HashMap<ContentOperation, Boolean> publicPermissions = new HashMap<ContentOperation, Boolean>();
	private HashMap<ContentOperation, Boolean> authenticatedUsersPermissions = new HashMap<ContentOperation, Boolean>();

	public void setUsers(ContentOperation op, List<String> uids) {
		// The list is stored by reference, so later changes the caller makes to it show up here.
		usersPermissions.put(op, uids);		
	}
	
	public List<String> getUsers(ContentOperation op) {
		return usersPermissions.get(op);		
	}

	public void setGroups(ContentOperation op, List<String> gids) {
		groupsPermissions.put(op, gids);		
	}
	
	public List<String> getGroups(ContentOperation op) {
		return groupsPermissions.get(op);		
	}

	public void enableConnections(ContentOperation op, boolean granted) {
		connectionsPermissions.put(op, granted);		
	}
	
	public Boolean canConnectionsAccess(ContentOperation op) {
		return connectionsPermissions.get(op);		
	}

	public void setRoles(ContentOperation op, List<String> rids) {
		rolesPermissions.put(op, rids);		
	}
	
	public List<String> getRoles(ContentOperation op) {
		return rolesPermissions.get(op);		
	}

	// Only view access is supported.
	public void enablePublic(ContentOperation op) {		
		// Any operation other than VIEW is rejected, and a null op throws NullPointerException
		// from equals.
		if (!op.equals(ContentOperation.VIEW))
			throw new IllegalArgumentException("Only view access is supported.");
		publicPermissions.put(op, true);      // Public
	}
	
	/**
	 * Unlike enablePublic, this accepts any operation, so a false entry can be recorded for
	 * operations other than VIEW.
	 */
	public void disablePublic(ContentOperation op) {				
			publicPermissions.put(op, false);      // Public
	}

	public Boolean canPublicAccess(ContentOperation op) {
		return publicPermissions.get(op);		
	}

	// Only view access is supported.
	public void enableUsers(ContentOperation op) {		
		if (!op.equals(ContentOperation.VIEW))
			throw new IllegalArgumentException("Only view access is supported.");
		authenticatedUsersPermissions.put(op, true);      //Authenticated Users
	}
	
	public void disableUsers(ContentOperation op) {				
			authenticatedUsersPermissions.put(op, false);      //Authenticated Users
	}

	public Boolean canUsersAccess(ContentOperation op) {
		return authenticatedUsersPermissions.get(op);		
	}
	
}
