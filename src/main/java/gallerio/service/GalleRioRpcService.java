/*
 * Supplies every GalleRioService manager by wrapping this service object, and declares the RPC
 * hooks those managers call back into. Each getter builds a new manager on each call; none is
 * cached, so two calls give two separate objects that share only this service. A concrete subclass
 * provides the transport. Managers ask generateDefaultParams for a starting parameter vector for a
 * named method, append their own arguments, send it with execute, and pass the raw result together
 * with getResponseHelper to a helper that builds the domain object. The mproduct.service managers
 * receive this same instance.
 */
package gallerio.service;

import java.util.Vector;

import mproduct.CouponManager;
import mproduct.ProductItemManager;
import mproduct.ProductManager;
import mproduct.ProductReservationManager;
import mproduct.SaleItemManager;
import mproduct.ShoppingListManager;
import mproduct.StoreManager;
import mproduct.service.CouponManagerImpl;
import mproduct.service.ProductItemManagerImpl;
import mproduct.service.ProductManagerImpl;
import mproduct.service.ProductReservationManagerImpl;
import mproduct.service.SaleItemManagerImpl;
import mproduct.service.ShoppingListManagerImpl;
import mproduct.service.StoreManagerImpl;

import gallerio.ActivityManager;
import gallerio.AlbumManager;
import gallerio.AttractionManager;
import gallerio.AudioManager;
import gallerio.ChatManager;
import gallerio.CheckinManager;
import gallerio.CommentManager;
import gallerio.ConnectionManager;
import gallerio.FavoriteManager;
import gallerio.GroupManager;
import gallerio.ImageManager;
import gallerio.LikeManager;
import gallerio.GalleRioService;
import gallerio.MapManager;
import gallerio.RatingManager;
import gallerio.ServerLogger;
import gallerio.SessionManager;
import gallerio.TaxonomyManager;
import gallerio.TourManager;
import gallerio.TripManager;
import gallerio.TripOrderManager;
import gallerio.UserManager;
import gallerio.service.util.ResponseHelper;

public abstract  class GalleRioRpcService implements GalleRioService {
	
	/**
	 * Takes the vector that generateDefaultParams returned, after the manager has appended its
	 * arguments. It returns the raw reply. Every shown manager wraps the RpcException in its own
	 * exception type.
	 */
	public abstract Object execute(String methodName, Vector<Object> params) throws RpcException;
	
	/**
	 * Array form of execute, taking the same method names; the shown managers use only the Vector
	 * form.
	 */
	public abstract Object execute(String methodName, Object[] params) throws RpcException;
	
	/**
	 * The helper returned here is passed to ImageHelper, LikeHelper and RatingHelper so they can
	 * read the raw result of execute.
	 */
	public abstract ResponseHelper getResponseHelper();
	
	/**
	 * Callers append to the vector returned here before passing it to execute. Whatever this
	 * returns is therefore the leading part of the positional parameters, and it must not be null.
	 */
	public abstract Vector<Object> generateDefaultParams(String methodName) throws RpcException;

	public abstract void setSession(String key, String val);
	
	@Override
	public UserManager getUserManager() {
		return new UserManagerImpl(this);
	}

	@Override
	public ImageManager getImageManager() {
		return new ImageManagerImpl(this);
	}

	@Override
	public AttractionManager getAttractionManager() {
		return new AttractionManagerImpl(this);
	}
	
	@Override
	public TourManager getTourManager() {
		return new TourManagerImpl(this);
	}
	
	@Override
	public ActivityManager getActivityManager() {
		return new ActivityManagerImpl(this);
	}
	
	@Override
	public AlbumManager getAlbumManager() {
		return null;
	}

	@Override
	public AudioManager getAudioManager() {
		return null;
	}

	
	@Override
	public CheckinManager getCheckinManager() {
		return new CheckinManagerImpl(this);
	}

	@Override
	public ServerLogger getLogger() {
		return null;
	}

	@Override
	public MapManager getMapManager() {
		return new MapManagerImpl(this);
	}

	@Override
	public TripManager getTripManager() {
		return new TripManagerImpl(this);
	}

	@Override
	public TripOrderManager getTripOrderManager() {
		return new TripOrderManagerImpl(this);
	}
	
	
	@Override
	public CommentManager getCommentManager() {
		return new CommentManagerImpl(this);
	}

	
	@Override
	public RatingManager getRatingManager() {
		return new RatingManagerImpl(this);
	}


	@Override
	public ChatManager getMessageManager() {
		// Exposed as the message manager, but it builds a ChatManagerImpl.
		return new ChatManagerImpl(this);
	}


	@Override
	public SessionManager getSessionManager() {
		return new SessionManagerImpl(this);
	}


	@Override
	public LikeManager getLikeManager() {
		return new LikeManagerImpl(this);
	}
	
	@Override
	public ConnectionManager getConnectionManager() {
		return new ConnectionManagerImpl(this);
	}


	@Override
	public GroupManager getGroupManager() {
		return new GroupManagerImpl(this);
	}


	@Override
	public TaxonomyManager getTaxonomyManager() {
		return new TaxonomyManagerImpl(this);
	}
	
	
	@Override
	public FavoriteManager getFavoriteManager() {
		return new FavoriteManagerImpl(this);
	}


	@Override
	public ProductItemManager getProductItemManager() {
		return new ProductItemManagerImpl(this);
	}


	@Override
	public ProductManager getProductManager() {
		return new ProductManagerImpl(this);
	}


	@Override
	public StoreManager getVendorManager() {
		// The vendor manager is a StoreManagerImpl from mproduct.service.
		return new StoreManagerImpl(this);
	}


	@Override
	public ShoppingListManager getShoppingListManager() {
		return new ShoppingListManagerImpl(this);
	}


	@Override
	public ProductReservationManager getProductReservationManager() {
		return new ProductReservationManagerImpl(this);
	}


	@Override
	public CouponManager getCouponManager() {
		return new CouponManagerImpl(this);
	}


	@Override
	public SaleItemManager getSaleItemManager() {
		return new SaleItemManagerImpl(this);
	}
}
