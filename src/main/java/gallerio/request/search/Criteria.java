/*
 * Serializable bundle of search filters: a terms string, a location criteria, lists of included,
 * excluded and any words, and a user id. Every field starts null and changes only through its
 * setter. toString joins most of these fields into one line of text.
 */
package gallerio.request.search;

import java.io.Serializable;
import java.util.List;

/**
 * Criteria for transportation between clients and server
 */
@SuppressWarnings("serial")
public class Criteria implements Serializable {

	private String terms;
	private LocationCriteria locationCriteria;
	private List<String> excludedWords;
	private List<String> includedWords;
	private List<String> anyWords;

	private String uid = null;

	public String getTerms() {
		return this.terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	/**
	 * This getter and its setter use the name location filter for the locationCriteria field.
	 */
	public LocationCriteria getLocationFilter() {
		return this.locationCriteria;
	}

	public void setLocationFilter(LocationCriteria filter) {
		this.locationCriteria = filter;
	}

	public List<String> getExcludedWords() {
		return excludedWords;
	}

	public void setExcludedWords(List<String> words) {
		this.excludedWords = words;
	}

	public List<String> getIncludedWords() {
		return includedWords;
	}

	public void setIncludedWords(List<String> words) {
		this.includedWords = words;
	}

	public List<String> getAnyWords() {
		return anyWords;
	}

	public void setAnyWords( List<String> words) {
		this.anyWords = words;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Starts from Object's default text, which is the runtime class name and hash code, then
		// appends a bracketed list of fields. Null fields print as the text null, and uid is left
		// out.
		StringBuffer sb = new StringBuffer(super.toString());

		sb.append("[");

		sb.append("includedWords=").append(includedWords).append(",");
		sb.append("anyWords=").append(anyWords).append(",");
		sb.append("excludedWords=").append(excludedWords).append(",");
		// The terms field is printed under the label tags.
		sb.append("tags=").append(terms).append(",");
		sb.append("locationCriteria=").append(locationCriteria).append("]");

		return sb.toString();
	}
}
