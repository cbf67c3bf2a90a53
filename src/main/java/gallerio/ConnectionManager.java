/*
 * Contract for user connections: inviting directly or by email, listing invitations, accepting,
 * rejecting or cancelling them, listing and deleting connections, and sharing points of interest
 * and trips with a user. Every method throws ConnectionException.
 */
package gallerio;

import java.util.List;

import gallerio.request.social.connection.DeleteRequest;
import gallerio.request.social.connection.InvitationRequest;
import gallerio.request.social.connection.InviteRequest;

public interface ConnectionManager 
{
    public Invitation invite(final InviteRequest inviteRequest) throws ConnectionException;
    
    public void inviteViaEmail(final String email) throws ConnectionException;

    public List<Invitation> retrieveInvitations() throws ConnectionException;

    /**
     * Accepting returns the resulting User, while reject and cancel only report a boolean outcome.
     */
    public User accept(final InvitationRequest invitationRequest) throws ConnectionException;

    public boolean reject(final InvitationRequest invitationRequest) throws ConnectionException;

    public boolean cancel(final InvitationRequest invitationRequest) throws ConnectionException;

    public List<User> retrieveConnections() throws ConnectionException;

    public boolean deleteConnection(final DeleteRequest deleteRequest) throws ConnectionException;

    public void sharePOIs(final String uid, final String poi) throws ConnectionException;

    public void shareTrips(final String uid, final String trip) throws ConnectionException;
}
