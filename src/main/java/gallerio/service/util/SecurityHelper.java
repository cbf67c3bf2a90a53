/*
 * Flattens a PermissionRequest into a map with up to three entries, view, update and delete, each
 * a comma-separated list of grantees for that operation. Each block prefixes user ids with user_,
 * group ids with group_ and role ids with role_, in that order. Only the view block also appends
 * the public, users and connections flags. An operation with no grantees gets no entry at all.
 */
package gallerio.service.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.ContentOperation;
import gallerio.request.PermissionRequest;

public class SecurityHelper {
	private static String USER_PREFIX = "user_";
	private static String GROUP_PREFIX = "group_";
	private static String ROLE_PREFIX = "role_";
	private static String DELIMITER = ",";

	private static String PUBLIC = "public";
	private static String USERS = "users";
	private static String CONNECTIONS = "connections";

	private static String VIEW = "view";
	private static String UPDATE = "update";
	private static String DELETE = "delete";

	public static Map generatePermissionParameters(PermissionRequest request) {
		HashMap params = new HashMap();
		List<String> uids = request.getUsers(ContentOperation.VIEW);
		List<String> gids = request.getGroups(ContentOperation.VIEW);
		List<String> rids = request.getRoles(ContentOperation.VIEW);
		StringBuilder sb = new StringBuilder();
		if (uids != null) {
			for (String uid : uids) {
				sb.append(USER_PREFIX).append(uid).append(DELIMITER);
			}
		}
		if (gids != null) {
			for (String gid : gids) {
				sb.append(GROUP_PREFIX).append(gid).append(DELIMITER);
			}
		}
		if (rids != null) {
			for (String rid : rids) {
				sb.append(ROLE_PREFIX).append(rid).append(DELIMITER);
			}
		}
		// The access flags are Boolean objects, so null is checked first and counts as not
		// granted. Each granted flag adds its plain keyword after the prefixed ids.
		if ((request.canPublicAccess(ContentOperation.VIEW) != null)
				&& request.canPublicAccess(ContentOperation.VIEW)) {
			sb.append(PUBLIC).append(DELIMITER);
		}
		if ((request.canUsersAccess(ContentOperation.VIEW) != null)
				&& request.canUsersAccess(ContentOperation.VIEW)) {
			sb.append(USERS).append(DELIMITER);
		}
		if ((request.canConnectionsAccess(ContentOperation.VIEW) != null)
				&& request.canConnectionsAccess(ContentOperation.VIEW)) {
			sb.append(CONNECTIONS).append(DELIMITER);
		}
		// Every token ends with a comma, so deleting the last character trims the trailing one;
		// users 5 and 8 plus public access give "user_5,user_8,public".
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			params.put(VIEW, sb.toString());
		}

		// Update repeats the list-and-prefix steps with a fresh builder, so nothing from view
		// carries over, and it has no public, users or connections flags.
		uids = request.getUsers(ContentOperation.UPDATE);
		gids = request.getGroups(ContentOperation.UPDATE);
		rids = request.getRoles(ContentOperation.UPDATE);

		sb = new StringBuilder();
		if (uids != null) {
			for (String uid : uids) {
				sb.append(USER_PREFIX).append(uid).append(DELIMITER);
			}
		}
		if (gids != null) {
			for (String gid : gids) {
				sb.append(GROUP_PREFIX).append(gid).append(DELIMITER);
			}
		}
		if (rids != null) {
			for (String rid : rids) {
				sb.append(ROLE_PREFIX).append(rid).append(DELIMITER);
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			params.put(UPDATE, sb.toString());
		}
		uids = request.getUsers(ContentOperation.DELETE);
		gids = request.getGroups(ContentOperation.DELETE);
		rids = request.getRoles(ContentOperation.DELETE);

		sb = new StringBuilder();
		if (uids != null) {
			for (String uid : uids) {
				sb.append(USER_PREFIX).append(uid).append(DELIMITER);
			}
		}
		if (gids != null) {
			for (String gid : gids) {
				sb.append(GROUP_PREFIX).append(gid).append(DELIMITER);
			}
		}
		if (rids != null) {
			for (String rid : rids) {
				sb.append(ROLE_PREFIX).append(rid).append(DELIMITER);
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			params.put(DELETE, sb.toString());
		}
		return params;
	}

}
