/*
 * Holds a sale item as read from the service. ContentImpl supplies the shared content fields. This
 * class adds text fields, the sticky, begin and end ints, and a list of image urls. Setters store
 * values as given and getters return them unchanged, with no checks or copies.
 */
package mproduct.service;

import java.util.List;

import mproduct.SaleItem;

import gallerio.service.ContentImpl;

/**
 * Filled by SaleItemHelper.generateSaleItem; id and title come from ContentImpl. The image url
 * list it sets is an ArrayList, so the item stays Serializable.
 */
public class SaleItemImpl extends ContentImpl implements SaleItem {

    /**
     * Fixed version id for Java serialization; changing it makes items serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String description, saleKey, category, webUrl;

    /**
     * Plain ints read 0 until set, so an unset begin or end cannot be told apart from 0.
     */
    private int sticky, begin, end;

    /**
     * Image urls as plain strings rather than Image objects, kept by reference as passed to
     * setImageUrls.
     */
    private List<String> imageUrls;

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getSaleKey() {
        return saleKey;
    }

    public void setSaleKey(String saleKey) {
        this.saleKey = saleKey;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public int getSticky() {
        return sticky;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }

    @Override
    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    @Override
    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
