/*
 * Turns a comment response map into a CommentImpl, copying id, subject, comment text and uid as
 * strings. The author is built from the created_by entry.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Comment;
import gallerio.service.CommentImpl;

public class CommentHelper {
	
	
	private static final String CRATED_BY_RESPONSE = "created_by";
	private static final String COMMENT_RESPONSE = "comment";
	private static final String UID_RESPONSE = "uid";
	private static final String SUBJECT_RESPONSE = "subject";
	private static final String AUTHOR_RESPONSE = "author";
	private static final String ID_RESPONSE = "id";

	/**
	 * The author comes only from created_by, which is passed to UserHelper.generateUser. An author
	 * key in the map is not matched, so it has no effect. Any key that matches no name is skipped.
	 */
	public static Comment generateComment(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		CommentImpl comment= new CommentImpl();
		for(Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(ID_RESPONSE)){
				comment.setId(value.toString());
			} else if(key.equals(SUBJECT_RESPONSE)){
				comment.setSubject(value.toString());
			} else if( key.equals(COMMENT_RESPONSE)){
				comment.setComment(value.toString());
			} else if( key.equals(UID_RESPONSE)){
				comment.setUid(value.toString());
			} else if( key.equals(CRATED_BY_RESPONSE)){
				comment.setAuthor(UserHelper.generateUser(value, responseHelper));
			} 
		}
		return comment;
	}
}
