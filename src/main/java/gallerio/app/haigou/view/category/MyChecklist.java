/*
 * Category entry for the user's checklist, with a fixed label and a bundled drawable in place of
 * an image URL.
 */
package gallerio.app.haigou.view.category;

import gallerio.app.haigou.R;

public class MyChecklist implements Category{

	@Override
	public String getLabel() {
		return "My Checklist";
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public int getImageResource() {
		return R.drawable.my_checklist;
	}
}
