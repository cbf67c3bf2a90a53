/*
 * Runs deal lookups on an IntentService worker thread, where the intent's action chooses a coupon
 * search, a hot-item retrieval or a combined fetch. Arguments arrive positionally in a serialized
 * ArrayList extra. For those three actions the result list is stored back in the same intent under
 * the return key, and that intent is broadcast locally to receivers registered for the action.
 * Lookups go through ServiceProxy, and failures become empty lists. Two static helpers choose
 * image URLs for display.
 */
package gallerio.app.haigou.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import mproduct.Coupon;
import mproduct.SaleItem;

import gallerio.Image;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

public class DealService extends IntentService {
	
	private static final String CLASS_NAME = DealService.class.getName();
	
	public static final String ACTION_SEARCH_COUPON = CLASS_NAME + ".searchCoupon";
	public static final String ACTION_RETRIEVE_HOTITEMS = CLASS_NAME + ".retrieveHotItems";
	public static final String ACTION_FETCH_SALES_AND_COUPON = CLASS_NAME + ".fetchSalesAndCoupon";
	public static final String PARAMETERS = "parameters";
	public static final String RETURN_DATA = "ret";

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
	
		Logger.enter(CLASS_NAME, "onHandleIntent");
		String action = intent.getAction();
		// Arguments are positional: the search action reads the filter from element 0 and an
		// optional order from element 1, while both hot-item arguments default to empty strings
		// when absent.
		ArrayList parameters = (ArrayList) intent.getSerializableExtra(PARAMETERS);
		
		if(action.equals(ACTION_SEARCH_COUPON)) {
			String filter = (String) parameters.get(0);
			String order = "";
			if(parameters.size()>1) {
				order = (String) parameters.get(1);
			}
			List<Coupon> ret = searchCoupon(filter, order);
			intent.putExtra(RETURN_DATA, (ArrayList<Coupon>)ret);
		}
		else if(action.equals(ACTION_RETRIEVE_HOTITEMS)) {
			String page = "";
			if(parameters.size()>0) {
				page = (String) parameters.get(0);
			}
			String fields = "";
			if(parameters.size()>1) {
				fields = (String) parameters.get(1);
			}
			List<SaleItem> ret = retrieveHotItems(page, fields);
			intent.putExtra(RETURN_DATA, (ArrayList<SaleItem>)ret);
		}
		else if(action.equals(ACTION_FETCH_SALES_AND_COUPON)) {
			ArrayList<Object> ret = (ArrayList<Object>) fetchSalesAndCoupon();
			intent.putExtra(RETURN_DATA, ret);
		}
		
		// The incoming intent is rebroadcast with its original action, so the sender's receiver
		// gets the reply; an unrecognised action is echoed back with no result attached.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}
	
	
	/**
	 * Private methods for doing the Intent tasks.
	 */

	private List<Coupon> searchCoupon(String filter, String order) {
		
		List<Coupon> coupons = null;
		try{
			coupons = ServiceProxy.getService().getCouponManager().search(filter, order);
			Logger.d(CLASS_NAME, "searchCoupon", "searchCoupon returned "+(coupons!=null?coupons.size():null)+". criteria:"+filter+", page:"+order);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		// A null result or any exception yields an empty list, so the caller receives a list
		// instead of null.
		if(coupons == null) coupons = new ArrayList<Coupon>();
		
		return coupons;
	}

	
	private List<SaleItem> retrieveHotItems(String page, String fields) {
		
		List<SaleItem> items = null;
		try{
			items = ServiceProxy.getService().getSaleItemManager().retrieveHotItems(page, fields);
			Logger.d(CLASS_NAME, "retrieveSaleItems", "retrieveSaleItems returned "+(items!=null?items.size():null)+". page:"+page+", fields:"+fields);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		if(items == null) items = new ArrayList<SaleItem>();
		
		return items;
	}


	/**
	 * Hot items come first, then coupons, in one untyped list, so receivers must check each
	 * element's type; both lookups get empty strings for every argument.
	 */
	private List<Object> fetchSalesAndCoupon() {
		
		List<Object> all = new ArrayList<Object>();
		
		List<SaleItem> ret1 = retrieveHotItems("", "");
		if(ret1!=null) all.addAll(ret1);
		
		List<Coupon> ret2 = searchCoupon("", "");
		if(ret2!=null) all.addAll(ret2);
		
		return all;
	}
	
	/**
	 * Takes the thumbnail or the preview of image imageNum, depending on the flag, and falls back
	 * to the coupon's own URL when the index is out of range, the image is null, or its URL is
	 * empty. With two images, imageNum 2 fails size() > 2, so getImageUrl() is returned.
	 */
	public static String getCouponImageUri(Coupon coupon, int imageNum, boolean thumbnail){
		
		String imageUrl = null;
		
		if(coupon == null)
			return null;
		
		// get thumbnail or preview url of the image, fall back to the coupon's image url
		List<Image> imageList = coupon.getImages();
		if(imageList != null && imageList.size() > imageNum) {
			Image image = imageList.get(imageNum);
			if(image != null) {
				if(thumbnail)
					imageUrl = image.getThumbnail();
				else
					imageUrl = image.getPreview();
			}
		}
		
		if(imageUrl == null || imageUrl.length() == 0) {
			imageUrl = coupon.getImageUrl();
		}

		return imageUrl;
	}
	
	/**
	 * There is no fallback: with three URLs, imageNum 3 returns null.
	 */
	public static String getSaleItemImageUri(SaleItem item, int imageNum){
		
		String imageUrl = null;
		
		if(item == null)
			return null;
		
		// get picture url
		List<String> imageUrlList = item.getImageUrls();
		if(imageUrlList != null && imageUrlList.size() > imageNum) {
			imageUrl = imageUrlList.get(imageNum);
		}
		return imageUrl;
	}
	
	
	public DealService(String name) {
		super(name);
	}
	
	/**
	 * Android creates the service through this public no-argument constructor, which supplies the
	 * worker thread name.
	 */
	public DealService() {
		super("Deal Service");
	}
}
