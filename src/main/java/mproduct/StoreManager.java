/*
 * Contract for store operations: create and update from a VendorRequest, retrieve by ogdId, delete
 * by vid, and list lookups by uid, filter, rid, terms, locale, chain or product matrix. Errors are
 * thrown as the checked StoreException.
 */
package mproduct;

import java.util.List;

import mproduct.request.vendor.VendorRequest;

public interface StoreManager {

    public Store create(VendorRequest storeRequest) throws StoreException;

    public Store retrieve(String ogdId) throws StoreException;

    public Store update(VendorRequest storeRequest) throws StoreException;

    /**
     * Reports its outcome as a boolean instead of returning nothing.
     */
    public boolean delete(String vid) throws StoreException;

    public List<Store> download(String uid, String terms) throws StoreException;

    public List<Store> retrieveStores(String filter, String rid, String terms) throws StoreException;

    List<ProductMatrix> retrieveProductMatrix(String vid) throws StoreException;

    List<Store> retrieveByProductMatrix(String brandId, String categoryId, String genderId)
            throws StoreException;

    List<Store> search(String keywords, String rid, String field) throws StoreException;

    List<Store> retrieveByName(String filter) throws StoreException;

    List<Store> searchByTerms(String terms, String locale, String field, String chain)
            throws StoreException;
}
