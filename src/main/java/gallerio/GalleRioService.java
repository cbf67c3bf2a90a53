/*
 * Gathers the manager interfaces behind one entry point, so a caller holding a GalleRioService
 * reaches sessions, users, media, attractions, trips, orders, maps and logging through its getters
 * instead of building each manager itself. The store, coupon, product, product item, sale item,
 * shopping list and reservation managers come from the mproduct package, and the rest live in
 * gallerio.
 */
package gallerio;

import mproduct.CouponManager;
import mproduct.ProductItemManager;
import mproduct.ProductManager;
import mproduct.ProductReservationManager;
import mproduct.SaleItemManager;
import mproduct.ShoppingListManager;
import mproduct.StoreManager;

public interface GalleRioService {

    public SessionManager getSessionManager();

    public TaxonomyManager getTaxonomyManager();

    public UserManager getUserManager();

    public ImageManager getImageManager();

    public AudioManager getAudioManager();

    public ActivityManager getActivityManager();

    public AttractionManager getAttractionManager();

    public GroupManager getGroupManager();

    public CommentManager getCommentManager();

    public RatingManager getRatingManager();

    public CheckinManager getCheckinManager();

    public FavoriteManager getFavoriteManager();

    public LikeManager getLikeManager();

    /**
     * The getter name and the returned type differ: getMessageManager hands back a ChatManager.
     */
    public ChatManager getMessageManager();

    public TourManager getTourManager();

    public TripManager getTripManager();

    public TripOrderManager getTripOrderManager();

    /**
     * Likewise, getVendorManager returns a StoreManager.
     */
    public StoreManager getVendorManager();

    public CouponManager getCouponManager();

    public ProductManager getProductManager();

    public ProductItemManager getProductItemManager();

    public SaleItemManager getSaleItemManager();

    public ShoppingListManager getShoppingListManager();

    public ProductReservationManager getProductReservationManager();

    public AlbumManager getAlbumManager();

    public MapManager getMapManager();
    
    public ServerLogger getLogger();
    
    public ConnectionManager getConnectionManager();
    
}
