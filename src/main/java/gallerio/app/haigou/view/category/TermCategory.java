/*
 * Category backed by a Term. The label and image URL are read from the term on every call, and the
 * drawable resource is 0, which is never a valid Android resource id.
 */
package gallerio.app.haigou.view.category;

import gallerio.Term;

public class TermCategory implements Category {
	private Term term;

	public TermCategory(Term term) {
		this.term = term;
	}

	@Override
	public String getLabel() {
		return term.getName();
	}
	
	@Override
	public String getImageUrl() {
		return term.getImageUrl();
	}

	@Override
	public int getImageResource() {
		return 0;
	}

	public Term getTerm() {
		return this.term;
	}

}
