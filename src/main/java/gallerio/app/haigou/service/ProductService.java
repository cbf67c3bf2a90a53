/*
 * Runs product, category and setup requests off the main thread and sends each result back as a
 * local broadcast. A caller starts the service with an intent that holds one of the action strings
 * below, plus a PARAMETERS string list or a PARAMETER_ID extra. onHandleIntent picks a private
 * fetch method by action, puts its result under RETURN_DATA and rebroadcasts that same intent, so
 * receivers listen for the action they sent. The static helpers format prices, image links and
 * hyphen-split term names for display.
 */
package gallerio.app.haigou.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import mproduct.Product;
import mproduct.ProductException;
import mproduct.ProductMatrix;

import gallerio.Image;
import gallerio.TaxonomyException;
import gallerio.Term;
import gallerio.Vocabulary;
import gallerio.app.ServiceProxy;
import gallerio.app.util.Logger;

public class ProductService extends IntentService {
	
	/**
	 * Extra key for an ArrayList<String> of positional arguments, read by index: 0 is the filter
	 * or terms, 1 an optional page string, 2 optional fields.
	 */
	public static final String PARAMETERS = "parameters";
	public static final String PARAMETER_ID = "id";
	
	private static final String CLASS_NAME = ProductService.class.getName();
	
	/**
	 * Extra key under which each handled request's result is added to the broadcast intent.
	 */
	public static final String RETURN_DATA = "ret";	
	
	public static final String ACTION_INIT_HAIGOU_SYSTEM = CLASS_NAME
			+ ".initSystem";
	public static final String ACTION_SEARCH_BY_TERMS = CLASS_NAME
			+ ".searchByTerms";
	public static final String ACTION_RETRIEVE_MATRIX = CLASS_NAME
			+ ".retrieveMatrix";
	public static final String ACTION_RETRIEVE_HOTPRODUCTS = CLASS_NAME
			+ ".retrieveHotProducts";
	public static final String ACTION_RETRIEVE_VOCABULARY = CLASS_NAME
			+ ".retrieveVocabulary";
	public static final String ACTION_RETRIEVE_PRODUCT = CLASS_NAME 
			+ ".retrieveProduct";
	
	public ProductService(){
		super("Product Service");
	}
	
	public ProductService(String name) {
		super(name);
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.enter(CLASS_NAME, "onHandleIntent");

		String action = intent.getAction();

		ArrayList<String> parameters = (ArrayList<String>) 
				intent.getSerializableExtra(PARAMETERS);

		if (action.equals(ACTION_INIT_HAIGOU_SYSTEM)) {
			boolean ret = HaigouSystem.init(getApplication());
			intent.putExtra(RETURN_DATA, ret);
		} else if (action.equals(ACTION_RETRIEVE_MATRIX)) {
			// Unlike the search actions, a missing page here becomes an empty string rather than
			// "0,10".
			String filter = parameters.get(0);
			String page = "";
			if (parameters.size() > 1) {
				page = parameters.get(1);
			}
			intent.putExtra(RETURN_DATA,
					(ArrayList<ProductMatrix>) retrieveMatrix(filter, page));
		} else if (action.equals(ACTION_SEARCH_BY_TERMS)) {
			String terms = parameters.get(0);
			String page = "0,10";
			if (parameters.size() > 1) {
				page = parameters.get(1);
			}

			String fields = "";
			if (parameters.size() > 2) {
				fields = parameters.get(2);
			}

			intent.putExtra(RETURN_DATA,
					(ArrayList<Product>) searchByTerms(terms, page, fields));

		} else if (action.equals(ACTION_RETRIEVE_HOTPRODUCTS)) {
			String terms = parameters.get(0);
			String page = "0,10";
			if (parameters.size() > 1) {
				page = parameters.get(1);
			}

			String fields = "";
			if (parameters.size() > 2) {
				fields = parameters.get(2);
			}

			intent.putExtra(RETURN_DATA,
					(ArrayList<Product>) retrieveHotProducts(terms, page,
							fields));
		} else if (action.equals(ACTION_RETRIEVE_VOCABULARY)) {
			Vocabulary va = retrieveProductCategories();
			intent.putExtra(RETURN_DATA, va);
		} else if (action.equals(ACTION_RETRIEVE_PRODUCT)) {
			// This action takes its argument from the PARAMETER_ID extra, not from the PARAMETERS
			// list.
			Product product = retrieveProduct(intent.getStringExtra(PARAMETER_ID));
			intent.putExtra(RETURN_DATA, product);
		}		
		
		// The incoming intent is broadcast again, so it keeps its action and now carries the
		// result.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
		Logger.exit(CLASS_NAME, "onHandleIntent");
	}
	
