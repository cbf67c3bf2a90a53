/*
 * Contract to create a group from a CreateGroupRequest, list all groups, read or delete one by
 * gid, and add or remove members passed as a single memberIds string; the member calls return an
 * untyped Object.
 */
package gallerio;

import java.util.List;

import gallerio.request.social.group.CreateGroupRequest;

public interface GroupManager
{
    public Group create(final CreateGroupRequest createGroupRequest) throws GroupException;

    public List<Group> retrieveAll() throws GroupException;

    public Group retrieve(final String gid) throws GroupException;

    public void delete(final String gid) throws GroupException;

    public Object addMembers(final String gid, final String memberIds) throws GroupException;

    public Object removeMembers(final String gid, final String memberIds) throws GroupException;
}
