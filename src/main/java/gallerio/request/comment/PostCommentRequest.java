/*
 * Carries a comment on the object identified by oid, with an optional subject, comment text and
 * file reference, all fixed at construction.
 */
package gallerio.request.comment;

public class PostCommentRequest {

	private String oid = null;
	private String subject = null;
	private String comment = null;
	private String file = null;

	public PostCommentRequest(String oid, String subject, String comment, String file) {
		// Only oid is checked, so subject, comment and file may each be null.
		if (oid == null)
			throw new IllegalArgumentException("oid cannot be null.");
		this.oid = oid;
		this.subject = subject;
		this.comment = comment;
		this.file = file;
	}

	public String getOid() {
		return this.oid;
	}

	public String getSubject() {
		return this.subject;
	}

	public String getComment() {
		return this.comment;
	}

	public String getFile() {
		return this.file;
	}
}
