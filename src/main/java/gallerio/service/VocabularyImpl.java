/*
 * Holds a vocabulary's id, name and term list, set from outside and read back through the
 * Vocabulary getters; values are stored as given, with no checks, so an unset field reads as null.
 */
package gallerio.service;

import java.util.List;

import gallerio.Term;
import gallerio.Vocabulary;

/**
 * Vocabulary data filled by TaxonomyHelper. Vocabularies travel in Intent extras, so the terms
 * list must be serializable (the helper gives an ArrayList of TermImpl).
 */
public class VocabularyImpl implements Vocabulary {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private List<Term> terms;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public List<Term> getTerms() {
		return terms;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getTerms.
	 */
	public void setTerms(List<Term> terms) {
		this.terms = terms;
	}
}
