/*
 * Shows a paged grid of products that match a category, brand and gender filter, and lets the user
 * change each filter from a popup list. onCreate reads the starting term from the intent, builds
 * the grid, registers a local broadcast receiver and asks ProductService for the first page.
 * Scrolling near the end asks for further pages, and a reply is appended through populateResult
 * only when its "parameters" extra equals the latest request. Picking a term in a popup replaces
 * one filter, resets paging and fetches again from page one. Placeholder terms with empty ids
 * stand for "no restriction", and the chosen gender is kept in a static field shared by later
 * instances.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mproduct.Product;
import mproduct.ProductMatrix;

import gallerio.Term;
import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.HaigouSystem;
import gallerio.app.haigou.service.ProductService;
import gallerio.app.haigou.view.SearchActivity.SearchType;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;
import gallerio.app.util.MiscUtils;
import gallerio.service.TermImpl;
import gallerio.widget.PagingHelper;

public class SearchResultActivity extends Activity {
	/**
	 * Display labels: the ALL_ strings name the placeholder entries and the S_ strings title the
	 * popups.
	 */
	private static final String RESULT_TITLE = "寻宝贝";
	private static final String ALL_CATEGORIES = "全部类别";
	private static final String ALL_BRANDS = "全部品牌";
	private static final String ALL_GENDERS = "全部款式";
	private static final String S_CATEGORY = "类别";
	private static final String S_SUBCATEGORY = "子类别";
	private static final String S_BRAND = "品牌";
	private static final String S_GENDER = "款式";
	/**
	 * Intent extra keys: PARAM_TERM carries a serializable Term and PARAM_TYPE a SearchType, both
	 * read in parseParameters.
	 */
	static final String PARAM_TERM = "param_search_term";
	static final String PARAM_TYPE = "param_search_type";
	/**
	 * Items asked for per page through PagingHelper; a reply of any other size is treated as the
	 * last page.
	 */
	static final int RESULT_PAGE_SIZE = 10;
	
	private String searchName;
	private SearchType searchType = SearchType.CATEGORY;
	/**
	 * Current filters, each starting as a placeholder whose empty id drops that part of the filter
	 * string.
	 */
	private Term categoryTerm = allCategories;
	private Term brandTerm = allBrands;
	/**
	 * Starts from the static s_defaultGenderTerm, so a gender picked in one instance is
	 * preselected in the next one created in the same process.
	 */
	private Term genderTerm = s_defaultGenderTerm;
	
	/**
	 * Placeholders with an empty id, which makes isDummyAll true and turns off the matching on
	 * that dimension in the create*Terms methods.
	 */
	static TermImpl allCategories = new TermImpl();
	static {
		allCategories.setId("");
		allCategories.setName(ALL_CATEGORIES);
	}
	static TermImpl allBrands = new TermImpl();
	static {
		allBrands.setId("");
		allBrands.setName(ALL_BRANDS);
	}
	static TermImpl allGenders = new TermImpl();
	static {
		allGenders.setId("");
		allGenders.setName(ALL_GENDERS);
	}
	private static Term s_defaultGenderTerm = allGenders;
	
	PagingHelper paging;
	
	ResultItemAdapter resultAdapter;
	
	private ProgressBar spinner;
	
	/**
	 * Created on the first popup request and reused afterwards; lvPopup belongs to it, and
	 * termsAdapter is replaced on every popup.
	 */
	private PopupWindow termSelPopup;
	private ListView lvPopup;
	private PopupArrayAdapter termsAdapter;

	/**
	 * Rows of existing category/brand/gender id combinations, loaded once in onCreate and scanned
	 * to build the filter choices.
	 */
	private List<ProductMatrix> matrix;
	/** The parameters of the latest page request; only its reply is shown. */
	private ArrayList pendingParameters;
	private Object matrixLock = new Object();
	
	/**
	 * categoryTermBk is the "all" entry of the sub-category popup, labelled with the incoming
	 * category's name; categoryTermIn is that incoming category, restored when the entry is
	 * picked.
	 */
	private TermImpl categoryTermBk;
	private Term categoryTermIn;
	List<Term> subcatTerms;
	
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A reply to an earlier request (another filter, or a page asked for before a clean
			// fetch) is dropped.
			if (action.equals(ProductService.ACTION_SEARCH_BY_TERMS)
					&& intent.getSerializableExtra("parameters").equals(pendingParameters)) {
				spinner.setVisibility(View.GONE);
				Serializable ret = intent.getSerializableExtra("ret");
				populateResult((List<Product>) ret);
			}
		}
	};
	
	enum PopupType {
		CATEGORY,
		BRAND,
		GENDER,
		SUB_CATEGORY;
	}
	private PopupType popupType = PopupType.CATEGORY;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because fetchContent and the popups rely on the filter terms and searchName
        // it sets.
        parseParameters();
        
        setContentView(R.layout.search_result_layout);

        spinner = (ProgressBar)findViewById(R.id.result_progress);
        spinner.setVisibility(View.GONE);
        
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        // When this returns true the method ends before paging and the adapter exist, which is why
        // onDestroy checks resultAdapter for null.
        if( HaigouSystem.checkAndRestart(this) ) {
        	return;
        }
        
        paging = new PagingHelper(RESULT_PAGE_SIZE);
        
        GridView gv = (GridView)findViewById(R.id.result_list); 
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// PagingHelper decides when the visible rows are near the end; fetchContent(false)
				// appends the next page without clearing.
				if( paging.canLoad(view, firstVisibleItem, visibleItemCount, totalItemCount) ) {
					fetchContent(false);
				}
			}
		});
		
        resultAdapter = new ResultItemAdapter(this, 
				R.layout.search_result_item_layout, new ArrayList<Product>());
	    gv.setAdapter(resultAdapter);
	    
	    fetchMatrix();
	    // Registered until onDestroy, so a page that arrives while the activity is paused is
	    // still shown.
	    LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
	    		new IntentFilter(ProductService.ACTION_SEARCH_BY_TERMS));
	    // The first request is clean so the title and filter labels are set before any results
	    // arrive.
	    fetchContent(true);
	}

	/**
	 * The search type decides which filter the intent fixes: a CATEGORY search sets the category
	 * and leaves brand free, any other type sets the brand and leaves category free.
	 */
	private void parseParameters() {
		Term searchTerm = (Term) getIntent().getSerializableExtra(PARAM_TERM);
		searchName = ProductService.getTermChineseName(searchTerm);
		searchType = (SearchType) getIntent().getSerializableExtra(PARAM_TYPE);
		if( searchType == SearchType.CATEGORY ) {
			categoryTerm = searchTerm;
			categoryTermIn = searchTerm;
			categoryTermBk = new TermImpl();
			categoryTermBk.setId("");
			categoryTermBk.setName("全部" + searchName);
		}
		else {
			brandTerm = searchTerm;
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregistered before teardown so no reply reaches populateResult after the activity is
		// destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
		if( resultAdapter != null ) {
			resultAdapter.recycle();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The sub-category menu appears only for category searches; onSelectSubCategory repeats
		// the check.
		if( searchType == SearchType.CATEGORY ) {
			getMenuInflater().inflate(R.menu.search_result_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Requires a non-null id; only the placeholder terms are expected to have an empty one.
	 */
	boolean isDummyAll(Term term) {
		return (term.getId().length() == 0);
	}
	
	void fetchMatrix() {
		matrix = HaigouSystem.getAllProductMatrix();
	}
	
	/**
	 * With clean true, the labels are refreshed, paging is reset and the grid emptied before page
	 * one is requested; with false the next page is appended. The main label shows the dimension
	 * not fixed by the search: brand for a category search, category otherwise.
	 */
	void fetchContent(boolean clean) {
		if( clean ) {
			setTitle(RESULT_TITLE + " - " + searchName);
			TextView mainText = (TextView)findViewById(R.id.main_text);
			if( mainText != null ) {
				if( searchType == SearchType.CATEGORY )
					mainText.setText(ProductService.getTermChineseName(brandTerm));
				else
					mainText.setText(ProductService.getTermChineseName(categoryTerm));
			}
			TextView secondText = (TextView)findViewById(R.id.second_text);
			if( secondText != null )
				secondText.setText(ProductService.getTermChineseName(genderTerm));
			
			paging.reset();
			resultAdapter.clear();
			GridView gv = (GridView)findViewById(R.id.result_list); 
			gv.removeAllViewsInLayout();
		}
		// Paging is told a load started before the request goes out, so canLoad can hold back
		// further scroll-triggered requests until populateResult reports the page.
		paging.onPageStartLoading();
		spinner.setVisibility(View.VISIBLE);
		Intent intent = new Intent(getBaseContext(), ProductService.class);
		intent.setAction(ProductService.ACTION_SEARCH_BY_TERMS);
		// filter format: "categoryId,genderId,brandId"
        String filter = categoryTerm.getId() + "," + genderTerm.getId() + "," + brandTerm.getId();
		ArrayList parameters = new ArrayList();
		parameters.add(filter);
		parameters.add(paging.getPageParam());
		intent.putExtra("parameters", parameters);
		// Stored before startService so the reply can be matched against it in messageReceiver.
		pendingParameters = parameters;
		startService(intent);
	}
	
	void populateResult(List<Product> result) {
		paging.onPageLoaded(result.size());
		resultAdapter.addAll(result);
		// Example: a reply of 4 items ends the list and shows the total; a reply of 10 shows
		// nothing, and if those were the last items the toast appears only after a following empty
		// page.
		if( result.size() != RESULT_PAGE_SIZE ) { // end of result
			showResultToast();
		}
	}
	
	void showResultToast() {
		if( resultAdapter.getCount() == 0 ) {
			Toast.makeText(this, "没有找到宝贝。", Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(this, "找到全部宝贝：" + resultAdapter.getCount() + "个。", Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * Anchored under the filter bar rather than the grid; the list is cached, so it is built only
     * on first use.
     */
    public void onSelectSubCategory(MenuItem item) {
    	if( searchType != SearchType.CATEGORY )
    		return;
    	popupType = PopupType.SUB_CATEGORY;
    	List<Term> terms = createSubCategoryTerms();
    	createTermPopup(terms, categoryTerm, S_SUBCATEGORY, findViewById(R.id.result_filters_view));
    }
    
    public void onClickMainFilter(View v) {
    	// The main filter edits whichever dimension the search did not fix: brand for a category
    	// search, category for any other.
    	popupType = (searchType == SearchType.CATEGORY) ? PopupType.BRAND : PopupType.CATEGORY;
    	if( popupType == PopupType.CATEGORY ) {
    		List<Term> terms = createCategoryTerms();
    		createTermPopup(terms, categoryTerm, S_CATEGORY);
    	}
    	else {
    		List<Term> terms = createBrandTerms();
    		createTermPopup(terms, brandTerm, S_BRAND);
    	}
    }
    
    public void onClickSecondFilter(View v) {
    	popupType = PopupType.GENDER;
    	List<Term> terms = createGenderTerms();
    	createTermPopup(terms, genderTerm, S_GENDER);
    }
    
	/**
	 * Built once and cached, which stays correct because categoryTermIn is set only in
	 * parseParameters; the "all" entry comes first, followed by sub-categories whose parent is the
	 * incoming category.
	 */
	List<Term> createSubCategoryTerms() {
    	if( subcatTerms == null ) {
    		List<Term> terms = new ArrayList<Term>();
    		terms.add(categoryTermBk);
    		for( Term term : HaigouSystem.getSubCategoryTerms() ) {
    			if( categoryTermIn.getId().equals(term.getParent()) ) {
    				terms.add(term);
    			}
    		}
    		subcatTerms = terms;
    	}
    	return subcatTerms;    	
	}
	
	/**
	 * Offers only categories that have a matrix row matching the current brand and gender, in the
	 * order HaigouSystem lists them. Example: with brand "7" and all genders, only category ids
	 * found in rows with brand "7" are shown.
	 */
	List<Term> createCategoryTerms() {
		List<Term> terms = new ArrayList<Term>();
		terms.add(allCategories);

		Set<String> ids = new HashSet<String>();
	    String bId = brandTerm.getId();
	    String gId = genderTerm.getId();
	    for( ProductMatrix pm : matrix ) {
	    	if( (bId.length() == 0 || bId.equals(pm.getBrandId())) 
	    			&& (gId.length() == 0 || gId.equals(pm.getGenderId())) ) {
	    		ids.add(pm.getCategoryId());
	    	}
	    }

		for( Term term : HaigouSystem.getSubCategoryTerms() ) {
			if( ids.contains(term.getId()) ) {
				terms.add(term);
			}
		}
		return terms;
	}
	
	List<Term> createBrandTerms() {
		List<Term> terms = new ArrayList<Term>();
		terms.add(allBrands);
		
		Set<String> ids = new HashSet<String>();
	    String cId = categoryTerm.getId();
	    String gId = genderTerm.getId();
		// A term with a parent is matched by its own id; a term without one is treated as top
		// level and matched against the ids of all its sub-categories.
		if( categoryTerm.getParent() != null ) {		    
		    for( ProductMatrix pm : matrix ) {
		    	if( (cId.length() == 0 || cId.equals(pm.getCategoryId())) 
		    			&& (gId.length() == 0 || gId.equals(pm.getGenderId())) ) {
		    		ids.add(pm.getBrandId());
		    	}
		    }
		}
		else {
			// top-level category: match any of its sub-categories
			List<String> catIds = HaigouSystem.getSubCategoryIds(cId);
		    for( ProductMatrix pm : matrix ) {
		    	if( catIds.contains(pm.getCategoryId())
		    			&& (gId.length() == 0 || gId.equals(pm.getGenderId())) ) {
		    		ids.add(pm.getBrandId());
		    	}
		    }
		}

		for( Term term : HaigouSystem.getAllBrandsVocabulary().getTerms() ) {
			if( ids.contains(term.getId()) ) {
				terms.add(term);
			}
		}
		return terms;
	}
	
	/**
	 * Returns the placeholder followed by every gender term from HaigouSystem, whatever the
	 * current category and brand are.
	 */
	List<Term> createGenderTerms() {
		List<Term> terms = new ArrayList<Term>();
		terms.add(allGenders);
		
		boolean all = true;
		if( all ) {
			for( Term term : HaigouSystem.getGenderTerms() ) {
				terms.add(term);
			}
			return terms;
		}
	
		Set<String> ids = new HashSet<String>();
	    String cId = categoryTerm.getId();
	    String bId = brandTerm.getId();
	    for( ProductMatrix pm : matrix ) {
	    	if( (cId.length() == 0 || cId.equals(pm.getCategoryId())) 
	    			&& (bId.length() == 0 || bId.equals(pm.getBrandId())) ) {
	    		ids.add(pm.getGenderId());
	    	}
	    }

		for( Term term : HaigouSystem.getGenderTerms() ) {
			if( ids.contains(term.getId()) ) {
				terms.add(term);
			}
		}
		return terms;
	}

	/**
	 * Choosing the sub-category "all" entry restores the incoming category; searchName changes as
	 * well, so the title follows on the clean fetch. A gender choice is also stored statically for
	 * later instances.
	 */
	private void onSelectTerm(Term term) {
		if( popupType == PopupType.CATEGORY ) {
			categoryTerm = term;
		}
		else {
			if( popupType == PopupType.SUB_CATEGORY ) {
				categoryTerm = (isDummyAll(term)) ? categoryTermIn : term;
				searchName = ProductService.getTermChineseName(categoryTerm);
			}
			else if( popupType == PopupType.BRAND ) {
				brandTerm = term;
			}
			else {
				genderTerm = term;
				s_defaultGenderTerm = term;
			}
		}
		fetchContent(true);
	}
	
	/**
	 * Popups other than the sub-category one are anchored at the result grid.
	 */
	private void createTermPopup(List<Term> terms, Term selTerm, String title) {
		createTermPopup(terms, selTerm, title, findViewById(R.id.result_list));
	}
	
	private void createTermPopup(List<Term> terms, Term selTerm, String title, View atView) {
		View layout;
		if( termSelPopup == null ) {
			termSelPopup = new PopupWindow(this);
			termSelPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, 0);
			// The popup is as wide as the screen and two thirds of the screen height tall.
			termSelPopup.setHeight(DeviceUtil.getHeightPX() * 2 / 3);
			
			layout = getLayoutInflater().inflate(R.layout.term_selection_popup, null);
			View close = layout.findViewById(R.id.popup_title);
			if( close != null ) {
				close.setOnClickListener(new View.OnClickListener() {
		            	public void onClick(View v) {
		            		termSelPopup.dismiss();
		            	}
		            });
			}
			termSelPopup.setContentView(layout);
			termSelPopup.setOutsideTouchable(true);
			termSelPopup.setFocusable(true);
			
			lvPopup = (ListView)layout.findViewById(R.id.lv_terms);
		}
		else {
			layout = termSelPopup.getContentView();
		}
		
		TextView tv = (TextView) layout.findViewById(R.id.term_title);
		if( tv != null ) {
			tv.setText(title);
		}
		
		termsAdapter = new PopupArrayAdapter(this, R.layout.term_selection, terms);
		// Falls back to row 0, the placeholder, when the current term is not among the choices.
		int pos = 0;
		for(int i=0; i<terms.size(); i++) {
			if( selTerm.getId().equals(terms.get(i).getId()) ) {
				pos = i;
				break;
			}
		}
		termsAdapter.selectedItem = pos;
		lvPopup.setAdapter(termsAdapter);

		lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the row that is already selected only closes the popup, without fetching
				// again.
				if( position == termsAdapter.selectedItem ) {
					termSelPopup.dismiss();
				}
				else {
					// getChildAt counts only visible rows, so the first visible position is
					// subtracted; the old row is null when it has scrolled out of view.
					View oldSel = lvPopup.getChildAt(termsAdapter.selectedItem - lvPopup.getFirstVisiblePosition());
					if( oldSel != null ) {
						oldSel.setBackgroundResource(R.color.item_unselect);
					}
					view.setBackgroundResource(R.color.item_select);
					// The term comes from the tag set in PopupArrayAdapter.getView; this starts
					// the clean fetch.
					onSelectTerm((Term) view.getTag());
					// Waits 300 ms so the new highlight shows before the popup closes.
					view.postDelayed(new Runnable() {
			            @Override
			            public void run() {
			            	termSelPopup.dismiss();
			            }
					}, 300);
				}
			}
		});
		// Places the popup's top-left corner at the anchor view's top-left on screen.
		Rect rect = MiscUtils.getLocationOnScreen(atView);
		termSelPopup.showAtLocation(atView, Gravity.LEFT|Gravity.TOP, rect.left, rect.top);
	}
	
	/**
	 * Highlights the row at selectedItem, which createTermPopup sets to the current term's
	 * position.
	 */
	private class PopupArrayAdapter extends ArrayAdapter<Term> {
		private int resourceId;
		int selectedItem = 0;

		public PopupArrayAdapter(Context context, int resource,
				List<Term> objects) {
			super(context, resource, objects);
			resourceId = resource;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(resourceId, parent, false);
			}
			Term item = getItem(position);
			v.setTag(item);
			
			TextView titleView = (TextView)v.findViewById(R.id.term_text);
			titleView.setText(ProductService.getTermChineseName(item));
			
			// Both branches set the colour because rows are recycled and may still carry an old
			// highlight.
			if( position == selectedItem ) {
				v.setBackgroundResource(R.color.item_select);
			}
			else {
				v.setBackgroundResource(R.color.item_unselect);
			}
				
			return v;
		}
	}
	
	/**
	 * cloneFilter copies only the intent's filter fields, so this activity's search extras are not
	 * passed on; the product is the only extra added.
	 */
	public void onClickResultItem(View v) {
		if( v != null ) {
			Product item = (Product) v.getTag();
			if( item != null ) {
				Intent intent = getIntent().cloneFilter();
				intent.setClass(this, ShoppingItemActivity.class);
				intent.putExtra("param_product", item);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean ret = true;
	    switch (item.getItemId()) {
        // The action bar's up button closes this screen and returns to the previous one.
        case android.R.id.home:
        	finish();
            break;
        default:
            ret = super.onOptionsItemSelected(item);
	    }
	    return ret;
	}
	
	public static class ResultItemAdapter extends ArrayAdapter<Product> {
		private final String CLASS_NAME = ResultItemAdapter.class.getName(); 
		private int resourceId;
		private int imageWidth, imageHeight;
		private ImageThreadLoader imageLoader;
	    
		public ResultItemAdapter(Context context, int resource,
				List<Product> objects) {
			super(context, resource, objects);
			resourceId = resource;
			// The image is half the screen width with a 3:2 ratio; a 720 px screen gives 360 by
			// 240.
			imageWidth = DeviceUtil.getWidthPX()/2;
			imageHeight = imageWidth * 2/3;
			imageLoader = new ImageThreadLoader();
            imageLoader.setBitmapSize(imageWidth, imageHeight);
		}
		
		void recycle() {
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(resourceId, parent, false);
			}
			Product item = getItem(position);
			// The tag lets onClickResultItem find the product for a tapped cell.
			v.setTag(item);
			if (item != null && v != null) {
				populateItem(v, item);
			}
			
			return v;
		}

		private void populateItem(View v, final Product item) {
			TextView title = (TextView)v.findViewById(R.id.item_text);
			TextView price = (TextView)v.findViewById(R.id.item_price);
			TextView salePrice = (TextView)v.findViewById(R.id.item_sale_price);
			final ImageView image = (ImageView)v.findViewById(R.id.item_image);
			
			if( title != null ) {
				title.setText(item.getTitle());
			}
			if( price != null && salePrice != null ) {
	    		String p = ProductService.processPrice(item.getPrice());
	    		String sp = ProductService.processPrice(item.getSalePrice()); 
				price.setText(p);
				// A non-empty sale price means the item is discounted: both prices are shown and
				// the original is struck through.
				if( sp.length() > 0 ) {
					// on sale: strike through the original price
					salePrice.setText(sp);
					price.setTextColor(Color.BLACK);
					price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				else {
					salePrice.setText("");
					price.setTextColor(Color.RED);
					// The strike-through flag is cleared explicitly because a recycled view may
					// still carry it from a discounted item.
					price.setPaintFlags(price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				}
			}
            
			if( image != null ) {
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.width = imageWidth;
                lp.height = imageHeight;
                image.setLayoutParams(lp);
                // The tag records which product this view shows, so an image that arrives later
                // can tell whether the view has since been reused.
                image.setTag(item);
                
				String imageUri = ProductService.getProductImageUri(item);
                if( imageUri != null && imageUri.length() > 0 ) {
                	Bitmap cachedImage = null;
                	String imgUrl = ServiceProxy.getFullUrl(imageUri);
            		try {
						// Returns a bitmap right away when one is cached; otherwise the listener
						// is called once the download finishes.
						cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {
							@Override
							public void imageLoaded(Bitmap imageBitmap) {
								// Only set when the view still shows this product, so a slow
								// download cannot overwrite a recycled cell.
								if (image.getTag() == item)
									image.setImageBitmap(imageBitmap);
								notifyDataSetChanged();
							}
						});
					} catch (MalformedURLException e) {
						Logger.e(CLASS_NAME, "populateItem", "Bad remote image URL: " + imgUrl, e);
					}
                	if( cachedImage != null ) {
                		image.setImageBitmap(cachedImage);
                	}
                }
                else {
                	// Cleared so a recycled view does not keep the previous product's image.
                	image.setImageResource(android.R.color.transparent);
                }
			}
		}
	}

}
