/*
 * Feeds a spinner with Term objects by wrapping each in a SpinnerItem whose toString returns the
 * term's name, which ArrayAdapter uses as each row's text. Count, items and emptiness all come
 * from the wrapper list, built once in the constructor, so later changes to the passed list are
 * not shown.
 */
package gallerio.app.haigou.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import gallerio.Term;

public class CategorySpinnerAdapter extends ArrayAdapter implements SpinnerAdapter {

	private List<Term> categories;
	private List<SpinnerItem> items;
	
	public CategorySpinnerAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		categories = objects;
	    items = new ArrayList<SpinnerItem>(objects.size());
		for(Term term : categories){
			items.add(new SpinnerItem(term));
		}

	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEmpty() {
		boolean ret = false;
	    if(items.size()<=0){
	    	ret = true;
	    }
	    return ret;
	}

	
	private class SpinnerItem{

		@Override
		public String toString() {
			return term.getName();
		}

		private Term term;
	    
	    SpinnerItem(Term term){
	    	this.term = term;
	    }
	}
}
