/*
 * Shows one coupon, received as a serializable extra, as a large image with the coupon title in
 * the window title. onCreate sizes the image loader before populateContent starts any load.
 * Tapping the image goes back, and a menu item opens the coupon's landing URL either inside
 * WebViewActivity or in an outside browser.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.net.MalformedURLException;

import mproduct.Coupon;

import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.DealService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class CouponActivity extends Activity {

	/**
	 * Extra key under which callers such as DealsActivity.onClickCoupon put the Coupon.
	 */
	static final String PARAM_COUPON = "param_coupon";
	Coupon coupon;

	ImageThreadLoader imageLoader;
	int imageWidth;
	int imageHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.coupon_detail_layout);
		// The extra must be present, because the coupon's title is read on the next line.
		coupon = (Coupon)getIntent().getSerializableExtra(PARAM_COUPON);
		this.setTitle("优惠 - " + coupon.getTitle());
	    ActionBar bar = this.getActionBar();
	    bar.setDisplayHomeAsUpEnabled(true);
	    
		imageLoader = new ImageThreadLoader();
		imageWidth = DeviceUtil.getWidthPX();
		// Full screen width by four fifths of the height; for example, 1080 x 1920 gives 1080 x
		// 1536.
		imageHeight = DeviceUtil.getHeightPX()*4/5;
		imageLoader.setBitmapSize(imageWidth, imageHeight);
	    
	    populateContent();
	}
	
	protected void populateContent(){
		final ImageView image = (ImageView)findViewById(R.id.item_image);
	    
	    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    ViewGroup.LayoutParams lp = image.getLayoutParams();
	    lp.width = imageWidth;
	    lp.height = imageHeight;	    
	    image.setLayoutParams(lp);
	    
	    if(image != null){
			String imageUri = DealService.getCouponImageUri(coupon, 0, false);			
			// A null or empty URI shows a transparent image instead of loading.
			if(imageUri!=null && imageUri.length() > 0){
				Bitmap cachedImage = null;
				final String imgUrl = ServiceProxy.getFullUrl(imageUri);
				try {
					// Only one image is on this screen, so the listener sets the late bitmap
					// directly.
					cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {
						public void imageLoaded(Bitmap imageBitmap) {
							image.setImageBitmap(imageBitmap);
						}
					});
				} catch (MalformedURLException e) {
					Logger.e("DealArrayAdapter",  "populateContent", "Bad remote image URL: " + imgUrl, e);
				}

				if (cachedImage != null) {
					image.setImageBitmap(cachedImage);
				}
			}else{
				image.setImageResource(android.R.color.transparent);
			}
	    }
	   
		
	}
	
    // Callback when Coupon image is clicked
    public void onClickCoupon(View v) {
    	onBackPressed();
    }
    
	public void onSelectCouponDetail(MenuItem item){
	    // Does nothing when the coupon has no landing URL.
	    if(coupon.getLandUrl()!=null && coupon.getLandUrl().length()!=0){
			if(WebViewActivity.embedded()){
				// cloneFilter copies this intent's action, data, type and categories but not its
				// extras, so the coupon extra is not passed on.
				Intent intent = getIntent().cloneFilter();
		    	intent.setClass(this, WebViewActivity.class);
		    	intent.putExtra("param_title", "海狗特选");
		    	intent.putExtra("param_url", coupon.getLandUrl());
		    	startActivity(intent);
			}else{
			    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(coupon.getLandUrl()));
			    startActivity(browserIntent);	
			}
	    }

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.coupon_detail_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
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
}
