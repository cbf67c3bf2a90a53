/*
 * Read-only counts for one uid: connections, invitations sent and invitations received.
 */
package gallerio;

public interface ConnectionSummary
{
    public String getUid();

    public int getCountConnection();

    public int getCountInvitationSent();

    public int getCountInvitationReceived();
}
