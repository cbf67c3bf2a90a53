/*
 * Shows deals as a list that mixes Coupon and SaleItem entries. onCreate registers a local
 * receiver and, unless HaigouSystem.checkAndRestart returns true, starts DealService through
 * startDealsService, which shows the progress spinner and hides the list. The reply broadcast
 * hands its list to populateDeals, which hides the spinner and sets a new adapter. The adapter
 * tags each row with its item, and onClickCoupon uses that tag to open the coupon or sale item
 * screen.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import mproduct.Coupon;
import mproduct.SaleItem;

import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.DealService;
import gallerio.app.haigou.service.HaigouSystem;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class DealsActivity extends Activity {
	
	private ProgressBar spinner;
 
	
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DealService.ACTION_FETCH_SALES_AND_COUPON)) {
				// The "ret" extra is taken to be a list of Coupon and SaleItem objects; a null
				// value passes through and is replaced by an empty list in populateDeals.
				Object ret = intent.getSerializableExtra("ret");
				@SuppressWarnings("unchecked")
				List<Object> objItems = (List<Object>)ret;
				populateDeals(objItems);
			}	
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deals_layout);
		
	    spinner = (ProgressBar)this.findViewById(R.id.deals_progress);
	    
	    // Hidden until a fetch starts; startDealsService shows it.
	    spinner.setVisibility(View.GONE);

	    this.setTitle("今日特选");
	    ActionBar bar = this.getActionBar();
	    bar.setDisplayHomeAsUpEnabled(false);
	    
	    MenuBarUtility.selectMenu(this, R.id.button_deals);

	    // Registered until onDestroy, so a reply that arrives while the screen is paused is still
	    // shown.
	    LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(DealService.ACTION_FETCH_SALES_AND_COUPON));
	    // When checkAndRestart returns true, no fetch is started from here.
	    if(!HaigouSystem.checkAndRestart(this))
	    	startDealsService();
		
	}
	
	@Override public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.deals_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Refreshes by running the same fetch as onCreate.
	 */
	public void onRefreshDeals(MenuItem item){
		startDealsService();
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
	
	private void startDealsService() {
		spinner.setVisibility(View.VISIBLE);
		
		ListView list = (ListView)findViewById(R.id.deals_list);
		// Old rows are removed and the list is hidden until the reply arrives; the old adapter
		// stays set until populateDeals replaces it.
		list.removeAllViewsInLayout();
		list.setVisibility(View.GONE);		
		
		Intent intent = new Intent(getBaseContext(), DealService.class);
		intent.setAction(DealService.ACTION_FETCH_SALES_AND_COUPON);
		startService(intent);
	}
	
	protected void populateDeals(List<Object> items){
		spinner.setVisibility(View.GONE);
		
		// A null reply becomes an empty list, so both null and empty replies end with an empty
		// list and the toast.
		if(items==null){
			items = new ArrayList<Object>();
		}
		
	    ListView list = (ListView)findViewById(R.id.deals_list);
	    list.setVisibility(View.VISIBLE);
		DealArrayAdapter adapter = new DealArrayAdapter(this, R.layout.coupon_layout, items);
		list.setAdapter(adapter);
		
		if(items==null || items.size()==0){
			Toast.makeText(this, "没有找到优惠.", Toast.LENGTH_SHORT).show();
		}
		
	}

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}
	
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            this.finish();
	            break;
	        default:
	        	ret = super.onOptionsItemSelected(item);
	            break;
	    }
	    return ret;
	}	
 
	/**
	 * Passes this screen's own button id and the clicked id to MenuBarUtility.
	 */
	public void onClickMenubar(View v){
		if(v!=null)
			MenuBarUtility.onClickMenubar(this, R.id.button_deals, v.getId());
	}
	
	/**
	 * Expects the view whose tag getView set to its item. A Coupon goes to CouponActivity under
	 * PARAM_COUPON, a SaleItem goes to SaleItemActivity under "param_saleitem", and any other tag
	 * or a null tag does nothing.
	 */
	public void onClickCoupon(View v){
		if(v!=null && v.getTag()!=null){
				if(v.getTag() instanceof Coupon){
					Coupon coupon = (Coupon)v.getTag();
					Intent intent = new Intent(getBaseContext(), CouponActivity.class);
			    	intent.putExtra(CouponActivity.PARAM_COUPON, coupon);
			    	startActivity(intent);
				}else if(v.getTag() instanceof SaleItem){
					SaleItem item = (SaleItem)v.getTag();
					Intent intent = new Intent(getBaseContext(), SaleItemActivity.class);
			    	intent.putExtra("param_saleitem", item);
			    	startActivity(intent);
				}
		}
	}
	
	/**
	 * Adapter over the mixed deal list; each row's title and image URI are chosen by the item's
	 * type.
	 */
	private class DealArrayAdapter extends ArrayAdapter<Object> {

		private int resourceId;
		ImageThreadLoader imageLoader;
		int imageWidth;
		int imageHeight;

		@SuppressWarnings("deprecation") 
		public DealArrayAdapter(Context context, int resource, List<Object> objects) {
			super(context, resource, objects);
			resourceId = resource;

			imageLoader = new ImageThreadLoader();
			
			// Square images at three quarters of the screen width; for example, 1080 px wide gives
			// 810 x 810.
			imageWidth = DeviceUtil.getWidthPX()*3/4;
			imageHeight = imageWidth;
			imageLoader.setBitmapSize(imageWidth, imageHeight);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				v = vi.inflate(resourceId, parent, false);
			}
			Object item = getItem(position);
			// Tagged before the null check, so a reused row for a null item loses its old tag and
			// is ignored by onClickCoupon.
			v.setTag(item);
			if (item != null && v != null) {
				populateItem(v, item);
			}
			return v;
		}
		
		/**
		 * Types other than Coupon and SaleItem give an empty title.
		 */
		private String getItemTitle(Object item){
			String ret = "";
			if(item instanceof Coupon){
				ret = ((Coupon)item).getTitle();
			}else if(item instanceof SaleItem){
				ret = ((SaleItem)item).getTitle();
			}
			return ret;
		}
		
		/**
		 * Types other than Coupon and SaleItem give an empty URI, which populateItem shows as a
		 * transparent image.
		 */
		private String getItemImageUri(Object item){
			String ret = "";
			if(item instanceof Coupon){
				ret = DealService.getCouponImageUri((Coupon)item, 0, false);
			}else if(item instanceof SaleItem){
				ret = DealService.getSaleItemImageUri((SaleItem)item, 0);
			}
			return ret;
		}
		
		private void populateItem(View v, Object item) {
			final TextView title = (TextView) v.findViewById(R.id.item_text);
			final ImageView image = (ImageView) v.findViewById(R.id.item_image);
		    // FIT_XY stretches every image to the square size set just below.
		    image.setScaleType(ImageView.ScaleType.FIT_XY);
		    ViewGroup.LayoutParams lp = image.getLayoutParams();
		    lp.width = imageWidth;
		    lp.height = imageHeight;		    
		    image.setLayoutParams(lp);
		    
		    if(title != null){
				title.setText(getItemTitle(item));
		    }
		    
		    if(image != null){
				String imageUri = getItemImageUri(item);
				
				if(imageUri!=null && imageUri.length() > 0){
					Bitmap cachedImage = null;
					final String imgUrl = ServiceProxy.getFullUrl(imageUri);
					try {
						// The late bitmap goes straight into this row's image, and the list is
						// then refreshed.
						cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {
							public void imageLoaded(Bitmap imageBitmap) {
								image.setImageBitmap(imageBitmap);
				             
								notifyDataSetChanged();
							}
						});
					} catch (MalformedURLException e) {
						Logger.e("DealArrayAdapter",  "populateItem", "Bad remote image URL: " + imgUrl, e);
					}
	
					if (cachedImage != null) {
						image.setImageBitmap(cachedImage);
					}
				}else{
					image.setImageResource(android.R.color.transparent);
				}
		    }
		}
	}
}
