package mproduct;

import java.util.List;

import mproduct.request.product.UpdateProductItemRequest;

import gallerio.request.PaginationRequest;

/**
 * All operations throw the checked ProductItemException.
 */
public interface ProductItemManager {

    /**
     * @param iid
     * @return the ProductItem refers to the iid
     * @throws ProductItemException
     */
    public ProductItem retrieve(String iid) throws ProductItemException;

    public ProductItem update(UpdateProductItemRequest request) throws ProductItemException;

    /**
     * Paging of the checklist is driven entirely by the PaginationRequest.
     */
    public List<ProductItem> retrieveChecklist(PaginationRequest request)
            throws ProductItemException;

    /**
     * @param iid
     * @throws ProductItemException
     */
    public void check(String iid) throws ProductItemException;
}
