/*
 * Backs the category grid. Each tile gets its label and a picture sized from the screen width, and
 * the picture comes either from a remote URL through an ImageThreadLoader or from a local
 * resource. getView reuses recycled tiles and fills them through populateCategoryItem. The list
 * passed to the constructor is kept as given and answers count, items and ids.
 */
package gallerio.app.haigou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.util.List;

import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.view.category.Category;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class CategoryItemAdapter extends BaseAdapter {
		
	private static final String CLASS_NAME = CategoryItemAdapter.class.getName();
	
	private int resourceId;
	private ImageThreadLoader imageLoader = new ImageThreadLoader();

	private List<Category> categories = null;

	private Context context = null;
	private Context getContext() {
	    return context;
	}

	public CategoryItemAdapter(Context context, int resource, int textViewResourceId, List<Category> objects) {
		super();
		resourceId = resource;
		this.context = context;
		categories = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Logger.d(CLASS_NAME, "getView", "invlate ...");
			v = vi.inflate(resourceId, parent, false);
		}
		Category category = (Category) getItem(position);
		if (category != null && v != null) {
			populateCategoryItem(v, category);
		}
		return v;
	}

	private void populateCategoryItem(View v, final Category category) {
		
		// Integer math until the float: on a 1080 px wide screen, 1080/2 - 10 = 530 wide and 230 *
		// 530 / 252 = 483.7, cast to 483 high, keeping the 252:230 tile shape.
		final float imageWidth = DeviceUtil.getWidthPX()/2 - 10;
		final float imageHeight = 230f * imageWidth/252f ; //252x230f
		
		final TextView termTitle = (TextView) v.findViewById(R.id.textCategory);
		final ImageView termImage = (ImageView) v.findViewById(R.id.imageCatetory);
		termImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    ViewGroup.LayoutParams lp = termImage.getLayoutParams();
	    lp.width = (int) imageWidth;
	    lp.height = (int) imageHeight;		
	    termImage.setLayoutParams(lp);
	    // A recycled tile takes only the image of the category it shows now.
	    termImage.setTag(category);
	    
		if (termTitle != null) {
			termTitle.setText(category.getLabel());
		}
		
		
		if (termImage != null && category.getImageUrl() != null ) {
			Bitmap cachedImage = null;
			final String imgUrl = ServiceProxy.getFullUrl(category.getImageUrl());			
			try {
				Logger.d(CLASS_NAME, "populateCategoryItem", "load image for: " + category.getLabel());
				cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {
					public void imageLoaded(Bitmap imageBitmap) {
						Logger.d(CLASS_NAME, "populateCategoryItem", termTitle.getText() + ", Image loaded: " + imgUrl);
						// By the time a load finishes, the tile may show another category; the tag
						// check drops the bitmap in that case, but the data-set refresh still
						// runs.
						if (termImage.getTag() == category)
							termImage.setImageBitmap(imageBitmap);
			             
			            notifyDataSetChanged();
					}
				});

			} catch (MalformedURLException e) {
				// A malformed URL is only logged; cachedImage stays null, so the tile is cleared
				// below.
				Logger.e(CLASS_NAME,  "populateCategoryItem", "Bad remote image URL: " + imgUrl, e);
			}
			// A returned bitmap is shown at once. Otherwise the tile is emptied, so a recycled
			// view does not keep the last category's picture until one arrives through the
			// listener.
			if (cachedImage != null) {
				termImage.setImageBitmap(cachedImage);
			} else {
				termImage.setImageDrawable(null);
			}
		} else if (termImage != null && category.getImageResource() != 0 ) {
			termImage.setImageResource(category.getImageResource());
		}
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
