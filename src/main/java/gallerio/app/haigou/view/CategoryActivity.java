/*
 * Shows the top-level product categories as a grid of tiles and opens the product screen for a
 * tapped category. onCreate registers a local receiver, then starts ProductService with the
 * vocabulary action. The reply broadcast carries a Vocabulary, which is split into top-level terms
 * and a static map of child terms before the grid adapter is rebuilt. Two fixed tiles come before
 * the term tiles, and only term tiles navigate.
 */
package gallerio.app.haigou.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import gallerio.Term;
import gallerio.Vocabulary;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.ProductService;
import gallerio.app.haigou.view.category.Category;
import gallerio.app.haigou.view.category.MyChecklist;
import gallerio.app.haigou.view.category.MyConversation;
import gallerio.app.haigou.view.category.TermCategory;
import gallerio.app.util.Logger;

public class CategoryActivity extends Activity {

    private GridView lvCategory = null;
    private List<Term> productCategories = new ArrayList<Term>();
	
	private final String CLASS_NAME = CategoryActivity.class.getName();
	

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.enter(CLASS_NAME, "BroadcastReceiver.onReceive");
			// The vocabulary comes from the "ret" extra of the service's reply; the receiver is
			// registered only for the vocabulary action.
			Vocabulary ret = (Vocabulary)intent.getSerializableExtra("ret");
			
			if(intent.getAction().equals(ProductService.ACTION_RETRIEVE_VOCABULARY)){
				buildTermsHierarchy(ret);
				populateCategory();
			}
			Logger.d(CLASS_NAME, "BroadcastReceiver.onReceive", "Got " + ret);
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter(CLASS_NAME, "onCreate");

		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.category);
		
		//get searchview
	    SearchView sv = (SearchView)findViewById(R.id.searchView1);
	    sv.setSubmitButtonEnabled(true);
	    
	    lvCategory = (GridView)findViewById(R.id.category);
	    lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {    
	    		Category category = (Category)parent.getItemAtPosition(position);
	    		Logger.d(CLASS_NAME, "onItemClick", "onItemClick = " + id + ", position = " + position + ", category = " + category.getLabel());
				Intent intent = new Intent(CategoryActivity.this, ProductActivity.class);
	    		// The fixed checklist and conversation tiles are not TermCategory instances, so
	    		// tapping them starts nothing here.
	    		if(category instanceof TermCategory){		    					
	    			Term term = ((TermCategory) category).getTerm();

					Logger.d(CLASS_NAME, "onItemClick", "pass: [" + term.getId() + "," + term.getName() + "] ");
			         
	    			intent.putExtra(ProductActivity.CATEGORY, term);
	    			// The cast holds because the field is created as an ArrayList, which is the
	    			// Serializable type putExtra needs.
	    			intent.putExtra(ProductActivity.CATEGORIES, (ArrayList<Term>) productCategories);
	    			startActivity(intent);
	    		}
	    		
	    	}
		});    	

		// The receiver is registered before the service starts, so the reply cannot arrive with no
		// listener.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(ProductService.ACTION_RETRIEVE_VOCABULARY));
		
		Intent intent = new Intent(this, ProductService.class);
		intent.setAction(ProductService.ACTION_RETRIEVE_VOCABULARY);
		startService(intent);
		
		Logger.exit(CLASS_NAME, "onCreate");

	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
	
    /**
     * Child terms grouped by the value of their getParent(), rebuilt on every vocabulary reply;
     * because the map is static, all instances share it and it outlives the activity.
     */
    public static HashMap<String, List<Term>> products = new HashMap<String, List<Term>>();
	/**
	 * Example: terms A (parent null), then B and C (parent "p"), give productCategories [A] and
	 * products {"p": [B, C]}; each list keeps vocabulary order.
	 */
	private void buildTermsHierarchy(Vocabulary vocabulary){
		// Both the top-level list and the child map are reset here.
		productCategories.clear();
		products.clear();
		List<Term> terms = vocabulary.getTerms();
		for(Term term : terms){
			if(term.getParent() == null){
				productCategories.add(term);
			}else{
				List<Term> productsOf;
				if(products.containsKey(term.getParent())){
					productsOf = products.get(term.getParent());
				}else{					
					productsOf = new ArrayList<Term>();
				}
				productsOf.add(term);
				// Putting back a list that is already in the map changes nothing, but a newly
				// created list enters the map only here.
				products.put(term.getParent(), productsOf);
			}
		}
		

	}
	
	/**
	 * Linear search of the top-level terms by id; returns the first match, or null when there is
	 * none or the list is empty.
	 */
	@SuppressWarnings("unused")
	private Term getProductCategory(String cid){
		Term ret = null;
		for(Term term : productCategories){
			if(term.getId().equals(cid)){
				ret = term;
				break;
			}
		}
		return ret;
	}
	
    /**
     * Builds a new adapter each time, replacing the old one: checklist, then conversation, then
     * one tile per top-level term in vocabulary order.
     */
    private void populateCategory(){
    	
		List<Category> categories = new ArrayList<Category>();
    	
    	categories.add(new MyChecklist());
    	categories.add(new MyConversation());
    	
    	for(Term term : productCategories){    		
    		categories.add(new TermCategory(term));
    	}
		
		CategoryItemAdapter adapter = new CategoryItemAdapter(this, R.layout.category_item, 0, categories);
		lvCategory.setAdapter(adapter);
    }
}
