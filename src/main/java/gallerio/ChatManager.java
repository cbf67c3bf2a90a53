/*
 * Contract for chat: sending messages, retrieving conversations, message threads and summaries,
 * requesting and sharing locations, sharing coupons, trips and points of interest, and deleting a
 * message. Most actions come as a pair: a form taking a user id and a Group-suffixed form taking a
 * group id. Every method throws ChatException on failure.
 */
package gallerio;

import java.util.List;

import gallerio.request.LocationRequest;

public interface ChatManager 
{
	/**
	 * Unlike the other per-user methods, this takes a generic id plus a type string rather than a
	 * uid.
	 */
	public void send(final String id, final String type, final String message) throws ChatException;
	
	/**
	 * Takes a group id plus a separate group string along with the message text.
	 */
	public void sendGroup(final String gid, final String group, final String message) throws ChatException;
	
	public List<ChatMessage> retrieveGroupConversation(final String gid) throws ChatException;
	
	public List<ChatMessage> retrieveMessages(final String threadId) throws ChatException;
	
	/**
	 * Takes no arguments, unlike every other retrieval here; each returned ChatSummary carries its
	 * own thread id for use with retrieveMessages.
	 */
	public List<ChatSummary> retrieveSummaries() throws ChatException;
	
	public List<ChatMessage> retrieveConversation(final String uid) throws ChatException;
	
	public List<ChatMessage> retrieveUserConversation(final String uid) throws ChatException;

	public void requestLocation(final String uid) throws ChatException;
	
	public void requestLocationGroup(final String gid) throws ChatException;

	public void shareLocation(final String uid, final LocationRequest locationRequest) throws ChatException;
	
	public void shareLocationGroup(final String gid, final LocationRequest locationRequest) throws ChatException;
	
	public void shareCoupons(final String uid, final String coupon) throws ChatException;
	
	public void shareCouponsGroup(final String gid, final String coupon) throws ChatException;
	
	public void shareTrips(final String uid, final String trip) throws ChatException;
	
	public void shareTripsGroup(final String gid, final String trip) throws ChatException;
	
	public void sharePOIs(final String uid, final String poi) throws ChatException;
	
	public void sharePOIsGroup(final String gid, final String poi) throws ChatException;
	
	public void deleteMessage(final String cid) throws ChatException;
}
