/*
 * Lists malls within 100 km of the shopping position, page by page, and lets the user switch the
 * shopping city from a popup. onResume registers the reply receiver and, when a refresh is
 * flagged, the list is empty or a page was still loading, calls fetchContent(true) to restart from
 * the first page; scrolling calls fetchContent(false) for further pages. Each request's parameter
 * list is kept in pendingParameters, and only the reply carrying an equal list is shown, after
 * StoreService.processStores. Tapping a mall row opens MallDetailActivity with that row's Store.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mproduct.Store;

import gallerio.app.haigou.R;
import gallerio.app.haigou.service.HaigouSystem;
import gallerio.app.haigou.service.StoreService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.MiscUtils;
import gallerio.widget.PagingHelper;

public class MallsActivity extends Activity {
	private static final String MALLS_TITLE = "逛MALL - ";
	/**
	 * A reply with any other count is treated as the last page.
	 */
	private static final int RESULT_PAGE_SIZE = 20;
    private static final int AREA_SIZE = 100;
    /**
     * Static so setNeedRefresh can flag a reload without an instance; the next onResume clears it
     * and reloads from the first page.
     */
    private static volatile boolean needRefresh = false;
	private ProgressBar spinner;
    private MallArrayAdapter resultAdapter;
    private PagingHelper paging;
    /**
     * Read from HaigouSystem when the activity is built; changed by the city popup and used for
     * the title and for finding the popup selection.
     */
    private String city = HaigouSystem.getShoppingCity();
    
    public static void setNeedRefresh() {
    	needRefresh = true;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.malls_layout);
	    spinner = (ProgressBar) findViewById(R.id.malls_progress);
	    setTitle(MALLS_TITLE + city);
	    ActionBar actionBar = getActionBar();
	    // Top-level screen: no up arrow, and this screen's menu bar button is highlighted.
	    actionBar.setDisplayHomeAsUpEnabled(false);
	    MenuBarUtility.selectMenu(this, R.id.button_malls);
	    
	    // ensure we are in a good state
	    if (HaigouSystem.checkAndRestart(this)) {
	    	// paging and resultAdapter stay null on this path, which onResume checks before using
	    	// them.
	    	return;
	    }
	    
	    paging = new PagingHelper(RESULT_PAGE_SIZE);
	    // update the list view.
	    ListView list = (ListView) findViewById(R.id.malls_list);
	    
	    resultAdapter = new MallArrayAdapter(this, R.layout.mall_layout, 0, new ArrayList<Store>());
	    list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (paging.canLoad(view, firstVisibleItem, visibleItemCount, totalItemCount)) {
					MallsActivity.this.fetchContent(false);
				}
			}
		});
	    list.setAdapter(resultAdapter);
	    setupLocationPopup();
	    needRefresh = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.malls_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Registered here and removed in onPause, so replies arrive only while the screen is in
        // front.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(messageReceiver,
				                  new IntentFilter(StoreService.ACTION_SEARCH));
    	spinner.setVisibility(View.GONE);
    	// An empty list also reloads, for example after a visit where no GPS position was
    	// available, and so does a page still loading, whose reply is not delivered while paused.
    	if (needRefresh || (resultAdapter != null && resultAdapter.getCount() == 0)
    			|| (paging != null && paging.isLoading())) {
    		needRefresh = false;
	    	fetchContent(true);
	    }
	}
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onPause();
	}
	
	private String cityGps = null;
	/** The parameters of the latest page request; only its reply is shown. */
	private ArrayList<String> pendingParameters;
	private void fetchContent(boolean clean) {
		if (clean) {
			// A clean fetch restarts paging, empties the adapter and drops the list's row views
			// before asking for page one.
			paging.reset();
			resultAdapter.clear();
		    ListView list = (ListView) findViewById(R.id.malls_list);
		    list.removeAllViewsInLayout();
		}
		cityGps = HaigouSystem.getShoppingGPS();
		// With no position nothing is requested and paging is not marked loading; after a clean
		// fetch the list stays empty, so the next onResume tries again.
		if (cityGps == null) {
			Toast.makeText(this, "找不到您当前位置。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		paging.onPageStartLoading();
    	spinner.setVisibility(View.VISIBLE);
		Intent intent = new Intent(getBaseContext(), StoreService.class);
		intent.setAction(StoreService.ACTION_SEARCH);
		ArrayList<String> parameters = new ArrayList<String>();
		// Example: a GPS string G gives the filter "mid:null from:G,100,km"; the page parameter
		// from PagingHelper follows as the second entry.
		String filter = "mid:null from:" + cityGps + "," + AREA_SIZE + ",km";
		parameters.add(filter);
		parameters.add(paging.getPageParam());
		intent.putExtra("parameters", parameters);
		// Remembered so the receiver can tell this request's reply from older ones.
		pendingParameters = parameters;
		startService(intent);
	}
	
	// Our handler for received Intents for this Activity 
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        // The reply's parameters extra is compared with pendingParameters by ArrayList.equals,
        // element by element, so both the filter and the page parameter must equal those of the
        // latest request.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
        	String action = intent.getAction();

        	// A reply to an earlier request, such as one for the city picked before, is dropped.
        	if (action.equals(StoreService.ACTION_SEARCH)
        			&& intent.getSerializableExtra("parameters").equals(pendingParameters)) {
	            Serializable ret = intent.getSerializableExtra("ret");
	            populateResult((List<Store>)ret);
        	}
        }
    };

	protected void populateResult(List<Store> stores) {
		spinner.setVisibility(View.GONE);
		if (null == stores) {
			stores = new ArrayList<Store>();
		} else {
			// Only a non-null page goes through StoreService.processStores; since only the latest
			// request's reply gets here, cityGps is the position that request used.
			StoreService.processStores(stores, cityGps);
		}
		paging.onPageLoaded(stores.size());
		resultAdapter.addAll(stores);
		// Example: 13 malls end the paging and the toast reports the adapter total; exactly 20
		// allows another page on scroll.
		if (stores.size() != RESULT_PAGE_SIZE) {
			// no more pages.
			showResultToast();
		}
	}
	
	void showResultToast() {
		// Says 'no malls found' or 'found all malls: N', N being the whole adapter count.
		if (resultAdapter.getCount() == 0) {
			Toast.makeText(this, "没有找到MALL。", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "找到全部MALL：" + resultAdapter.getCount() + "个。", Toast.LENGTH_SHORT).show();
		}
	}
	
	// back is disabled on this screen
	@Override
	public void onBackPressed() {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

    // ----------------Location popup related------------------------
	// popup for choosing the shopping city.
	private PopupWindow locPopup;
	private ListView lvPopup;
	private CityArrayAdapter locAdapter;
	// we support a set of popular cities.
	private String[] locations = new String[]{"当地", "旧金山", "西雅图", "洛杉矶", "啦斯维加斯", "纽约", "波士顿", "华盛顿"};
	
	/**
	 * Draws the city names, giving the row at selectedItem the selected colour and every other row
	 * the unselected one; selectedItem is a position into locations, set by onSelectLocation.
	 */
	private class CityArrayAdapter extends ArrayAdapter<String> {
		int selectedItem = 0;
		private int resourceId;
		
		public CityArrayAdapter(Context context, int resource, String city[]) {
			super(context, resource, city);
			this.resourceId = resource;
		}
		
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v = convertView;

	        if (v == null) {
	            LayoutInflater vi;
	            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(resourceId, parent, false);
	        }

	        String city = getItem(position);
            TextView title1 = (TextView) v.findViewById(R.id.city_text);
            title1.setText(city);
            
            // check if selected
            if (position == selectedItem) {
            	v.setBackgroundResource(R.color.item_select);
            } else {
            	v.setBackgroundResource(R.color.item_unselect);
            }
	        return v;
	    }
	}
	
	private void setupLocationPopup() {
		locPopup = new PopupWindow(this);
		// Full width; the height is two thirds of the screen, e.g. 1280 px on a display 1920 px
		// tall.
		locPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		locPopup.setHeight(DeviceUtil.getHeightPX() * 2 / 3);
		View layout = this.getLayoutInflater().inflate(R.layout.shopping_cities_layout, null);
		// setup the close button
		View close = layout.findViewById(R.id.popup_title);
		// The popup title doubles as the close control when the layout has one.
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					locPopup.dismiss();
				}
			});
		}

		locPopup.setContentView(layout);
		locPopup.setOutsideTouchable(true);  
		locPopup.setFocusable(true);
		
		lvPopup = (ListView) layout.findViewById(R.id.lv_cities);
		locAdapter = new CityArrayAdapter(this, R.layout.shopping_city_layout, locations);
		lvPopup.setAdapter(locAdapter);
		lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (locAdapter.selectedItem == position) {
					// same city, nothing to reload
					locPopup.dismiss();
				} else {
					// The previously highlighted row, if its view exists, is reset before the
					// tapped row is highlighted.
					View oldSel = MallsActivity.this.lvPopup.getChildAt(locAdapter.selectedItem);
					if (oldSel != null) {
						oldSel.setBackgroundResource(R.color.item_unselect);
					}
					view.setBackgroundResource(R.color.item_select);
					city = locations[position];
					// The new city is saved with HaigouSystem and the list reloads from page one;
					// a reply to an older request no longer matches pendingParameters and is
					// dropped.
					HaigouSystem.setShoppingCity(city);
					fetchContent(true);
					MallsActivity.this.setTitle(MALLS_TITLE + city);
					
					// delay the dismiss for user to click.
					view.postDelayed(new Runnable() {

						@Override
						public void run() {
							locPopup.dismiss();
						}
						
					}, 300);
				}
			}
			
		});
	}
	
	public void onSelectLocation(MenuItem item) {
		// A city not in locations falls back to position 0, the first entry.
		int pos = 0;
		for (int i = 0; i < locations.length; ++i) {
			if (city.equalsIgnoreCase(locations[i])) {
				pos = i;
				break;
			}
		}
		locAdapter.selectedItem = pos;
		// show the city chooser over the list.
		View v = findViewById(R.id.malls_list);
		Rect rect = MiscUtils.getLocationOnScreen(v);
		// Opens the popup with its top-left corner at the list's on-screen position, covering the
		// list.
		locPopup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, rect.left, rect.top);
 	}
	
	public void onClickMenubar(View v) {
		if (v != null) {
			// Passes this screen's button id, so clicking that button again does nothing.
			MenuBarUtility.onClickMenubar(this, R.id.button_malls, v.getId());
		}
	}

	public void onClickMall(View v) {
		if (v != null) {
			// A view without a Store tag is ignored; otherwise the Store goes under PARAM_MALL,
			// which MallDetailActivity reads in onCreate.
			Store store = (Store) v.getTag();
			if (store != null) {
				// launch the mall activity.
				Intent intent = new Intent(getBaseContext(), MallDetailActivity.class);
				intent.putExtra(MallDetailActivity.PARAM_MALL, store);
				startActivity(intent);
			}
		}
	}
}
