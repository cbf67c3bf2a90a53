/*
 * Read-only invitation: id, inviter and invitee users, and int created and updated times.
 */
package gallerio;

public interface Invitation
{
    public String getId();

    public User getInviter();

    public User getInvitee();

    public int getCreated();

    public int getUpdated();
}
