/*
 * Creates, fetches and deletes groups and changes their members through remote calls. Creation
 * builds a parameter map from the request, sends it as the only argument and parses the reply with
 * toGroup. Fetching one group or all groups uses GroupHelper on map or array replies. Member
 * changes hand back the raw reply untouched, and every call goes through call(), so remote
 * failures become GroupException.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import gallerio.Group;
import gallerio.GroupException;
import gallerio.GroupManager;
import gallerio.request.social.group.CreateGroupRequest;
import gallerio.service.util.GroupHelper;

/**
 * Runs m-group.* calls: the arguments follow the default params in the order given, and every
 * RpcException is wrapped in a GroupException.
 */
public class GroupManagerImpl extends AbstractManager implements GroupManager {

	//JSON-RPC method
	private static final String MethodGroupCreate = "m-group.create";
	private static final String MethodGroupRetrieveAll = "m-group.retrieveAll";
	private static final String MethodGroupRetrieve = "m-group.retrieve";
	private static final String MethodGroupDelete = "m-group.delete";
	private static final String MethodGroupAddMembers = "m-group.addMembers";
	private static final String MethodGroupRemoveMembers = "m-group.removeMembers";

	//request parameters, named as GroupHelper reads them back
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String MISSION_STATEMENT = "mission_statement";

	private Logger log = Logger.getLogger(GroupManagerImpl.class.getName());

	public GroupManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * Only set fields are sent.
	 */
	private HashMap generateCreateGroupRequestParameter(CreateGroupRequest request) {
		// A request with no fields set gives an empty map, which is still sent.
		HashMap params = new HashMap();
		if (request.getName() != null)
			params.put(NAME, request.getName());
		if (request.getDescription() != null)
			params.put(DESCRIPTION, request.getDescription());
		if (request.getMissionStatement() != null)
			params.put(MISSION_STATEMENT, request.getMissionStatement());
		return params;
	}

	private Object call(String method, Object... args) throws GroupException {
		try {
			return invoke(method, args);
		} catch (RpcException e) {
			throw new GroupException(e);
		}
	}

	private Group toGroup(Object result) {
		// Only a map reply is parsed. Anything else, null included, makes create and retrieve
		// return null instead of throwing.
		Group group = null;
		if (result instanceof HashMap)
			group = GroupHelper.generateGroup(result, getService().getResponseHelper());
		return group;
	}

	@Override
	public Group create(CreateGroupRequest createGroupRequest) throws GroupException {
		return toGroup(call(MethodGroupCreate, generateCreateGroupRequestParameter(createGroupRequest)));
	}

	@Override
	public List<Group> retrieveAll() throws GroupException {
		Object result = call(MethodGroupRetrieveAll);
		ArrayList<Group> groups = new ArrayList<Group>();
		// A reply that is not an array gives an empty list, so callers cannot tell an empty result
		// from a reply of another shape.
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				groups.add(GroupHelper.generateGroup(obj, getService().getResponseHelper()));
		}
		return groups;
	}

	@Override
	public Group retrieve(String gid) throws GroupException {
		return toGroup(call(MethodGroupRetrieve, gid));
	}

	@Override
	public void delete(String gid) throws GroupException {
		call(MethodGroupDelete, gid);
	}

	@Override
	public Object addMembers(String gid, String memberIds) throws GroupException {
		// memberIds is one string passed on as given; this class neither splits nor checks it, and
		// the reply is returned unparsed.
		return call(MethodGroupAddMembers, gid, memberIds);
	}

	@Override
	public Object removeMembers(String gid, String memberIds) throws GroupException {
		return call(MethodGroupRemoveMembers, gid, memberIds);
	}
}
