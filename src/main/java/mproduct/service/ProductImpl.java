/*
 * Holds a product as read from the service. It keeps an id, a title, a tid, text fields and
 * prices, a default image url, and lists of images and comments. Prices are held as text exactly
 * as received, with no parsing or rounding. Setters store the values they are given and getters
 * hand back the same values, so one generator can fill the product field by field.
 */
package mproduct.service;

import java.util.List;

import mproduct.Product;
import mproduct.Store;

import gallerio.Comment;
import gallerio.Image;

/**
 * Filled by ProductHelper.generateProduct. The lists it sets are ArrayLists, so the product stays
 * Serializable.
 */
public class ProductImpl implements Product {

    /**
     * Fixed version id for Java serialization; changing it makes products serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * price and salePrice are Strings, so "19.90" keeps that exact form and nothing checks that it
     * is a number.
     */
    private String id, title, tid, description, price, salePrice, webUrl, chainStore,
            defaultImageUrl;

    /**
     * Shared with whoever called setImages; changing that list changes what getImages returns.
     */
    private List<Image> images;

    /**
     * Like images, the comments list is kept by reference and not copied.
     */
    private List<Comment> comments;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String getChainStore() {
        return chainStore;
    }

    public void setChainStore(String chainStore) {
        this.chainStore = chainStore;
    }

    @Override
    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        this.defaultImageUrl = defaultImageUrl;
    }

    @Override
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * No response key carries the store, so this is always null.
     */
    @Override
    public Store getStore() {
        return null;
    }
}
