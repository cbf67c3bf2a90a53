/*
 * Holds a store as read from the service. ContentImpl supplies the shared content fields. This
 * class adds contact and description texts, a default image, an image list and a sticky flag.
 * Setters store values as given and getters return them unchanged. The four overrides at the top
 * return constants and ignore all fields.
 */
package mproduct.service;

import java.util.List;

import mproduct.Store;

import gallerio.Image;
import gallerio.service.ContentImpl;

/**
 * Filled by VendorHelper.generateVendor; id, title and location come from ContentImpl. No
 * response key fills mall, name, map url or distance, so they stay null and 0.
 */
public class StoreImpl extends ContentImpl implements Store {

    /**
     * Fixed version id for Java serialization; changing it makes stores serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * chinese and chineseDescription are separate text fields next to description; nothing here
     * links them.
     */
    private String description, imageUrl, phone, fax, webUrl, storeType, hours, chainStore,
            chinese, chineseDescription;

    /**
     * The default image is held apart from the images list, and nothing checks that it is one of
     * them.
     */
    private Image defaultImage;

    /**
     * Kept by reference as passed to setImages; changes to that list show through getImages.
     */
    private List<Image> images;

    /**
     * Reads 0 until set.
     */
    private int sticky;

    @Override
    public Store getMall() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getMapUrl() {
        return null;
    }

    @Override
    public long getDistance() {
        // A long constant 0, whatever the store's location.
        return 0;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    @Override
    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    @Override
    public String getChainStore() {
        return chainStore;
    }

    public void setChainStore(String chainStore) {
        this.chainStore = chainStore;
    }

    @Override
    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    @Override
    public String getChineseDescription() {
        return chineseDescription;
    }

    public void setChineseDescription(String chineseDescription) {
        this.chineseDescription = chineseDescription;
    }

    @Override
    public Image getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(Image defaultImage) {
        this.defaultImage = defaultImage;
    }

    @Override
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public int getSticky() {
        return sticky;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }
}
