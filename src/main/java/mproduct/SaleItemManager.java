/*
 * Contract for listing sale items and hot items per rid and locale, and for setting the hot items
 * from SaleItemRequests.
 */
package mproduct;

import java.util.List;

import mproduct.request.product.SaleItemRequest;

public interface SaleItemManager {

    List<SaleItem> retrieveAll(String rid, String locale) throws SaleItemException;

    List<SaleItem> retrieveHotItems(String rid, String locale) throws SaleItemException;

    void setHotItems(List<SaleItemRequest> hotItemData) throws SaleItemException;
}
