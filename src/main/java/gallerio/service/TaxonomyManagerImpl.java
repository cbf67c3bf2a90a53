/*
 * Client side of the taxonomy calls: each public method names one TaxonomyMethod and hands its
 * arguments to call, which passes the enum's full name to the inherited invoke; the method then
 * shapes the reply. Replies meant as lists go through toArray, so a non-array reply becomes an
 * empty list rather than an error. Single-object replies are converted only when they are a
 * HashMap, and otherwise null is returned. Each item is parsed by AttractionHelper, ContentHelper
 * or TaxonomyHelper with the service's response helper.
 */
package gallerio.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import gallerio.Attraction;
import gallerio.Content;
import gallerio.Tag;
import gallerio.TaxonomyException;
import gallerio.TaxonomyManager;
import gallerio.Term;
import gallerio.Vocabulary;
import gallerio.request.taxonomy.CreateTermRequest;
import gallerio.request.taxonomy.CreateVocabularyRequest;
import gallerio.service.util.AttractionHelper;
import gallerio.service.util.ContentHelper;
import gallerio.service.util.RequestHelper;
import gallerio.service.util.TaxonomyHelper;

/**
 * Runs m-taxonomy.* calls: the arguments follow the default params in the order given, and every
 * RpcException is wrapped in a TaxonomyException.
 */
public class TaxonomyManagerImpl extends AbstractManager implements TaxonomyManager {

	//Service's Method
	enum TaxonomyMethod {
		/**
		 * Each constant carries only the remote suffix; the constructor prefixes it, so ApplyTags
		 * is sent as m-taxonomy.applyTags.
		 */
		ApplyTags("applyTags"), ApplyTerms("applyTerms"), CreateTerm("createTerm"),
		CreateVocabulary("createVocabulary"), DeleteAllVocabularies("deleteAllVocabularies"),
		DeleteTerm("deleteTerm"), DeleteVocabulary("deleteVocabulary"), RemoveTags("removeTags"),
		RetrieveAttractionsByTags("retrieveAttractionsByTags"),
		RetrieveContentsByTags("retrieveContentsByTags"), RetrieveMyTags("retrieveMyTags"),
		RetrieveTerm("retrieveTerm"), RetrieveVocabularies("retrieveVocabularies"),
		RetrieveVocabulary("retrieveVocabulary");

		/**
		 * Full remote name, built once when the enum is loaded, so callers never assemble the
		 * string.
		 */
		final String method;

		private TaxonomyMethod(String method) {
			this.method = "m-taxonomy." + method;
		}
	}

	//request parameters, named as TaxonomyHelper reads them back
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String VID = "vid";
	private static final String PARENT = "parent";
	private static final String FILE = "file";

	/**
	 * A parsed term as a Tag: TagImpl does not implement Tag.
	 */
	private static class ParsedTag extends TermImpl implements Tag {
		private static final long serialVersionUID = 1L;

		/**
		 * Hands the already parsed Term to TermImpl's Term constructor, so retrieveMyTags can
		 * return Tags without a separate tag parser.
		 */
		ParsedTag(Term term) {
			super(term);
		}
	}

	private Logger log = Logger.getLogger(TaxonomyManagerImpl.class.getName());

	public TaxonomyManagerImpl(GalleRioRpcService service) {
		super(service);
	}

	/**
	 * Only set fields are sent; the term image goes as a file point.
	 */
	private HashMap generateCreateTermRequestParameter(CreateTermRequest request) throws TaxonomyException {
		// A null request field leaves its key out of the map; no key is ever mapped to null.
		HashMap params = new HashMap();
		if (request.getName() != null)
			params.put(NAME, request.getName());
		if (request.getDescription() != null)
			params.put(DESCRIPTION, request.getDescription());
		if (request.getVid() != null)
			params.put(VID, request.getVid());
		if (request.getParentId() != null)
			params.put(PARENT, request.getParentId());
		if (request.getFile() != null) {
			// An IOException from RequestHelper.generateFilePoint is rethrown as
			// TaxonomyException, so callers only ever see that one checked type.
			try {
				params.put(FILE, RequestHelper.generateFilePoint(request.getFile()));
			} catch (IOException e) {
				throw new TaxonomyException(e);
			}
		}
		return params;
	}

	/**
	 * Gives every public method one place to invoke, so none of them needs its own try block.
	 */
	private Object call(TaxonomyMethod method, Object... args) throws TaxonomyException {
		try {
			return invoke(method.method, args);
		} catch (RpcException e) {
			throw new TaxonomyException(e);
		}
	}

