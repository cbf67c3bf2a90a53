/*
 * Posts and fetches comments through remote calls. Posting first turns a PostCommentRequest into a
 * parameter map, converting any attached file into a file point, then sends the map as the only
 * argument and returns the reply as text. Retrieval parses array or map replies into Comment
 * objects through CommentHelper. Both remote failures and file IOExceptions reach the caller as
 * CommentException.
 */
package gallerio.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import gallerio.Comment;
import gallerio.CommentException;
import gallerio.CommentManager;
import gallerio.request.comment.PostCommentRequest;
import gallerio.service.util.CommentHelper;
import gallerio.service.util.RequestHelper;

/**
 * Runs m-comment.* calls: the arguments follow the default params in the order given, and every
 * RpcException is wrapped in a CommentException.
 */
public class CommentManagerImpl extends AbstractManager implements CommentManager {

	//JSON-RPC method
	private static final String MethodCommentPost = "m-comment.create";
	private static final String MethodCommentRetrieveAll = "m-comment.retrieveAll";
	private static final String MethodCommentRetrieve = "m-comment.retrieve";

	//request parameters
	private static final String OID = "oid";
	private static final String SUBJECT = "subject";
	private static final String COMMENT = "comment";
	private static final String FILE = "file";

	private Logger log = Logger.getLogger(CommentManagerImpl.class.getName());

	public CommentManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * Only set fields are sent; the attached file goes as a file point.
	 */
	private HashMap generatePostCommentRequestParameter(PostCommentRequest request) throws CommentException {
		HashMap params = new HashMap();
		// The oid key is put unconditionally, so a request without an oid still sends the key with
		// a null value.
		params.put(OID, request.getOid());
		if (request.getSubject() != null)
			params.put(SUBJECT, request.getSubject());
		if (request.getComment() != null)
			params.put(COMMENT, request.getComment());
		if (request.getFile() != null) {
			try {
				// The file point is built before any call is made, so an IOException from it
				// aborts the post with nothing sent.
				params.put(FILE, RequestHelper.generateFilePoint(request.getFile()));
			} catch (IOException e) {
				throw new CommentException(e);
			}
		}
		return params;
	}

	private Object call(String method, Object... args) throws CommentException {
		try {
			return invoke(method, args);
		} catch (RpcException e) {
			throw new CommentException(e);
		}
	}

	@Override
	public String post(PostCommentRequest postCommentRequest) throws CommentException {
		Object result = call(MethodCommentPost, generatePostCommentRequestParameter(postCommentRequest));
		// A null reply gives null, and any other reply is turned into text with toString; a
		// numeric reply 42, for example, comes back as "42".
		return result != null ? result.toString() : null;
	}

	@Override
	public List<Comment> retrieveAll(String uid, String thread, String incontent) throws CommentException {
		// The arguments go positionally, so null filters are passed as null rather than left out.
		Object result = call(MethodCommentRetrieveAll, uid, thread, incontent);
		ArrayList<Comment> comments = new ArrayList<Comment>();
		if (result instanceof Object[]) {
			for (Object obj : (Object[]) result)
				comments.add(CommentHelper.generateComment(obj, getService().getResponseHelper()));
		}
		return comments;
	}

	@Override
	public Comment retrieve(String cid) throws CommentException {
		Object result = call(MethodCommentRetrieve, cid);
		Comment comment = null;
		// Only a map reply is parsed. An array, a string or a null reply yields null instead of an
		// exception.
		if (result instanceof HashMap)
			comment = CommentHelper.generateComment(result, getService().getResponseHelper());
		return comment;
	}
}
