/*
 * Search request that is itself a Criteria and also carries a separate Criteria as its filter,
 * plus a user id fixed at construction.
 */
package gallerio.request.attraction;

import gallerio.request.search.Criteria;

public class SearchAttractionRequest extends Criteria {

	private Criteria criteria = null;
	private String uid = null;

	public SearchAttractionRequest(String uid) {
		this.uid = uid;
	}

	@Override
	public String getUid() {
		return this.uid;
	}

	public Criteria getFilter() {
		return this.criteria;
	}

	public void setFilter(Criteria criteria) {
		this.criteria = criteria;
	}
}