	/**
	 * An array reply as an array, anything else as an empty one.
	 */
	private static Object[] toArray(Object result) {
		// A null reply is not an Object[] either, so it also yields an empty array; for example, a
		// HashMap reply to a list call gives an empty list.
		return result instanceof Object[] ? (Object[]) result : new Object[0];
	}

	@Override
	public void applyTags(String oid, String tags) throws TaxonomyException {
		// The reply is ignored; only a failure reaches the caller.
		call(TaxonomyMethod.ApplyTags, oid, tags);
	}

	@Override
	public void applyTerms(String oid, String terms) throws TaxonomyException {
		call(TaxonomyMethod.ApplyTerms, oid, terms);
	}

	@Override
	public String createTerm(CreateTermRequest request) throws TaxonomyException {
		Object result = call(TaxonomyMethod.CreateTerm, generateCreateTermRequestParameter(request));
		// The reply is turned into text with toString, so an Integer 42 comes back as "42"; a null
		// reply gives null.
		return result != null ? result.toString() : null;
	}

	@Override
	public String createVocabulary(CreateVocabularyRequest request) throws TaxonomyException {
		// the request has no fields yet, so an empty map is sent
		Object result = call(TaxonomyMethod.CreateVocabulary, new HashMap());
		return result != null ? result.toString() : null;
	}

	@Override
	public void deleteAllVocabularies() throws TaxonomyException {
		call(TaxonomyMethod.DeleteAllVocabularies);
	}

	@Override
	public void deleteTerm(String tid) throws TaxonomyException {
		call(TaxonomyMethod.DeleteTerm, tid);
	}

	@Override
	public void deleteVocabulary(String id) throws TaxonomyException {
		call(TaxonomyMethod.DeleteVocabulary, id);
	}

	@Override
	public void removeTags(String oid) throws TaxonomyException {
		call(TaxonomyMethod.RemoveTags, oid);
	}

	@Override
	public List<Attraction> retrieveAttractionsByTags(String tags) throws TaxonomyException {
		ArrayList<Attraction> attractions = new ArrayList<Attraction>();
		// Each array item goes to AttractionHelper without a type check, giving one element per
		// reply item, in reply order.
		for (Object obj : toArray(call(TaxonomyMethod.RetrieveAttractionsByTags, tags)))
			attractions.add(AttractionHelper.generateAttraction(obj, getService().getResponseHelper()));
		return attractions;
	}

	@Override
	public List<Content> retrieveContentsByTags(String tags) throws TaxonomyException {
		// each item needs a "type" (poi, message, image or audio); other types give null items
		ArrayList<Content> contents = new ArrayList<Content>();
		for (Object obj : toArray(call(TaxonomyMethod.RetrieveContentsByTags, tags)))
			contents.add(ContentHelper.generateContent(obj, getService().getResponseHelper()));
		return contents;
	}

	@Override
	public List<Tag> retrieveMyTags() throws TaxonomyException {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		for (Object obj : toArray(call(TaxonomyMethod.RetrieveMyTags)))
			tags.add(new ParsedTag(TaxonomyHelper.generateTerm(obj, getService().getResponseHelper())));
		return tags;
	}

	@Override
	public Term retrieveTerm(String tid) throws TaxonomyException {
		Object result = call(TaxonomyMethod.RetrieveTerm, tid);
		Term term = null;
		// Only a map reply is parsed; any other reply, null included, returns null rather than
		// failing.
		if (result instanceof HashMap)
			term = TaxonomyHelper.generateTerm(result, getService().getResponseHelper());
		return term;
	}

	@Override
	public List<Vocabulary> retrieveVocabularies() throws TaxonomyException {
		ArrayList<Vocabulary> vocabularies = new ArrayList<Vocabulary>();
		// Items are passed to TaxonomyHelper without a type check, in reply order.
		for (Object obj : toArray(call(TaxonomyMethod.RetrieveVocabularies)))
			vocabularies.add(TaxonomyHelper.generateVocabulary(obj, getService().getResponseHelper()));
		return vocabularies;
	}

	@Override
	public Vocabulary retrieveVocabulary(String id) throws TaxonomyException {
		Object result = call(TaxonomyMethod.RetrieveVocabulary, id);
		Vocabulary vocabulary = null;
		// Same rule as retrieveTerm: a non-map reply gives null.
		if (result instanceof HashMap)
			vocabulary = TaxonomyHelper.generateVocabulary(result, getService().getResponseHelper());
		return vocabulary;
	}
}
