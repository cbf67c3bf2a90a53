/*
 * Rebuilds a vocabulary and its terms from decoded response maps. generateVocabulary reads the id
 * and name and turns each item under the terms key into a term through generateTerm. Each term is
 * linked back to the vocabulary and given comma-joined id and name paths taken from its parent. A
 * map from term id to term, local to one call, lets each child find its parent and mark it as not
 * a leaf.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gallerio.Term;
import gallerio.Vocabulary;
import gallerio.service.TermImpl;
import gallerio.service.VocabularyImpl;

public class TaxonomyHelper {
	private static final String TERMS_RESPONSE = "terms";
	private static final String PARENT_RESPONSE = "parent";
	private static final String IMAGE_URL_RESPONSE = "image_url";
	private static final String DESCRIPTION_RESPONSE = "description";
	/**
	 * Same key string as TERMS_RESPONSE. In a vocabulary response it holds the term array, while
	 * generateTerm reads it as the vocabulary name.
	 */
	private static final String VOCABULARY_RESPONSE = "terms";
	private static final String ID_RESPONSE = "id";
	private static final String TID_RESPONSE = "tid";
	private static final String NAME_RESPONSE = "name";
	private static final String VID_RESPONSE = "vid";
	
	public static Vocabulary generateVocabulary(Object response, ResponseHelper responseHelper) {
		HashMap<String, Term> termsMap = new HashMap<String, Term>();
		Map result =(Map)response;
		VocabularyImpl voca = new VocabularyImpl();
		Object key;
		Object value;
		Object [] keys = responseHelper.getKeys(result);
		for (int i=0;i < keys.length;i ++) {
			key = keys[i];
			value = responseHelper.getValue(result, key.toString());
			if (key.equals(ID_RESPONSE)) {
				voca.setId(value.toString());
			} else if (key.equals(NAME_RESPONSE)) {
				voca.setName(value.toString());
			} else if (key.equals(VOCABULARY_RESPONSE)) {
				//value points to terms
				List<Term> terms = new ArrayList<Term>();
				// Terms are read only when the value is an Object array; any other type leaves the
				// vocabulary without a term list.
				if (value instanceof Object[]) {
					Object []items = (Object [])value;
					Term term;
					Term parentTerm;
					String pId;
					
					for (Object obj: items) {
						term = generateTerm(obj, responseHelper);
						((TermImpl)term).setVocabulary(voca);
						
						pId = term.getParent();
						// termsMap holds only terms already processed, so a parent is found only
						// when it comes earlier in the array; parent 3 named Art and child 7 named
						// Paint give the child id path "3,7" and name path "Art,Paint".
						if (pId != null) {
							parentTerm = termsMap.get(pId);
							//parent term is not a leaf
							((TermImpl)parentTerm).setIsLeaf(false);
							((TermImpl)term).setIdPath(parentTerm.getIdPath() + "," + term.getId());
							((TermImpl)term).setNamePath(parentTerm.getNamePath() + "," + term.getName());
						} else {
							((TermImpl)term).setIdPath(term.getId());
							((TermImpl)term).setNamePath(term.getName());
						}
						terms.add(term);
						termsMap.put(term.getId(), term);
					}
					voca.setTerms(terms);
				}						
			}
		}
		return voca;
	}

	public static Term generateTerm(Object response, ResponseHelper responseHelper) {
		Map result =(Map)response;
		TermImpl term = new TermImpl();
		Object key;
		Object value;
		Object [] keys = responseHelper.getKeys(result);
		for (int i=0;i < keys.length;i ++) {
			key = keys[i];
			value = responseHelper.getValue(result, key.toString());
			// Either id or tid sets the term id; if both are present, whichever key comes later
			// wins.
			if (key.equals(ID_RESPONSE) || key.equals(TID_RESPONSE)) {
				term.setId(value.toString());
			} else if (key.equals(NAME_RESPONSE)) {
				term.setName(value.toString());
			} else if (key.equals(DESCRIPTION_RESPONSE)) {
				term.setDescription(value.toString());
			} else if (key.equals(VID_RESPONSE)){
				// vid and the terms key both write into one VocabularyImpl created when first
				// needed, so id and name land on the same object whichever key arrives first.
				VocabularyImpl voca = (VocabularyImpl)term.getVocabulary();
				if (voca == null) {
					voca = new VocabularyImpl();
					term.setVocabulary(voca);
				}
				voca.setId(value.toString());
			} else if (key.equals(VOCABULARY_RESPONSE)){
				VocabularyImpl voca = (VocabularyImpl)term.getVocabulary();
				if (voca == null) {
					voca = new VocabularyImpl();
					term.setVocabulary(voca);
				}
				voca.setName(value.toString());
			} else if (key.equals(IMAGE_URL_RESPONSE)) {
				term.setImageUrl(value.toString());
			} else if (key.equals(PARENT_RESPONSE)) {
				term.setParent(value.toString());
			}
		}
		return term;
	}
}
