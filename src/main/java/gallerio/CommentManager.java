/*
 * Contract to post a comment from a PostCommentRequest, getting back a String, and to fetch one
 * comment by cid or a list by uid, thread and incontent.
 */
package gallerio;

import java.util.List;

import gallerio.request.comment.PostCommentRequest;

public interface CommentManager 
{
	public String post(final PostCommentRequest postCommentRequest) throws CommentException;
	public List<Comment> retrieveAll(final String uid, final String thread, final String incontent) throws CommentException;
	public Comment retrieve(final String cid) throws CommentException;
}
