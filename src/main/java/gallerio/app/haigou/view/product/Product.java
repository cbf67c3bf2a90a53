/*
 * Wraps a Term as a product for display and passes every getter straight to the term, so no values
 * are cached here.
 */
package gallerio.app.haigou.view.product;

import gallerio.Term;

public class Product {
	private Term term;
	
	public Product(Term term) {
		this.term = term;
	}
	
	public String getTitle() {
		return term.getName();
	}
	public String getDescription() {
		return term.getDescription();
	}
	public String getImageUrl() {
		return term.getImageUrl();
	}

	public String getId() {
		return term.getId();
	}}
