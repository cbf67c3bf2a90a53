/*
 * Shows a search screen that lists the top product categories in a grid or the top brands in an
 * alphabetically indexed list, and the user switches between them from the options menu. The field
 * searchType is the shared state: the title, the menu label, which list is visible and the extra
 * sent on a click are all read from it. Every adapter extends SearchItemAdapter, which inflates
 * each row, tags it with its Term, sizes its image and loads remote pictures in the background.
 * Tapping a row reads that tag back and opens SearchResultActivity with the term and the current
 * mode.
 */
package gallerio.app.haigou.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.woozzu.android.widget.IndexableListView;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import gallerio.Term;
import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.HaigouSystem;
import gallerio.app.haigou.service.ProductService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class SearchActivity extends Activity {
	private static final String SEARCH_TITLE = "寻宝贝 - ";
	private ProgressBar spinner;	
	/**
	 * Starts in category mode; only onSelectSearchType changes it, by toggling between the two
	 * values.
	 */
	private SearchType searchType = SearchType.CATEGORY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		spinner = (ProgressBar)findViewById(R.id.search_progress);
		// The spinner is hidden here and again in onResume; nothing in this class shows it.
		spinner.setVisibility(View.GONE);
        setTitleBySearchType();
        getActionBar().setDisplayHomeAsUpEnabled(false);       
        MenuBarUtility.selectMenu(this, R.id.button_search);
        //Check if system is ready
        if(!HaigouSystem.checkAndRestart(this)){
        	populateContent();
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each adapter is null until its mode has been shown once, so only the adapters that were
		// built get cleared.
		if(categoryAdapter != null)
			categoryAdapter.recycle();
		if(brandAdapter != null)
			brandAdapter.recycle();
	}
	
	/**
	 * Makes the view for the current mode visible and hides the other one. Each adapter is built
	 * on first use only, so switching back to a mode reuses its adapter and does not fetch the
	 * terms again.
	 */
	void populateContent(){
        GridView gvCategory = (GridView)findViewById(R.id.category_list);
        IndexableListView gvBrand = (IndexableListView)findViewById(R.id.brand_list2);
        //Populate grid content
        if(searchType == SearchType.CATEGORY){
        	gvCategory.setVisibility(View.VISIBLE);
        	gvBrand.setVisibility(View.GONE);
        	if(categoryAdapter == null)
            	populateProductCategories(gvCategory);
        }else {
        	gvBrand.setVisibility(View.VISIBLE);
        	gvCategory.setVisibility(View.GONE);
        	if(brandAdapter == null)
        		populateBrands(gvBrand);
        }
	}
	
	SearchItemAdapter categoryAdapter;
	void populateProductCategories(GridView gv) {
		List<Term> terms = HaigouSystem.getTopCategoryTerms();
		// A null result becomes an empty list, so the grid shows no cells and the adapter is still
		// non-null.
		if(terms == null){
			terms = new ArrayList<Term>();
		}
		categoryAdapter = new SearchCategoryAdapter(this, R.layout.search_category_layout, terms);
		gv.setAdapter(categoryAdapter);
	}
	

	SearchBrandAdapter2 brandAdapter;
	void populateBrands(IndexableListView gv) {
		List<Term> terms = HaigouSystem.getTopBrandTerms();
		if(terms == null){
			terms = new ArrayList<Term>();
		}
		brandAdapter = new SearchBrandAdapter2(this, R.layout.search_brand_layout2, terms);
		gv.setAdapter(brandAdapter);
		// Fast scroll lets the IndexableListView use this adapter's SectionIndexer for the letter
		// index.
		gv.setFastScrollEnabled(true);
	}
	
	class SearchBrandAdapter extends SearchItemAdapter{
		public SearchBrandAdapter(Context context, int resource, List<Term> objects) {
			super(context, resource, 0, objects);
			// Sizes are derived from the screen width: on a 1080 px wide screen the image is 540 x
			// 324, and bitmaps are requested at 270 x 162.
			imageWidth = DeviceUtil.getWidthPX() / 2;
			imageHeight = imageWidth * 3/5 ;
			imageLoader.setBitmapSize(imageWidth/2, imageHeight/2);
		}
		
		@Override
		String getSearchItemTitle(Term item) {
			// When a term has an image, the picture stands in for the name and the title is left
			// empty.
			return item.getImageUrl() == null ? ProductService.getTermChineseName(item) : "";
		}
		
		@Override
		ImageView.ScaleType getImageScaleType() {
			return ImageView.ScaleType.FIT_XY;
		}
	}
	
	class SearchCategoryAdapter extends SearchItemAdapter{

		public SearchCategoryAdapter(Context context, int resource, List<Term> objects) {
			super(context, resource, 0, objects);
			imageWidth = DeviceUtil.getWidthPX() / 2;
			// On a 1080 px screen each cell image is 540 x 270, and bitmaps are requested at that
			// full size.
			imageHeight = imageWidth / 2;
			imageLoader.setBitmapSize(imageWidth, imageHeight);
		}
			
	}
	
	class SearchBrandAdapter2 extends SearchItemAdapter implements SectionIndexer{
		/**
		 * Section i of the index is the character at position i of this string, so section 0 is
		 * "#" and section 1 is "A".
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		
		public SearchBrandAdapter2(Context context, int resource, List<Term> objects) {
			super(context, resource, 0, objects);
			imageWidth = (int)DeviceUtil.dp2px(48);
			imageHeight = (int)DeviceUtil.dp2px(48);
			imageLoader.setBitmapSize(imageWidth, imageHeight);
		}
		
		@Override
		ImageView.ScaleType getImageScaleType() {
			return ImageView.ScaleType.FIT_XY;
		}

		@Override
		String getSearchItemTitle(Term item) {
			return ProductService.getTermEnglishChinese(item);
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}
		
		boolean match(Term term, char ch){
			// Brands are grouped by the upper-cased first letter of their English name; an empty
			// name matches no section.
			String name = ProductService.getTermEnglishName(term);
			if(name.length() > 0){
				return Character.toUpperCase(name.charAt(0)) == ch;
			}
			return false;
		}

		@Override
		public int getPositionForSection(int section) {
			// If there is no item for current section, previous section will be selected
			if(section == 0){
				return 0;
			}
			
			// Searches back from the requested letter to earlier ones and returns the first row
			// whose initial matches. For example, when the user picks "C" and there is no C brand,
			// the search tries "B" and then "A"; if the first B brand is at row 5, row 5 is
			// returned. If nothing matches, the list goes to row 0. This costs up to sections ×
			// rows match calls.
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (match(this.getItem(j), mSections.charAt(i))) {
						return j;
					}
				}
			}
			
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}
		
		@Override
		void recycle() {
			clear();
		}		
	}
	
	abstract class SearchItemAdapter extends ArrayAdapter<Term>{
		/**
		 * Passed to Logger as the tag for the malformed-URL error.
		 */
		private final String CLASS_NAME = SearchItemAdapter.class.getName();
		int imageWidth, imageHeight;
        private int resourceId;
        ImageThreadLoader imageLoader;
        
		public SearchItemAdapter(Context context, int resource,
				int textViewResourceId, List<Term> objects) {
			super(context, resource, objects);
			resourceId = resource;
			imageLoader = new ImageThreadLoader();
		}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
            // A recycled convertView is reused as it is. Only a null one is inflated from the
            // layout id given to the constructor.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(resourceId, parent, false);
            }
            Term item = getItem(position);
            // The term is stored as the row's tag so that onClickSearchItem can get it back from
            // the clicked view.
            v.setTag(item);
            if(item != null && v != null){
            	populateItem(v, item);
            }
            return v;
        }
        
        String getSearchItemTitle(Term item){
        	return ProductService.getTermChineseName(item);
        }
        
        ImageView.ScaleType getImageScaleType(){
        	return ImageView.ScaleType.CENTER_INSIDE;
        }
        
        private void populateItem(View v, final Term item){	            		
            View container = v.findViewById(R.id.item_container);
            TextView title = (TextView)v.findViewById(R.id.item_text);
            final ImageView image = (ImageView)v.findViewById(R.id.item_image);
            // The image is sized on every bind, because each subclass sets imageWidth and
            // imageHeight in its constructor.
            image.setScaleType(getImageScaleType());
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            image.setLayoutParams(lp);
            if(container != null)
            	container.setTag(item);
            
            if(title != null)
            	title.setText(getSearchItemTitle(item));
            
            if(image != null){
            	if(item.getImageUrl() != null){
            		Bitmap cachedImage = null;
	            	String imgUrl = ServiceProxy.getFullUrl(item.getImageUrl());
	    			try {
	    				// A non-null return is shown at once. Otherwise the listener sets the
	    				// bitmap when the download finishes, and notifyDataSetChanged asks the
	    				// list to rebind its rows.
	    				cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {		
	    					@Override
	    					public void imageLoaded(Bitmap imageBitmap) {
	    						image.setImageBitmap(imageBitmap);
	    						notifyDataSetChanged();
	    					}
	    				});
	    			} catch (MalformedURLException e) {
	    				// A bad URL is only logged, and the row keeps whatever image it had.
	    				Logger.e(CLASS_NAME, "populateItem", "Bad remote image URL: " + imgUrl, e);				
	    			}
	    			if(cachedImage != null)
	    				image.setImageBitmap(cachedImage);
            	}else{
            		// Terms without an image URL get a transparent image, which clears a picture
            		// left over from a recycled row.
            		image.setImageResource(android.R.color.transparent);
            	}
            }
        }
		
		/**
		 * Called from onDestroy; it empties the adapter's list of terms.
		 */
		void recycle(){
			clear();
		}
	}
	
	enum SearchType{	
		CATEGORY,
		BRAND;
	}
	
	
	public void onClickSearchItem(View v){
		if(v != null){
			Term item = (Term)v.getTag();
			if(item != null){
				Intent i = new Intent(getBaseContext(), SearchResultActivity.class);
				// The term and the mode are sent as extras, so SearchResultActivity must read them
				// under these same keys.
				i.putExtra("param_search_term", item);
				i.putExtra("param_search_type", searchType);
				startActivity(i);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean menuHandled = false;
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	finish();
	    	menuHandled = true;
	        break;
	    default:
	        menuHandled = super.onOptionsItemSelected(item);
	        break;
	    }
	    return menuHandled;
	}
	
	/**
	 * The empty body means the back key does nothing on this screen; the activity is left through
	 * the menu bar or home.
	 */
	@Override
	public void onBackPressed() {        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.search_menu, menu);
		 MenuItem item = menu.getItem(0);
		 // The first menu item names the mode the user would switch to, not the current one.
		 item.setTitle(searchType == SearchType.CATEGORY ? "按品牌" : "按类别");	          
		 return super.onCreateOptionsMenu(menu);
	}
	
	
	/**
	 * Toggles the mode, then updates the title and this item's label to match, and rebuilds the
	 * visible content.
	 */
	public void onSelectSearchType(MenuItem item){
		searchType = searchType == SearchType.CATEGORY ? SearchType.BRAND : 
			SearchType.CATEGORY;
		setTitleBySearchType();
		
		item.setTitle(searchType == SearchType.CATEGORY ? "按品牌" : "按类别");	          	          
		populateContent();
	}
	
	private void setTitleBySearchType(){
		setTitle(SEARCH_TITLE + (searchType == SearchType.CATEGORY ? "按类别" : "按品牌"));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so the receiver only gets broadcasts
		// while the screen is in the foreground.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("PENDING_ACTIONS_HERE"));
		spinner.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver); 
	    super.onPause();
	}

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    }
	};
	
	public void onClickMenubar(View v)
	{
		if(v != null) {
			// The search button's id is passed as the current screen, together with the id of the
			// button that was tapped.
			MenuBarUtility.onClickMenubar(this, R.id.button_search, v.getId());
		}
	}
}
