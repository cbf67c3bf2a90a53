/*
 * Builds chat objects from response maps. generateMessage fills a ChatMessageImpl with text
 * fields, numeric timestamps, an author built by UserHelper and a location built from the same
 * map. generateChatSummary fills a ChatSummaryImpl with thread, recipient and counter fields and
 * gives it no location. Both walk the keys supplied by the ResponseHelper and skip any key they do
 * not recognise.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.ChatMessage;
import gallerio.ChatSummary;
import gallerio.User;
import gallerio.service.ChatMessageImpl;
import gallerio.service.ChatSummaryImpl;

public class ChatHelper {
	
	private static final String UPDATED_RESPONSE = "updated";
	private static final String CREATED_RESPONSE = "created";
	private static final String UID_RESPONSE = "uid";
	private static final String AUTHOR_RESPONSE = "author";
	private static final String CONTENT_RESPONSE = "content";
	private static final String DESCRIPTION_RESPONSE = "description";
	private static final String TITLE_RESPONSE = "title";
	private static final String ID_RESPONSE = "id";
	
	private static final String COUNT_TOTAL_RESPONSE = "count_total";
	private static final String COUNT_UNREAD_RESPONSE = "count_unread";
	private static final String LAST_POSTED_RESPONSE = "last_posted";
	private static final String LAST_ACCESSED_RESPONSE = "last_accessed";
	private static final String RECIPIENT_TYPE_RESPONSE = "recipient_type";
	private static final String RECIPIENT_RESPONSE = "recipient";
	private static final String THREAD_ID_RESPONSE = "thread_id";
	
	/**
	 * The description constant is never matched here, so a message's description entry is ignored.
	 * Title and content are copied as text. Created and updated must be integer text, for example
	 * "1300000000".
	 */
	public static ChatMessage generateMessage(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		ChatMessageImpl message = new ChatMessageImpl();
		for(Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(ID_RESPONSE)){
				message.setId(value.toString());
			} else if(key.equals(TITLE_RESPONSE)){
				message.setTitle(value.toString());
			} else if( key.equals(CONTENT_RESPONSE)){
				message.setContent(value.toString());
			} else if( key.equals(UID_RESPONSE)){
				message.setUid(value.toString());
			} else if( key.equals(AUTHOR_RESPONSE)){
				User author = UserHelper.generateUser(value, responseHelper);
				message.setAuthor(author);
			} else if( key.equals(UPDATED_RESPONSE)){
				message.setUpdated(Integer.valueOf(value.toString()));
			} else if( key.equals(CREATED_RESPONSE)){
				message.setCreated(Integer.valueOf(value.toString()));
			}
		}
		// The location comes from the whole message map after every key has been read, so the
		// order of keys does not affect it.
		message.setLocation(LocationHelper.generateLocation(response, responseHelper));
		return message;
	}
	
	/**
	 * Recipient type and both counters use Integer.parseInt, while the two timestamps use
	 * Integer.valueOf. Either way a non-numeric value throws NumberFormatException. A value such
	 * as "3" sets the count to 3.
	 */
	public static ChatSummary generateChatSummary(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		ChatSummaryImpl cs = new ChatSummaryImpl();
		for( Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(THREAD_ID_RESPONSE)){
				cs.setThreadId(value.toString());
			} else if(key.equals(UID_RESPONSE)){
				cs.setUid(value.toString());
			} else if( key.equals(RECIPIENT_RESPONSE)){
				// The recipient is kept as plain text. It is not turned into a User the way a
				// message author is.
				cs.setRecipient(value.toString());
			} else if( key.equals(RECIPIENT_TYPE_RESPONSE)){
				cs.setRecipientType(Integer.parseInt(value.toString()));
			} else if( key.equals(COUNT_UNREAD_RESPONSE)){
				cs.setCountUnread(Integer.parseInt(value.toString()));
			} else if( key.equals(COUNT_TOTAL_RESPONSE)){
				cs.setCountTotal(Integer.parseInt(value.toString()));
			} else if( key.equals(LAST_ACCESSED_RESPONSE)){
				cs.setLastAccessed(Integer.valueOf(value.toString()));
			} else if( key.equals(LAST_POSTED_RESPONSE)){
				cs.setLastPosted(Integer.valueOf(value.toString()));
			}
			
		}
		return cs;
	}
}
