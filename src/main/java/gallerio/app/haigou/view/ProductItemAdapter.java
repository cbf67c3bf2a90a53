/*
 * Adapter for the product grid that binds each Product to a row inflated from the given layout.
 * getView reuses convertView, and populateProductItem sets the title and trimmed description and
 * shows a "more" toggle once the laid-out text exceeds five lines. It also loads the product image
 * through ImageThreadLoader, either at once or through a listener. The listener checks the view's
 * tag, so a late image lands only on a row still showing that product, and then calls
 * notifyDataSetChanged. The product list is kept as passed in, not copied.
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
import gallerio.app.haigou.view.product.Product;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class ProductItemAdapter extends BaseAdapter  {
	
	private ImageThreadLoader imageLoader = new ImageThreadLoader();
	private List<Product> products = null;
	private Context context = null;
	private final String CLASS_NAME = ProductItemAdapter.class.getName();
    private int resourceId;
	
	/**
	 * Resource is the row layout inflated in getView.
	 */
	public ProductItemAdapter(Context context, int resource,
			int textViewResourceId, List<Product> objects) {
		super();
		this.resourceId = resource;
		this.context = context;
		this.products = objects;
	}

	@Override
	public int getCount() {
		return this.products.size();
	}

	@Override
	public Object getItem(int position) {
		return this.products.get(position);
	}

	/**
	 * The grid's item id is the product id parsed as a long, so each id must be a decimal number.
	 * For example, "123" gives 123, while a non-numeric id throws NumberFormatException.
	 */
	@Override
	public long getItemId(int position) {
		return Long.parseLong(
				this.products.get(position).getId());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (v == null)
        {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Logger.d(CLASS_NAME, "getView", "invlate ...");
            // Inflating against parent with attachToRoot false keeps the row XML's layout params
            // without adding the view to the grid itself.
            v = vi.inflate(resourceId, parent, false);
        }
        Product product = (Product) getItem(position);
        if (product != null && v != null)
        {
        	populateProductItem(v, product);
        }
        return v;
    }
	
    private void populateProductItem(View v, final Product product) {
		final TextView productTitle = (TextView) v.findViewById(R.id.textTitle);
    	final ImageView productImage = (ImageView) v.findViewById(R.id.imageDefault);
    	final TextView productDescription = (TextView) v.findViewById(R.id.textDescription);    	
    	final TextView tvMore = (TextView) v.findViewById(R.id.textMore);
    	final TextView tvLess = (TextView) v.findViewById(R.id.textLess);
    	    	
        if(productTitle != null)
        {
        	productTitle.setText(product.getTitle());
        }
        
        if (productDescription != null ) {
        	// A null description shows as empty text, which stays under the five-line threshold
        	// and so keeps both toggles hidden.
        	productDescription.setText((product.getDescription() != null? product.getDescription().trim() : ""));
        	// The 5-line threshold matches setMaxLines(5) in the "less" handler, so the two stay
        	// in step. The line count is known only once the text is laid out, so it is read then.
        	productDescription.post(new Runnable() {
        		public void run() {
        			if (productDescription.getLineCount() > 5) {
        				tvMore.setVisibility(View.VISIBLE);
        				tvLess.setVisibility(View.GONE);
        			} else {
        				tvMore.setVisibility(View.GONE);
        				tvLess.setVisibility(View.GONE);
        			}
        		}
        	});
        }
                
        if (tvMore != null) {
        	tvMore.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {										
					// Expanding removes the line limit entirely, then swaps which toggle is
					// visible.
					productDescription.setMaxLines(Integer.MAX_VALUE);
					tvMore.setVisibility(View.GONE);
					tvLess.setVisibility(View.VISIBLE);
				}
			});
        }
        
        if (tvLess != null) {
        	tvLess.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {										
					productDescription.setMaxLines(5);
					tvMore.setVisibility(View.VISIBLE);
					tvLess.setVisibility(View.GONE);
				}
			});
        }
        
        if(productImage != null) 
        {
        	// A recycled row takes only the image of the product it shows now. With no image URL,
        	// the picture and size of the product it showed before are dropped.
        	productImage.setTag(product);
        	if (product.getImageUrl() != null) {
	        	Bitmap cachedImage = null;
	        	final String imgUrl = ServiceProxy.getFullUrl(product.getImageUrl());           	
	            try
	            {
	            	Logger.d(CLASS_NAME, "populateProductItem", "load image for: " + product.getTitle());
	            	cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {	            				            		
	            		public void imageLoaded(Bitmap imageBitmap) {
	            			float imageWidth;
	            			// The tag test uses identity, so the bitmap is applied only if this
	            			// row has not been rebound to another Product object since the
	            			// request; a null bitmap is ignored.
	            			if (imageBitmap != null && productImage.getTag() == product) {
		            			float ratio = (float)imageBitmap.getHeight() / (float) imageBitmap.getWidth();
		            			productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		            			// Full screen width with the aspect ratio kept: a 300 by 450
		            			// bitmap on a 720 px screen becomes 720 by 1080.
		            			imageWidth = (float)DeviceUtil.getWidthPX();
								ViewGroup.LayoutParams lp = productImage.getLayoutParams();
								lp.width = (int) imageWidth;
								lp.height = (int)(imageWidth * ratio);
								productImage.setLayoutParams(lp);            			
		            			productImage.setImageBitmap(imageBitmap);
		            			// Tells the grid its data changed, so rows are laid out again for
		            			// the new image height.
		            			notifyDataSetChanged();
	            			}
	            		}	            				            		
	            	});
	            }
	            catch (MalformedURLException e) 
	            {
            		Logger.e(CLASS_NAME, "populateProductItem", "Bad remote image URL: " + imgUrl, e);
	            }
	            if (cachedImage != null) {
        			float imageWidth;
        			float ratio = (float)cachedImage.getHeight() / (float) cachedImage.getWidth();
        			productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        			imageWidth = (float)DeviceUtil.getWidthPX();
					ViewGroup.LayoutParams lp = productImage.getLayoutParams();
					lp.width = (int) imageWidth;
					lp.height = (int)(imageWidth * ratio);
					productImage.setLayoutParams(lp);
					productImage.setImageBitmap(cachedImage);								
				}
        	} else {
        		productImage.setImageDrawable(null);
        		productImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        		productImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        	}
        }
    }

	private Context getContext() {
		return context;
	}
}
