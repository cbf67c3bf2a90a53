/*
 * Category entry for conversations that supplies a fixed label and a bundled drawable, and leaves
 * the image URL null.
 */
package gallerio.app.haigou.view.category;

import gallerio.app.haigou.R;

public class MyConversation implements Category{

	@Override
	public String getLabel() {
		return "Conversations";
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public int getImageResource() {
		return R.drawable.conversations;
	}
}
