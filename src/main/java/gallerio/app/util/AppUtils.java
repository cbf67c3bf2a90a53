/*
 * Treats a Vocabulary's flat term list as a tree in which each Term names its parent by id string
 * and a null parent marks a root. Every method scans all terms in order, and no index is kept
 * between calls.
 */
package gallerio.app.util;

import java.util.ArrayList;
import java.util.List;

import gallerio.Term;
import gallerio.Vocabulary;

public class AppUtils {
	private final static String CLASS_NAME = AppUtils.class.getName();

	public static boolean isTermParent(Vocabulary vocabulary, String tid) {
		boolean ret = false;
		for (Term term : vocabulary.getTerms()) {
			// Stops at the first term whose parent is tid. tid must not be null once any term has
			// a parent.
			if (term.getParent() != null && tid.equals(term.getParent())) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	public static List<Term> getChildren(Vocabulary vocabulary, String tid) {
		ArrayList<Term> ret = new ArrayList<Term>();
		for (Term term : vocabulary.getTerms()) {
			// A null tid selects the root terms, so getChildren(v, null) lists the top level.
			if (tid == null) {
				if (term.getParent() == null) {
					ret.add(term);
				}
			} else {
				if (term.getParent() != null && tid.equals(term.getParent())) {
					ret.add(term);
				}
			}
		}
		return ret;
	}

	public static List<Term> getSiblings(Vocabulary vocabulary, Term term) {
		ArrayList<Term> ret = new ArrayList<Term>();
		String parent = term.getParent();

		for (Term t : vocabulary.getTerms()) {
			// The given term is in the result too, since it shares its own parent.
			if (parent != null && t.getParent() != null && parent.equals(t.getParent())) {
				ret.add(t);
			} else {
				if (parent == null && t.getParent() == null) {
					ret.add(t);
				}
			}
		}

		return ret;
	}

	public static Term getTermById(Vocabulary vocabulary, String tid) {
		// Null input returns null before logging. The first term with a matching id wins.
		if (tid == null || vocabulary == null || vocabulary.getTerms() == null)
			return null;

		Logger.enter(CLASS_NAME, "getTermById", vocabulary, tid);

		Term term = null;

		for (Term t : vocabulary.getTerms()) {
			if (tid.equals(t.getId())) {
				term = t;
				break;
			}
		}

		Logger.exit(CLASS_NAME, "getTermById", term);

		return term;
	}
}
