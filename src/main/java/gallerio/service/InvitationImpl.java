/*
 * Mutable holder for an invitation: its id, the inviting and invited users, and integer created
 * and updated values. All are filled through setters and read through the Invitation interface.
 */
package gallerio.service;

import gallerio.Invitation;
import gallerio.User;

public class InvitationImpl implements Invitation {
	
	private String id;
	private User inviter;
	private User invitee;
	private int created;
	private int updated;
	
	
	@Override
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	
	@Override
	public User getInviter() {
		return inviter;
	}

	
	public void setInviter(User inviter) {
		this.inviter = inviter;
	}


	@Override
	public User getInvitee() {
		return invitee;
	}
	
	public void setInvitee(User invitee) {
		this.invitee = invitee;
	}
	
	
	@Override
	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}
	
	
	@Override
	public int getUpdated() {
		return updated;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}
	
	
	@Override
	public String toString() {
		// Calls toString on inviter and invitee, so both must be set first or this throws
		// NullPointerException. The updated value is not included.
		return "id=" + id + ", inviter=[" + inviter.toString() + "], invitee=[" + invitee.toString() + "]" +
		       ", created=" + created;
	}
	
}
