/*
 * Converts an invitation response map into an InvitationImpl. Inviter and invitee are both built
 * as users by UserHelper, and the created and updated times are parsed as integers.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Invitation;
import gallerio.service.InvitationImpl;

public class ConnectionHelper {
	
	private static final String UPDATED_RESPONSE = "updated";
	private static final String CREATED_RESPONSE = "created";
	private static final String INVITER_RESPONSE = "inviter";
	private static final String INVITEE_RESPONSE = "invitee";
	private static final String ID_RESPONSE = "id";
	
	/**
	 * Any key outside id, inviter, invitee, created and updated is skipped. Both timestamps go
	 * through toString and Integer.valueOf, so numeric text such as "1300000000" is accepted, and
	 * other text throws NumberFormatException.
	 */
	public static Invitation generateInvitation(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		InvitationImpl invitation = new InvitationImpl();
		for( Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(ID_RESPONSE)){
				invitation.setId(value.toString());
			} else if(key.equals(INVITER_RESPONSE)){
				invitation.setInviter(UserHelper.generateUser(value, responseHelper));
			} else if( key.equals(INVITEE_RESPONSE)){
				invitation.setInvitee(UserHelper.generateUser(value, responseHelper));
			} else if( key.equals(UPDATED_RESPONSE)){
				invitation.setUpdated(Integer.valueOf(value.toString()));
			} else if( key.equals(CREATED_RESPONSE)){
				invitation.setCreated(Integer.valueOf(value.toString()));
			}
		}
		return invitation;
	}

}
