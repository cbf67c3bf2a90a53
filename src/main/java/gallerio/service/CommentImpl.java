/*
 * Comment record that adds a subject and body text to the shared content fields. The object id and
 * the attachment path are fixed answers, not stored state.
 */
package gallerio.service;

import gallerio.Comment;

/**
 * Comment data filled by CommentHelper. The commented object's id and the attached file are not
 * received, so their getters return null.
 */
public class CommentImpl extends ContentImpl implements Comment {

	private static final long serialVersionUID = 1L;

	private String subject;
	private String comment;

	@Override
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	@Override
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String getOid() {
		// No field backs this, so a comment built from a reply never reports which object it
		// belongs to.
		return null;
	}

	@Override
	public String getAttachedFilePath() {
		return null;
	}
}
