/*
 * A StackView that tells an optional listener which adapter item is about to be shown each time
 * the displayed child changes, then lets StackView make the switch.
 */
package gallerio.app.haigou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.StackView;

import gallerio.app.util.Logger;

public class MyStackView extends StackView {

	public interface ItemSelectedListener {
		public void onItemSelected(Object item);
	}
	
	private static String CLASS_NAME = MyStackView.class.getName();
	
	private ItemSelectedListener itemSelectedListener = null;
	
	public MyStackView(Context context) {
		super(context);
	}

	public MyStackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyStackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setDisplayedChild(int whichChild) {
		int count = getCount();
		// Wraps the index into 0..count-1, e.g. whichChild -1 with 5 items gives -1 % 5 = -1, then
		// 4; super still receives the raw index.
		int position = (whichChild % getCount());
		if (position < 0) {
			position += count;
		}
		Logger.enter(CLASS_NAME, "setDisplayedChild", whichChild, count, position);
		Object item = this.getItemAtPosition(position);
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(item);
		}
		super.setDisplayedChild(whichChild);
	}
	
	public void setItemSelectedListener(ItemSelectedListener listener) {
		itemSelectedListener = listener;
	}
}