	/**
	 * Returns null if the product manager throws, because the catch leaves matrix unset.
	 */
	private List<ProductMatrix> retrieveMatrix(String filter, String page) {
		List<ProductMatrix> matrix = null;
		try {
			matrix = ServiceProxy.getService().getProductManager()
					.retrieveProductMatrix(filter, page);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return matrix;
	}
	
	private List<Product> retrieveHotProducts(String filter, String page,
			String fields) {
		List<Product> products = null;
		try {
			products = ServiceProxy.getService().getProductManager()
					.retrieveHotProducts(filter, page, fields);

			Logger.d(CLASS_NAME, "retrieveHotProducts",
					"retrieveHotProducts returned " + (products == null ? null : products.size()) + ". filter:"
							+ filter + " page:" + page + " fields:" + fields);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Empty list in place of null, whether the call threw or returned nothing, so receivers
		// get a list.
		return products == null ? new ArrayList<Product>() : products;
	}
	
	private List<Product> searchByTerms(String terms, String page, String fields) {
		List<Product> products = null;
		try {
			products = ServiceProxy.getService().getProductManager().searchByTerms(terms, page, fields);
			Logger.d(CLASS_NAME, "searchByTerms",
					"searchByTerms returned " + (products == null ? null : products.size()) + ". terms:" + terms
					+ " page:" + page + " fields:" + fields);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return products == null ? new ArrayList<Product>() : products;
	}
	
	/**
	 * Only TaxonomyException is caught, so voca stays null on that failure and the broadcast
	 * carries null.
	 */
	private Vocabulary retrieveProductCategories() {
		Logger.enter(CLASS_NAME, "retrieveProductCategories");
		
		Vocabulary voca = null;
		
		try {
			Logger.i(CLASS_NAME, "retrieveProductCategories", 
					"retrieving product categories...");
			voca = ServiceProxy.getService().getTaxonomyManager()
					.retrieveVocabulary(HaigouSystem.PRODUCT_CATEGORIES_VOCAB_ID);
			
		} catch (TaxonomyException te) {
			te.printStackTrace();
		}
		
		Logger.exit(CLASS_NAME, "retrieveProductCategories", voca);
		
		return voca;
	}

	/**
	 * Only ProductException is caught, and on it the result is null.
	 */
	private Product retrieveProduct(String id) {
		Logger.enter(CLASS_NAME, "retrieveProduct", id);
		
		Product product = null;
		
		try {
			Logger.i(CLASS_NAME, "retrieveProduct", 
					"retrieving product " + id + " ...");
			product = ServiceProxy.getService().getProductManager().retrieve(id);
		} catch (ProductException pe) {
			pe.printStackTrace();
		}
		
		Logger.exit(CLASS_NAME, "retrieveProduct", product);
		
		return product;
	}
	
	/**
	 * Keeps the text after the first space and makes sure it starts with '$'. For example, "USD
	 * 12.50" gives "$12.50" and "$5" is left as is. Null or blank input gives "".
	 */
	public static String processPrice(String s) {
		String p;
		if ((s == null) || (s.trim().length() == 0)) {
			p = "";
		} else {
			p = s.trim();
			int pos = p.indexOf(" ");
			if (pos > 0) {
				p = p.substring(pos+1);
			}
			
			if (p.charAt(0) != '$') {
				p = "$" + p;	
			}
		}
		
		return p;
	}
	
	/**
	 * True only when the chain store, once trimmed, is non-empty and not the one excluded literal;
	 * null items give false.
	 */
	public static boolean checkChainStore(Product item) {
		boolean ret = false;
		if ((item != null) && (item.getChainStore() != null)) {
			String chainStore = item.getChainStore()
					.trim();
			ret = (chainStore.length() != 0)
					&& (chainStore.equals("gilt") == false);
		}
		return ret;
	}
	
	/**
	 * Uses the default image URL first. If that is null or empty, it falls back to the first
	 * image's thumbnail, then its preview. The result is null when none exist.
	 */
	public static String getProductImageUri(Product item) {
		String uri = null;
		
		if (item != null) {
			uri = item.getDefaultImageUrl();
			if ((uri == null) || (uri.length() == 0)) {
				Image img = null;
				List<Image> imgs = item.getImages();
				if ((imgs != null) && (imgs.size() > 0)) {
					img = imgs.get(0);
				}

				if (img != null) {
					uri = img.getThumbnail();
					if (uri == null) {
						uri = img.getPreview();
					}
				}
			}
		}
		
		return uri;
		
	}
	
	/**
	 * Joins the first two hyphen-separated parts with two spaces. For example, "Bags - Bao" gives
	 * "Bags  Bao", while "Bags-Bags" gives "Bags". A name of only "-" splits into no parts and
	 * yields "".
	 */
	public static String getTermEnglishChinese(Term item) {
		if ((item != null) && (item.getName() != null)) {
			String[] words = item.getName().split("-");
			if (words.length > 1) {
				return words[0].trim().equals(words[1].trim()) 
							? words[0].trim() 
							: words[0].trim() + "  " + words[1].trim();
			} else if (words.length > 0) {
				return words[0].trim();
			}
		}
		return "";
	}
	
	public static String getTermEnglishName(Term item) {
		if ((item != null) && (item.getName() != null)) {
			String[] words = item.getName().split("-");
			if (words.length > 0) {
				return words[0].trim();
			}
		}
		return "";
	}

	/**
	 * With no hyphen, the whole trimmed name is returned instead of an empty string.
	 */
	public static String getTermChineseName(Term item) {
		String s;
		
		if ((item != null) && (item.getName() != null)) {
			String[] words = item.getName().split("-");
			s = words.length > 1 ? words[1].trim() : item.getName().trim(); 
		} else {
			s = "";
		}
		
		return s;
	}
	
}
