/*
 * Shows one mall's detail screen: the Store passed in the launching Intent gives the title, and
 * its stores are listed page by page below. A scroll listener asks PagingHelper whether another
 * page may load, fetchContent then asks StoreService for it with the mall id and page parameter,
 * and the local broadcast reply reaches populateResult, which appends the page to
 * MallStoreAdapter. needRefresh makes onResume start the first fetch once; a Store that
 * StoreService.isMall rejects is shown alone instead, with no request. The action bar menu can
 * also open a confirm dialog and hand the Store's location to the navigation service.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import mproduct.Store;

import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.HaigouSystem;
import gallerio.app.haigou.service.StoreService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;
import gallerio.widget.PagingHelper;

public class MallDetailActivity extends Activity {
	static final String PARAM_MALL = "param_mall";
	static final String CLASS_NAME = ProductActivity.class.getName();
	/**
	 * Page size asked of the service; a reply with any other count is taken as the last page.
	 */
	static final int RESULT_PAGE_SIZE = 20;
	private ProgressBar spinner;
	private Store mall;
	private PagingHelper paging;
	/**
	 * Set in onCreate and cleared by the first onResume that uses it, so the first page is
	 * requested once; it stays false when onCreate returned early or the Store is shown alone.
	 */
	private boolean needRefresh;
	private MallStoreAdapter resultAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Intent intent = getIntent();
	    // Launching code must put a Store under PARAM_MALL, since the title is read from it right
	    // away.
	    mall = (Store)intent.getSerializableExtra(PARAM_MALL);
	    
	    setContentView(R.layout.mall_detail_layout);
	    // Falls back to the plain title when the Store has no Chinese name.
	    setTitle(mall.getChinese() == null ? mall.getTitle() : mall.getChinese());
	    spinner = (ProgressBar) findViewById(R.id.mall_progress);
	    spinner.setVisibility(View.GONE);
	    ActionBar actionBar = getActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    
	    // ensure we are in a good state
	    if (HaigouSystem.checkAndRestart(this)) {
	    	// Cleared so onResume does not fetch, as paging and the adapter are not built on this
	    	// path.
	    	needRefresh = false;
	    	return;
	    }
	    paging = new PagingHelper(RESULT_PAGE_SIZE);
	    // update the list view.
	    ListView list = (ListView) findViewById(R.id.stores_list);
	    list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Called on every scroll callback; PagingHelper decides from the scroll positions
				// whether a new page is due.
				if (paging.canLoad(view, firstVisibleItem, visibleItemCount, totalItemCount)) {
					MallDetailActivity.this.fetchContent();
				}
			}
		});
	    resultAdapter = new MallStoreAdapter(this, R.layout.mall_store_layout, new ArrayList<Store>());
	    list.setAdapter(resultAdapter);
	    // Registered until onDestroy, so a page that arrives while the activity is paused is
	    // still shown.
	    LocalBroadcastManager.getInstance(this)
	            .registerReceiver(messageReceiver,
			                  new IntentFilter(StoreService.ACTION_RETRIEVE_STORES));
	    needRefresh = true;
	    // A Store that is not a mall has no store list to fetch, so it becomes the only row;
	    // onPageStartLoading comes first so that the onPageLoaded call in populateResult closes a
	    // started page. With one row, 1 differs from 20, so the total toast shows at once.
	    if (!StoreService.isMall(mall)) {
	    	needRefresh = false;
	    	paging.onPageStartLoading();
	    	List<Store> stores = new ArrayList<Store>();
	    	stores.add(mall);
	    	populateResult(stores);
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.mall_detail_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onResume() {
		super.onResume();
    	spinner.setVisibility(View.GONE);
    	if (needRefresh) {
    		needRefresh = false;
    		fetchContent();
    	}
	}
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
	
	/**
	 * Marks the page as loading, then starts StoreService with the parameters [mall id, page
	 * parameter]; the result comes back only through messageReceiver.
	 */
	private void fetchContent() {
		paging.onPageStartLoading();
    	spinner.setVisibility(View.VISIBLE);
		Intent intent = new Intent(getBaseContext(), StoreService.class);
		intent.setAction(StoreService.ACTION_RETRIEVE_STORES);
		ArrayList<String> parameters = new ArrayList<String>();
		String filter = mall.getId();
		parameters.add(filter);
		parameters.add(paging.getPageParam());
		intent.putExtra("parameters", parameters);
		startService(intent);
	}

	// Our handler for received Intents for this Activity 
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
        	String action = intent.getAction();

        	// Every reply with this action is appended, whichever request it answers; the list
        	// travels in the ret extra.
        	if (action.equals(StoreService.ACTION_RETRIEVE_STORES)) {
	            Serializable ret = intent.getSerializableExtra("ret");
	            populateResult((List<Store>)ret);
        	}
        }
    };

	protected void populateResult(List<Store> stores) {
		spinner.setVisibility(View.GONE);
		// A null reply counts as an empty page, so paging still records the end and the toast
		// reports the total.
		if (null == stores) {
			stores = new ArrayList<Store>();
		}
		paging.onPageLoaded(stores.size());
		resultAdapter.addAll(stores);
		// Example: a reply of 7 stores ends the paging and reports the adapter total; exactly 20
		// leaves scrolling free to ask for the next page.
		if (stores.size() != RESULT_PAGE_SIZE) {
			// no more pages.
			showResultToast();
		}
	}
	
	/**
	 * Reports 'no stores found' on an empty adapter, else 'found all stores: N' with N the
	 * adapter's whole count, not the last page's size.
	 */
	void showResultToast() {
		if (resultAdapter.getCount() == 0) {
			Toast.makeText(this, "没有找到商店。", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "找到全部商店：" + resultAdapter.getCount() + "个。", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onClickMallNavigate(MenuItem menuItem) {
		// Without a location nothing happens; the dialog shows the name (Chinese when present),
		// the trimmed address and the city, and only the confirm button starts navigation.
		if (mall.getLocation() != null) {
		    final Store item = mall;
			new AlertDialog.Builder(this)
			.setTitle("确认")
			.setMessage("现在就导航去" + (mall.getChinese() == null ? mall.getTitle() : mall.getChinese()) 
					+ "？ " + item.getLocation().getAddress().trim() + ", " + item.getLocation().getCity() ) 
			.setCancelable(true)
			.setPositiveButton("好",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			    	// navigate
			    	startNavigation(item);
				}
			})
			.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}
	}
	
	private void startNavigation(Store item) {
    	HaigouSystem.startNavigationService(this, item.getLocation());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The up button, enabled in onCreate, closes this screen.
	    case android.R.id.home:
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	// list adapter for the stores of a mall
	public static class MallStoreAdapter extends ArrayAdapter<Store> {
		private static final String CLASS_NAME = MallArrayAdapter.class.getName();
	    private int resourceId;
		private int imageWidth;
		private int imageHeight;
		private ImageThreadLoader imageLoader;
		
		public MallStoreAdapter(Context context, int resource, List<Store> objects) {
			super(context, resource, objects);
			this.resourceId = resource;
			// calc the view dimensions
			imageWidth = (int) DeviceUtil.dp2px(64);
			// Rows use a fixed 64 by 48 dp image, converted to pixels, and the image loader is
			// given the same size.
			imageHeight = (int) DeviceUtil.dp2px(48);
			// create the image loader
			imageLoader = new ImageThreadLoader();
			imageLoader.setBitmapSize(imageWidth, imageHeight);
		}
		

	    public View getView(int position, View convertView, ViewGroup parent) {
	        View v = convertView;

	        // Inflates a row only when the list has none to recycle; the fields below are then
	        // refilled from the Store at this position.
	        if (v == null) {
	            LayoutInflater vi;
	            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(resourceId, parent, false);
	        }

	        final Store store = getItem(position);
	        // The row carries its Store as tag, so code holding only the row view can get the
	        // Store back.
	        v.setTag(store);
	        if (store != null) {
	        	TextView title1 = (TextView) v.findViewById(R.id.store_title);
	            TextView title2 = (TextView) v.findViewById(R.id.store_title2);
	            final ImageView image = (ImageView) v.findViewById(R.id.store_image);
	            TextView desc = (TextView) v.findViewById(R.id.store_desc);
	            
	            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            	// Forces the image view to the fixed pixel size computed in the constructor.
            	ViewGroup.LayoutParams lp = image.getLayoutParams();
            	lp.width = imageWidth;
            	lp.height = imageHeight;
            	image.setLayoutParams(lp);

                if (title1 != null) {
                	// Chinese name first, falling back to the title; the second line always shows
                	// the title, and the description also prefers its Chinese version.
                	title1.setText(store.getChinese() == null ? store.getTitle() : store.getChinese());
                }
                if (title2 != null) {
                	title2.setText(store.getTitle());
                }
                if (desc != null) {
                	desc.setText(store.getChineseDescription() == null ? store.getDescription() : store.getChineseDescription());
                }
                if (image != null) {
                    // set image as well.
	                String imageUri = StoreService.getStoreImageUri(store);
	                // No image URI clears the view to transparent, so a recycled row does not keep
	                // another store's picture.
	                if (imageUri == null || imageUri.length() <= 0) {
	                	image.setImageResource(android.R.color.transparent);
	                } else {
	                	Bitmap bitmap = null;

	                	String imgUrl = ServiceProxy.getFullUrl(imageUri);
	                	try {
							// loadImage may hand back a bitmap at once, which is set below;
							// otherwise the listener later sets the bitmap on this ImageView and
							// calls notifyDataSetChanged to redraw the list.
							bitmap = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {

								@Override
								public void imageLoaded(Bitmap imageBitmap) {
									image.setImageBitmap(imageBitmap);
									notifyDataSetChanged();
								}
								
							});
						} catch (MalformedURLException e) {
							// A bad URL is only logged; the row is still returned.
							Logger.e(CLASS_NAME, "getView", "Bad remote image URL: " + imgUrl, e);
						}
	                    if (bitmap != null) {
	                        image.setImageBitmap(bitmap);
	                    }
	                }
                }
            }
	        return v;
	    }
	}

}
