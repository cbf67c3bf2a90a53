/*
 * Shows one product passed in through the starting intent (prices, description and image) and,
 * when a shopping GPS position is set and the product belongs to a chain store, a list of nearby
 * stores of that chain. onCreate reads the product, sizes the image, registers the store-search
 * receiver and calls fetchContent. fetchContent either fills the screen at once without stores, or
 * starts StoreService and leaves the spinner showing until the broadcast arrives. The receiver
 * hands the result to populateContent, which fills the product views and then builds one row per
 * store through populateStores and addStore. The row tags let the navigation click handler find
 * its store.
 */
package gallerio.app.haigou.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import mproduct.Product;
import mproduct.Store;

import gallerio.Location;
import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.HaigouSystem;
import gallerio.app.haigou.service.ProductService;
import gallerio.app.haigou.service.StoreService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;
import gallerio.app.util.MiscUtils;

public class ShoppingItemActivity extends Activity {

	/**
	 * Used as the class tag in every Logger.e call below.
	 */
	final String CLASS_NAME = ShoppingItemActivity.class.getName();
	private ProgressBar spinner;

	/**
	 * Key of the Serializable Product extra; onCreate casts and uses it without a null check, so
	 * callers must always supply it.
	 */
	static final String PARAM_PRODUCT = "param_product";
	
