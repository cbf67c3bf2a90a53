/*
 * Shows one product's detail after fetching it through ProductService. onCreate registers a local
 * broadcast receiver and then starts the service with the product id. When the reply arrives,
 * populateProduct fills the title, description and chain-store text and puts the product images on
 * the stack view. Choosing an image in the stack, and the first image after each load, goes
 * through onItemSelected, which loads the preview into imageView1 sized from the screen width. The
 * receiver stays registered until onDestroy.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.StackView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import mproduct.Product;

import gallerio.Image;
import gallerio.app.ServiceProxy;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.ProductService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;

public class ProductDetailActivity extends Activity implements MyStackView.ItemSelectedListener {
	
	/**
	 * Intent extra keys: ID carries the product id string to fetch, and CATEGORY_TITLE carries the
	 * text shown on the back button.
	 */
	public static String ID = "id";
	public static String CATEGORY_TITLE = "category_title";
	
    private static String CLASS_NAME = ProductDetailActivity.class.getName();

    private ImageThreadLoader imageLoader = new ImageThreadLoader();
    private String category_title = null;
    
    /**
     * Takes the service reply; the Product comes from the "ret" extra and goes straight to
     * populateProduct.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.enter(CLASS_NAME, "BroadcastReceiver.onReceive");
			if (intent.getAction().equals(ProductService.ACTION_RETRIEVE_PRODUCT)) {
				Product product = (Product) intent.getSerializableExtra("ret");
				Logger.d(CLASS_NAME, "BroadcastReceiver.onReceive", "Got " + product);			
				populateProduct(product);
			}
			Logger.exit(CLASS_NAME, "BroadcastReceiver.onReceive");
		}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter(CLASS_NAME, "onCreate", savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.product_detail_title_bar);		        
		String productId = this.getIntent().getStringExtra(ID);
		final String categoryTitle = this.getIntent().getStringExtra(CATEGORY_TITLE);
		// Registered before startService, so the reply cannot be broadcast before a receiver is
		// listening.
		LocalBroadcastManager.getInstance(this)
	            .registerReceiver(messageReceiver, new IntentFilter(ProductService.ACTION_RETRIEVE_PRODUCT));
		Intent intent = new Intent(this, ProductService.class);
        intent.setAction(ProductService.ACTION_RETRIEVE_PRODUCT);
        intent.putExtra("id", productId);
        startService(intent);
        /*
         * Add the title bar.
         */
        Button bButton = (Button) this.findViewById(R.id.back);
        // The back button is labelled with the category name passed from the product grid.
        bButton.setText(categoryTitle);
        bButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {				
				ProductDetailActivity.this.finish();
			}
		});	        		
		StackView svImages = (StackView) this.findViewById(R.id.svImages);
		// Both plain AdapterView listeners on the stack only log. The large image follows the
		// MyStackView listener set after them, which requires the svImages layout element to be a
		// MyStackView and reports choices to onItemSelected(Object).
		svImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Logger.enter(CLASS_NAME, "onItemClick", arg0, arg1, arg2, arg3);				
			}			
		});
		svImages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Logger.enter(CLASS_NAME, "onItemSelected", arg0, arg1, arg2, arg3);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}			
		});
		
		((MyStackView) svImages).setItemSelectedListener(this);
		Logger.exit(CLASS_NAME, "onCreate");
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/**
	 * Each call builds a new ImageStackAdapter over the product's image list, so a repeated
	 * broadcast replaces the stack contents.
	 */
	private void populateProduct(Product product) {
		Logger.enter(CLASS_NAME, "populateProduct");
		TextView tvTitle = (TextView) this.findViewById(R.id.tvProductTitle);
		tvTitle.setText(product.getTitle());
		TextView tvDescription = (TextView) this.findViewById(R.id.tvDescritpion);
		tvDescription.setText(product.getDescription());		
		TextView tvManufactory = (TextView) this.findViewById(R.id.tvManufactory);
		tvManufactory.setText(product.getChainStore());
		/*
		 * Attach the images.
		 */
		StackView svImages = (StackView) this.findViewById(R.id.svImages);
		List<Image> images = product.getImages();
		ImageStackAdapter isa = new ImageStackAdapter(getApplicationContext(), 
				R.layout.image, 0, images);
		svImages.setAdapter(isa);
		// Shows the first image in the large view at once; a null or empty image list leaves that
		// view as it was.
		if (images != null && images.size() > 0) {
			onItemSelected(images.get(0));
		}
		Logger.exit(CLASS_NAME, "populateProduct");
	}

	@Override
	public void onItemSelected(Object item) {
		Logger.enter(CLASS_NAME, "onItemSelected", item);
		// The item is used as a gallerio Image, and its preview path is turned into a full URL
		// through ServiceProxy.
		if (item != null) {
			Bitmap cachedImage = null;			
			final Image image = (Image) item;
			final String imgUrl = ServiceProxy.getFullUrl(image.getPreview());
	        final ImageView iv = (ImageView) this.findViewById(R.id.imageView1);
			try
            {
				Logger.d(CLASS_NAME, "onItemSelected", "load image for: " + image.getTitle());									
				// A non-null return is treated as an image available now and drawn below.
				// Otherwise the listener draws the image when its load finishes, and both paths
				// apply the same sizing.
				cachedImage = imageLoader.loadImage(imgUrl, new ImageThreadLoader.ImageLoadedListener() {											
            		public void imageLoaded(Bitmap imageBitmap) {
            			Logger.d(CLASS_NAME, "onItemSelected", image.getTitle() + ", Image loaded: " + imgUrl);
            			float imageWidth;
            			// Keeps the aspect ratio: width is the screen width less 100 px, and
            			// height is that width times height over width. For example, a 400 by 300
            			// bitmap on a 1080 px screen becomes 980 by 735.
            			float ratio = (float)imageBitmap.getHeight() / (float) imageBitmap.getWidth();
            			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            			imageWidth = (float)DeviceUtil.getWidthPX() - 100;
						ViewGroup.LayoutParams lp = iv.getLayoutParams();
						lp.width = (int) imageWidth;
						lp.height = (int)(imageWidth * ratio);
						iv.setLayoutParams(lp);            			
            			iv.setImageBitmap(imageBitmap);
            			iv.setImageBitmap(imageBitmap);
            		}     				            		
            	});
            }
            catch (MalformedURLException e) 
            {
        		Logger.e(CLASS_NAME, "onItemSelected", "Bad remote image URL: " + imgUrl, e);
            }
			if (cachedImage != null) {
				float imageWidth;
    			float ratio = (float)cachedImage.getHeight() / (float) cachedImage.getWidth();
    			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    			imageWidth = (float)DeviceUtil.getWidthPX() - 100;
				ViewGroup.LayoutParams lp = iv.getLayoutParams();
				lp.width = (int) imageWidth;
				lp.height = (int)(imageWidth * ratio);
				iv.setLayoutParams(lp);
				iv.setImageBitmap(cachedImage);								
			}
		}
		
	}
	
    /**
     * Array adapter for StackItem rows. It reuses convertView when given, otherwise inflates
     * R.layout.item, then binds the item's caption and drawable; the drawable is set only when the
     * text view is found.
     */
    public class StackAdapter extends ArrayAdapter<StackItem>
	{
		private ArrayList<StackItem> items;
        private Context ctx;

        public StackAdapter(Context context, int textViewResourceId, ArrayList<StackItem> objects) {
                super(context, textViewResourceId, objects);
                this.items = objects;
                this.ctx = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.item, null);
                }
                StackItem m = items.get(position);
                if (m != null) {
                    TextView text = (TextView) v.findViewById(R.id.textView1);
                    ImageView img = (ImageView) v.findViewById(R.id.imageView1);
                    if(text != null) {
                    	text.setText(m.itemText);                            
                    	img.setImageDrawable(m.itemPhoto);
                    }
                }
                return v;
        }
	}
	
	/**
	 * Holder pairing a caption with a drawable for StackAdapter rows.
	 */
	public class StackItem {
        public String itemText;
        public Drawable itemPhoto;

        public StackItem(String text, Drawable photo) {
                itemPhoto = photo;
                itemText = text;
        }
	}
	
}
