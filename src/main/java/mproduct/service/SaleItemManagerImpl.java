/*
 * Client for the sale item remote methods. retrieveAll and retrieveHotItems send two strings and
 * turn an array reply into SaleItems through SaleItemHelper. setHotItems goes the other way: it
 * turns each SaleItemRequest into a parameter map with SaleItemHelper and sends them all. Every
 * call passes through call, which adds the default params via the inherited invoke and turns an
 * RpcException into a SaleItemException.
 */
package mproduct.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mproduct.SaleItem;
import mproduct.SaleItemException;
import mproduct.SaleItemManager;
import mproduct.request.product.SaleItemRequest;
import mproduct.service.util.SaleItemHelper;

import gallerio.service.AbstractManager;
import gallerio.service.GalleRioRpcService;
import gallerio.service.RpcException;

/**
 * Runs m-sale_item.* calls. The arguments are sent in the order given, after the default params;
 * every RpcException is wrapped in a SaleItemException.
 */
public class SaleItemManagerImpl extends AbstractManager implements SaleItemManager {

    private static final String MethodRetrieveAll = "m-sale_item.retrieveAll";
    private static final String MethodRetrieveHotItems = "m-sale_item.retrieveHotItems";
    private static final String MethodSetHotItems = "m-sale_item.setHotItems";

    public SaleItemManagerImpl(GalleRioRpcService service) {
        super(service);
    }

    /**
     * Default params of the method, then the arguments in order; returns the reply.
     */
    private Object call(String method, Object... args) throws SaleItemException {
        try {
            // The varargs array goes to invoke as it is.
            return invoke(method, args);
        } catch (RpcException e) {
            throw new SaleItemException(e);
        }
    }

    /**
     * An array reply becomes an ArrayList in the same order; any other reply gives an empty list.
     */
    private ArrayList<SaleItem> toSaleItems(Object response) {
        ArrayList<SaleItem> saleItems = new ArrayList<SaleItem>();
        if (response instanceof Object[]) {
            for (Object object : (Object[]) response) {
                // Elements go to SaleItemHelper as received, without a type check here, and keep
                // the reply's order.
                saleItems.add(SaleItemHelper.generateSaleItem(object, getService().getResponseHelper()));
            }
        }
        return saleItems;
    }

    @Override
    public List<SaleItem> retrieveAll(String rid, String locale) throws SaleItemException {
        return toSaleItems(call(MethodRetrieveAll, rid, locale));
    }

    /**
     * The app passes (page, fields) here.
     */
    @Override
    public List<SaleItem> retrieveHotItems(String rid, String locale) throws SaleItemException {
        return toSaleItems(call(MethodRetrieveHotItems, rid, locale));
    }

    /**
     * Sends one list with a map per item, in order; the reply is not read.
     */
    @Override
    public void setHotItems(List<SaleItemRequest> hotItemData) throws SaleItemException {
        // The element type matches what SaleItemHelper.generateSaleItemRequestParameters returns
        // for each request.
        ArrayList<HashMap<String, Serializable>> items = new ArrayList<HashMap<String, Serializable>>();
        // An empty list still makes the call with an empty list; a null list throws
        // NullPointerException here, before anything is sent.
        for (SaleItemRequest request : hotItemData) {
            items.add(SaleItemHelper.generateSaleItemRequestParameters(request));
        }
        // The ArrayList is a single Object, so it fills one varargs slot and the server receives
        // one list argument rather than one argument per item.
        call(MethodSetHotItems, items);
    }
}
