package mproduct;

import java.util.List;

import mproduct.request.productreservation.ProductReservationRequest;
import mproduct.request.productreservation.ReservationProductRequest;

/**
 * Parallels ShoppingListManager, but product entries are ReservationProductRequest objects and
 * failures are ProductReservationException.
 */
public interface ProductReservationManager {

    /**
     * @param id
     * @return the ProductReservation tied to the id
     */
    public ProductReservation retrieve(String id) throws ProductReservationException;
    
    /**
     * @param uid
     * @param productReservationId
     * @return the matching ProductReservations
     * @throws ProductReservationException
     */
    public List<ProductReservation> retrieveByUid(String uid, String productReservationId)
            throws ProductReservationException;

    /**
     * create and return a new ProductReservation
     * 
     * @param productReservationData
     * @return a new ProductReservation object
     * @throws ProductReservationException
     */
    public ProductReservation create(ProductReservationRequest productReservationData) throws ProductReservationException;

    /**
     * @param productReservationData
     * @return the updated ProductReservation
     * @throws ProductReservationException
     */
    public ProductReservation update(ProductReservationRequest productReservationData) throws ProductReservationException;

    /**
     * @param shoppingListId
     * @throws ProductReservationException
     */
    public void delete(String shoppingListId) throws ProductReservationException;

    /**
     * Takes only the uid, unlike retrieveByUid, which also takes a reservation id.
     */
    public List<ProductReservation> retrieveAll(String uid) throws ProductReservationException;

    /**
     * setProducts, addProducts and removeProducts all take the reservation id plus a request list
     * and return the resulting ProductReservation.
     */
    public ProductReservation setProducts(String productReservationId,
            List<ReservationProductRequest> productsData) throws ProductReservationException;

    public ProductReservation addProducts(String productReservationId,
            List<ReservationProductRequest> productsData) throws ProductReservationException;

    /**
     * The list holds the same request type used to add, so entries must carry enough to match.
     */
    public ProductReservation removeProducts(String productReservationId,
            List<ReservationProductRequest> productsData) throws ProductReservationException;
}