	private Product prod;
	private ImageThreadLoader imageLoader;
	/**
	 * Product image size in pixels, set once in onCreate and also given to the loader as its
	 * default bitmap size.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Store thumbnail size, set in populateStores before any addStore call reads it.
	 */
	private int imageWidth2;
	private int imageHeight2;
	private boolean confirmGo;
	private View itemView;
	/**
	 * Cached by fetchContent so that populateStores can pass the same position to processStores.
	 */
	private String shoppingGps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_item_layout);
		prod = (Product)getIntent().getSerializableExtra(PARAM_PRODUCT);
		setTitle(prod.getTitle());
		itemView = findViewById(R.id.item_view);
		// Kept hidden until populateContent fills it, so only the spinner shows while stores are
		// being fetched.
		itemView.setVisibility(View.GONE);
		spinner = (ProgressBar) findViewById(R.id.result_progress);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Setup continues only when checkAndRestart returns false; otherwise imageLoader stays
		// null and nothing is fetched.
		if (! HaigouSystem.checkAndRestart(this)) {
			// Example: a 1080 px wide screen gives 1080*5/6 = 900 px wide and 900*2/3 = 600 px
			// high.
			imageWidth = DeviceUtil.getWidthPX() * 5 / 6;
			imageHeight = imageWidth * 2 / 3;
			
			imageLoader = new ImageThreadLoader();
			imageLoader.setBitmapSize(imageWidth, imageHeight);
			
			// Registered until onDestroy, so stores that arrive while the activity is paused are
			// still shown.
			LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
					new IntentFilter(StoreService.ACTION_SEARCH));
			fetchContent();
		}
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
	} 

    @Override   
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	return super.onCreateOptionsMenu(menu);
    }
    

    @Override   
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) 
        {
	        case android.R.id.home:
	        	finish();
	            return true;
            default :
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }
    

    /*
     * Listener to handle the broadcast messages
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
		@Override
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();
            if (action.equals(StoreService.ACTION_SEARCH)) {
            	Serializable ret = intent.getSerializableExtra("ret");
            	// Each broadcast refills the whole screen; a null "ret" list is turned into an
            	// empty list in populateStores.
            	populateContent((List<Store>)ret, false);
            }
        }
    };

	void fetchContent() {
		shoppingGps = HaigouSystem.getShoppingGPS();
		// Without a shopping position there is nothing to measure distance from, so the product is
		// shown and the store section is hidden.
		if (shoppingGps == null) {
			populateContent(null, true);
		} else if (! ProductService.checkChainStore(prod)) {
			populateContent(null, true);
		} else {
			spinner.setVisibility(View.VISIBLE);
			Intent intent = new Intent(getBaseContext(), StoreService.class);
			intent.setAction(StoreService.ACTION_SEARCH);
			ArrayList<String> parameters = new ArrayList<String>();
			// The chain-store name and the cached position are joined into one search string,
			// followed by ",100,km", which is passed to the service as its only parameter.
			String filter = "chain_store:" + prod.getChainStore() + " from:" + shoppingGps + ",100,km";
			parameters.add(filter);
			intent.putExtra("parameters", parameters);
			 
			startService(intent);
		}
	}
	
	private void populateContent(List<Store> stores, boolean hideStores) {
		// Hidden on every path, including the no-store path where the spinner was never shown.
		spinner.setVisibility(View.GONE);
		itemView.setVisibility(View.VISIBLE);
		
		Product item = prod;
		
		final Button buy = (Button)findViewById(R.id.shopping_online);
		if (buy != null) {
			buy.setBackgroundColor(getResources().getColor(R.color.shopping_background));
			buy.setTextColor(Color.WHITE);
		}

		TextView price = (TextView)findViewById(R.id.item_price);
		TextView salePrice = (TextView)findViewById(R.id.item_sale_price);
		TextView desc = (TextView)findViewById(R.id.item_desc);
		final ImageView image = (ImageView) findViewById(R.id.item_image);

		if (price != null && salePrice != null) {
			String p = ProductService.processPrice(item.getPrice());
			String sp = ProductService.processPrice(item.getSalePrice());
			price.setText(p);
			// With a sale price, the regular price is shown black and struck through. Without one,
			// the strike flag is cleared rather than left alone, because this method can run again
			// on the same views.
			if (sp.length() > 0) {
				salePrice.setText(sp);
				price.setTextColor(Color.BLACK);
				price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				salePrice.setText("");
				price.setTextColor(Color.RED);
				price.setPaintFlags(price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			}
		}

		if (desc != null) {
			desc.setText(prod.getDescription());
		}

		if (image != null) {
			image.setScaleType(ScaleType.FIT_CENTER);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			// The size from onCreate overrides whatever the layout declared.
			lp.width = imageWidth;
			lp.height = imageHeight;
			image.setLayoutParams(lp);

			final String imageUri = ProductService.getProductImageUri(item);
			if (imageUri != null && imageUri.length() > 0) {
				Bitmap cachedImage = null;
				String imgUrl = ServiceProxy.getFullUrl(imageUri);
				try {
					// A non-null return is treated as a bitmap that is ready now; otherwise the
					// listener sets the image when loading finishes.
					cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {
						public void imageLoaded(Bitmap imageBitmap) {
							image.setImageBitmap(imageBitmap);
						}
					});
				} catch (MalformedURLException e) {
					// A bad URL is only logged, and the image view keeps its current content.
					Logger.e(CLASS_NAME, "populateContent",
							"Bad remote image URL: " + imgUrl, e);
				}

				if (cachedImage != null) {
					image.setImageBitmap(cachedImage);
				}
			} else {
				// Clears any earlier bitmap when the product has no image.
				image.setImageResource(android.R.color.transparent);
			}
		}

		View vStores = findViewById(R.id.stores_container); 
		if (hideStores) {
			vStores.setVisibility(View.GONE);
		} else {
			vStores.setVisibility(View.VISIBLE);
			// Rows are appended to store_list, which is not cleared here, so each later broadcast
			// adds its stores after the existing rows.
			populateStores(stores);
		}
	}

	private void populateStores(List<Store> stores) {
		// A null result is handled as an empty list, which skips processStores and shows the "no
		// store found" toast.
		if (stores == null) {
			stores = new ArrayList<Store>();
		} else {
			StoreService.processStores(stores, shoppingGps);
		}

		// Thumbnails are 48x32 dp, converted to pixels for the current screen density.
		imageWidth2 = (int)DeviceUtil.dp2px(48);
		imageHeight2 = (int)DeviceUtil.dp2px(32);

		LinearLayout list = (LinearLayout)findViewById(R.id.store_list); 
		for (Store store : stores) {
			addStore(list, store);
		}
		if (stores.size() == 0) {
			Toast.makeText(this, "没有找到商店。", Toast.LENGTH_SHORT).show();
		}
	}

	protected void addStore(LinearLayout ll, Store store) {
		LayoutInflater vi = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The parent is passed so the row gets its layout params, but attachToRoot is false
		// because the row is added explicitly at the end.
		View v = vi.inflate(R.layout.shopping_item_store_layout, ll, false);

		// Both the row and its navigate container carry the Store, and onClickStoreNavigate reads
		// it back from the clicked view's tag.
		v.setTag(store);
		TextView title1 = (TextView)v.findViewById(R.id.store_title); 
		final ImageView image = (ImageView)v.findViewById(R.id.store_image); 
		TextView addr = (TextView)v.findViewById(R.id.store_addr); 
		TextView addr2 = (TextView)v.findViewById(R.id.store_addr2); 
		TextView dist = (TextView)v.findViewById(R.id.store_dist); 
		View navigate = (View)v.findViewById(R.id.navigate_container); 

		image.setScaleType(ScaleType.FIT_CENTER);
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		lp.width = imageWidth2;
		lp.height = imageHeight2;
		image.setLayoutParams(lp);

		if (title1 != null) title1.setText(store.getChinese());
		Location loc = store.getLocation();
		if (loc != null) {
			if (addr != null && addr2 != null) {
				if (loc.getAddress() != null) {
					// The address is trimmed before display; the city and state line below is
					// built even when the address is null.
					addr.setText(loc.getAddress().trim());
				}
				StringBuilder sb = new StringBuilder(loc.getCity());
				sb.append(", ").append(loc.getState());
				addr2.setText(sb.toString());
			}
			if (dist != null) {
				// The distance is divided by 1000 and shown with one decimal, for example 12500
				// becomes "12.5 公里".
				dist.setText(
						String.format("%.1f 公里", loc.getDistance() / 1000.0));
			}
		}
		if (navigate != null) {
			navigate.setTag(store);
		}

		if (image != null) {
			final String imageUri = StoreService.getStoreImageUri(store);
			if (imageUri != null && imageUri.length() > 0) {
				Bitmap cachedImage = null;
				String imgUrl = ServiceProxy.getFullUrl(imageUri);
				try {
					// Unlike the product image, the size is given per call, so the loader's
					// default bitmap size is not used for thumbnails.
					cachedImage = imageLoader.loadImage(imgUrl, imageWidth2, imageHeight2,
							new ImageThreadLoader.ImageLoadedListener() {
						public void imageLoaded(Bitmap imageBitmap) {
							image.setImageBitmap(imageBitmap);
						}
					});
				} catch (MalformedURLException e) {
					Logger.e(CLASS_NAME, "getView",
							"Bad remote image URL: " + imgUrl, e);
				}

				if (cachedImage != null) {
					image.setImageBitmap(cachedImage);
				}
			} else {
				image.setImageResource(android.R.color.transparent);
			}
		}

		ll.addView(v);
	}
	public void onClickShoppingOnline(View v) {
		// With no web URL, a click does nothing.
		if (prod.getWebUrl() != null &&
			prod.getWebUrl().length() != 0) {
			if (WebViewActivity.embedded()) {
				// cloneFilter keeps only the filter-matching parts of the intent, so the product
				// extra is not forwarded; the class, title and URL are set fresh.
				Intent intent = getIntent().cloneFilter();
				intent.setClass(this, WebViewActivity.class); 
				intent.putExtra("param_title", "网上购买: "+prod.getTitle());
				intent.putExtra("param_url", prod.getWebUrl());
				startActivity(intent); 
			} else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prod.getWebUrl()));
				startActivity(browserIntent);
			}
		}
	}
	
	public void onClickStoreNavigate(View v) {
		if (v != null) {
			// The tag was set in addStore; a view without a Store tag, or a store without a
			// location, shows no dialog.
			final Store item = (Store)v.getTag();
			if (item != null && item.getLocation() != null) {
				// Navigation starts only from the positive button; cancelling or dismissing the
				// dialog does nothing.
				new AlertDialog.Builder(this)
			    	.setTitle("确认")
			    	.setMessage("现在就导航去这个" + item.getChinese() + 
			    			"商店？ " + (item.getLocation().getAddress() != null
			    					? item.getLocation().getAddress().trim() : "") + ", " +
			    			item.getLocation().getCity())
			    	.setCancelable(true)
			    	.setPositiveButton("好", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	dialog.dismiss();
			        		startNavigation(item);
			            }
			        })
			    	.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int whichButton) {
			    			dialog.dismiss();
			    		}
			    	})
		    	.show();
			}
		}
	}

	private void startNavigation(Store item) {
		HaigouSystem.startNavigationService(this, item.getLocation());
	}

	public void onClickAddToCart(View v) {
		MiscUtils.showNotImplemented(this, "加入购物清单。");
	}
}
