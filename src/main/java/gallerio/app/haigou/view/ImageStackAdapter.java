/*
 * Binds a list of Image items to recycled row views and fills each row's ivImage with the item's
 * thumbnail through ImageThreadLoader. A bitmap returned right away is shown at once; otherwise
 * the view is cleared and the listener sets the bitmap later. The view's tag records which Image
 * it currently shows, so a late callback cannot draw onto a row that has been reused.
 */
package gallerio.app.haigou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.util.List;

import gallerio.Image;
import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class ImageStackAdapter extends ArrayAdapter<Image> {
	private static final String CLASS_NAME = ImageStackAdapter.class.getName();

    private int resourceId;
	private ImageThreadLoader imageLoader = new ImageThreadLoader();
    /**
     * The same list that is handed to the superclass; getView indexes into it directly by
     * position.
     */
    private List<Image> items = null;

	public ImageStackAdapter(Context context, int resource, int textViewResourceId, List<Image> objects) {
		super(context, resource, textViewResourceId, objects);
		this.resourceId = resource;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.enter(CLASS_NAME, "getView", position, convertView, parent);
		
		View v = convertView;
		
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without attaching (false) because the list view adds the row itself.
			v = vi.inflate(resourceId, parent, false);
		}

		final Image image = items.get(position);
		
		final ImageView iv = (ImageView) v.findViewById(R.id.ivImage);

		// Rows with no image, no thumbnail or no ivImage view are returned untouched, keeping
		// whatever the recycled view last showed.
		if ((image != null) && (image.getThumbnail() != null) && (iv != null)) {
			iv.setTag(image);
			Bitmap cachedImage = null;
			final String imgUrl = ServiceProxy.getFullUrl(image.getThumbnail());
			try {
				Logger.d(CLASS_NAME, "getView", "load image for: " + image.getTitle());
				// A non-null return is displayed immediately below; a later delivery goes through
				// the listener.
				cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {
					public void imageLoaded(Bitmap imageBitmap) {
						Logger.d(CLASS_NAME, "getView", image.getTitle() + ", Image loaded: " + imgUrl);
						// Identity check against the tag skips the bitmap if the view now belongs
						// to another Image; notifyDataSetChanged still runs so the list redraws.
						if (iv.getTag() == image)
							iv.setImageBitmap(imageBitmap);
						notifyDataSetChanged();
					}
				});
			} catch (MalformedURLException e) {
				Logger.e(CLASS_NAME, "getView", "Bad remote image URL: " + imgUrl, e);
			}
			if (cachedImage != null) {
				iv.setImageBitmap(cachedImage);
			} else {
				// Clears the recycled view so it does not show the previous row's thumbnail while
				// loading.
				iv.setImageDrawable(null);
			}
		}
		return v;
	}

}
