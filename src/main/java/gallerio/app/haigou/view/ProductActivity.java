/*
 * Shows the products of one category in a grid and lets the user switch category from a spinner in
 * the custom action bar. The current category and the full category list arrive as serializable
 * intent extras. Product terms are read from the shared CategoryActivity.products map, keyed by
 * category id. A spinner selection rebuilds viewProducts and puts a new ProductItemAdapter on the
 * grid, and a grid tap opens ProductDetailActivity. The grid gets its adapter only through
 * populateProduct, so the list appears once the spinner reports a selection.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import gallerio.Term;
import gallerio.app.haigou.R;
import gallerio.app.haigou.view.product.Product;
import gallerio.app.util.Logger;

public class ProductActivity extends Activity 
{
	/**
	 * Intent extra keys: CATEGORY holds the Term to show first, and CATEGORIES holds the
	 * List<Term> that fills the spinner.
	 */
	public static String CATEGORY = "category";
	public static String CATEGORIES = "categories";
	
	private final String CLASS_NAME = ProductActivity.class.getName();
	private GridView lvProduct = null; 
	/**
	 * Replaced on each spinner selection, so it names the category whose products viewProducts
	 * holds.
	 */
	private Term category = null; 
	private List<Term> categories = null;
	private List<Product> viewProducts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		Logger.enter(CLASS_NAME, "onCreate", savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product);
		lvProduct = (GridView) this.findViewById(R.id.product);
		/*
		 * Get the category from intent. 
		 */					
		category = (Term) this.getIntent().getSerializableExtra(CATEGORY);
		categories = (List<Term>) this.getIntent().getSerializableExtra(CATEGORIES);
		
		/*
		 * Load the products of the category. 
		 */
		if (this.viewProducts == null) {
			this.viewProducts = new ArrayList<Product>();
		}
		viewProducts.clear();
		// The map must hold a list for this id, because the result is iterated with no null check.
		List<Term> productOf = CategoryActivity.products.get(category.getId());
		Iterator<Term> i = productOf.iterator();
		while (i.hasNext()) {
			viewProducts.add(new Product(i.next()));			
		}
		
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	@Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) 
            {   
        		Product product = (Product) arg0.getItemAtPosition(position);
        		Logger.d(CLASS_NAME, "onItemClick", "onItemClick = " + id + ", position = " + position + ", product = "+ product.getTitle());
        		Intent intent = new Intent(ProductActivity.this, ProductDetailActivity.class);
        		intent.putExtra(ProductDetailActivity.ID, product.getId());
        		// The name sent is that of the category picked last, which may differ from the
        		// intent's category; the detail screen shows it on its back button.
        		intent.putExtra(ProductDetailActivity.CATEGORY_TITLE, category.getName());
        		ProductActivity.this.startActivity(intent);
            }
        });
        
        this.setTitle(category.getName());
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.product_title_bar);
        Spinner productSpinner = (Spinner) this.findViewById(R.id.spinner1);
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getApplicationContext(),
        		R.layout.spinner_item, this.categories);
        productSpinner.setAdapter(adapter);
        productSpinner.setOnItemSelectedListener(
        		new AdapterView.OnItemSelectedListener() {
        			@Override
        			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        				Logger.d(CLASS_NAME, "onItemSelected", parent + ", " + view + ", " + position);
        				if (viewProducts == null) {
        					viewProducts = new ArrayList<Product>();
        				}
        				viewProducts.clear();
        				// Position indexes categories directly, because the spinner adapter is
        				// built over this same list.
        				category = categories.get(position);
        				Iterator<Term> i = CategoryActivity.products.get(category.getId()).iterator();
        				while (i.hasNext()) {
        					viewProducts.add(new Product(i.next()));			
        				}
        				populateProduct();
        			}

        			@Override
        			public void onNothingSelected(AdapterView<?> arg0) {
        			}
        	}
        );
        /*
         * Set the event listener for back button.
         */
        Button bButton = (Button) findViewById(R.id.back);
        bButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {				
				ProductActivity.this.finish();
			}
		});	        		
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    // Starts the spinner on the intent's category; its selection listener then loads that
	    // category's products into the grid.
	    productSpinner.setSelection(indexOfCurrentCategory(), true);
        Logger.exit(CLASS_NAME, "onCreate");
	}
	
	/**
	 * Scans categories comparing ids with equals and returns the index of the first match, or 0
	 * when none matches. For example, with categories A, B, C and category B, it returns 1.
	 */
	private int indexOfCurrentCategory() {
		Logger.enter(CLASS_NAME, "indexOfCurrentCategory");
		int ret = 0;
		int i = 0;
		for (Term c: this.categories) {
			if (c.getId().equals(this.category.getId())) {
				ret = i;
				break;
			}
			i++;
		}
		Logger.exit(CLASS_NAME, "indexOfCurrentCategory", ret);
		return ret;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		// The action bar home button, enabled in onCreate, navigates up with NavUtils rather than
		// only finishing.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	/**
	 * Builds a new adapter on each call instead of notifying the old one; the adapter holds
	 * viewProducts itself, so it sees the list as rebuilt.
	 */
	private void populateProduct() {
		ProductItemAdapter adapter = new ProductItemAdapter(this, 
				            R.layout.product_item, 0, viewProducts);
		lvProduct.setAdapter(adapter);		
	}
}
