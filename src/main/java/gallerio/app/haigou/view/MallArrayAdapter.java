/*
 * Fills rows describing a Store: Chinese and original titles, description, a trimmed address,
 * distance in kilometres, and a thumbnail. Thumbnails come from ImageThreadLoader at a fixed size
 * of 64×48 dp converted to pixels. The same pixel size is applied to each ImageView's layout
 * params, so the decoded bitmaps and the views match. The image view's tag holds its Store, so an
 * async callback draws only if the view still shows that store.
 */
package gallerio.app.haigou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.util.List;

import mproduct.Store;

import gallerio.Location;
import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.StoreService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class MallArrayAdapter extends ArrayAdapter<Store> {
	private static final String CLASS_NAME = MallArrayAdapter.class.getName();

	private int resourceId;
	/**
	 * Pixel sizes come from dp2px in the constructor and are used both for the loader's bitmap
	 * size and for each row's image layout params.
	 */
	private int imageWidth;
	private int imageHeight;
	private ImageThreadLoader imageLoader;

	public MallArrayAdapter(Context context, int resource, int textViewResourceId, List<Store> objects) {
		super(context, resource, textViewResourceId, objects);
		this.resourceId = resource;
		imageWidth = (int) DeviceUtil.dp2px(64f);
		imageHeight = (int) DeviceUtil.dp2px(48f);
		imageLoader = new ImageThreadLoader();
		imageLoader.setBitmapSize(imageWidth, imageHeight);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resourceId, parent, false);
		}

		// Reads from the list held by the superclass.
		final Store store = getItem(position);
		v.setTag(store);
		if (store != null) {
			TextView title1 = (TextView) v.findViewById(R.id.mall_title);
			TextView title2 = (TextView) v.findViewById(R.id.mall_title2);
			final ImageView image = (ImageView) v.findViewById(R.id.mall_image);
			TextView desc = (TextView) v.findViewById(R.id.mall_desc);
			TextView addr = (TextView) v.findViewById(R.id.mall_addr);
			TextView dist = (TextView) v.findViewById(R.id.mall_dist);
			
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setTag(store);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			lp.width = imageWidth;
			lp.height = imageHeight;
			image.setLayoutParams(lp);
			
			if (title1 != null) {
				// The Chinese name is preferred and the title is the fallback; with no Chinese
				// name, both title lines show the same title.
				title1.setText((store.getChinese() == null) ? store.getTitle() : store.getChinese());
			}
			
			if (title2 != null) {
				title2.setText(store.getTitle());
			}
			
			if (desc != null) {
				desc.setText(store.getDescription());
			}
			
			Location loc = store.getLocation();
			if (loc != null) {
				if (addr != null) {
					// Example: address " 1 Main St " with city "Metro" gives "1 Main St, Metro";
					// the city is added only after a non-empty address, so a city alone yields an
					// empty string.
					StringBuilder sb = new StringBuilder();
					if (loc.getAddress() != null) {
						sb.append(loc.getAddress().trim());
					}
					if ((sb.length() > 0) && (loc.getCity() != null)) {
						sb.append(", ").append(loc.getCity().trim());
					}
					addr.setText(sb.toString());
				}
				if (dist != null) {
					// Distance is divided by 1000 and shown with one decimal place: 2340 becomes
					// "2.3" followed by the unit suffix.
					dist.setText(String.format("%.1f 公里", ((double)loc.getDistance()) / 1000d));
				}
			} else {
				// Clears the text so a recycled row does not keep the previous store's address and
				// distance.
				addr.setText("");
				dist.setText("");
			}
			
			if (image != null) {
				// Stores without an image URI get a transparent image; all others go through the
				// loader.
				String imageUri = StoreService.getStoreImageUri(store);
				if ((imageUri != null) && (imageUri.length() > 0)) {
					Bitmap cachedImage = null;
					final String imgUrl = ServiceProxy.getFullUrl(imageUri);
					try {
						cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {
							public void imageLoaded(Bitmap imageBitmap) {
								// The identity check against the tag keeps a late bitmap off a row
								// that has since been reused for another store.
								if (image.getTag() == store)
									image.setImageBitmap(imageBitmap);
								notifyDataSetChanged();
							}
						});
					} catch (MalformedURLException e) {
						Logger.e(CLASS_NAME, "getView", "Bad remote image URL: " + imgUrl, e);
					}
					if (cachedImage != null) {
						image.setImageBitmap(cachedImage);
					}
				} else {
					image.setImageResource(android.R.color.transparent);
				}
			}
		}
		return v;
	}

}
