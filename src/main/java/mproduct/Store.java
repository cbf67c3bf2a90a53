/*
 * Content subtype describing a store: names and descriptions in two forms, hours and contact
 * numbers, links, images, chain and type, a sticky int and a long distance.
 */
package mproduct;

import java.util.List;

import gallerio.Content;
import gallerio.Image;

public interface Store extends Content {

    /**
     * @return the Store's mall
     */
    public Store getMall();

    public String getName();

    public String getChinese();

    public String getDescription();

    public String getHours();

    public String getPhone();

    public String getFax();

    public String getWebUrl();

    public String getMapUrl();

    public String getImageUrl();

    public String getChineseDescription();

    public long getDistance();

    public Image getDefaultImage();

    public List<Image> getImages();

    public String getChainStore();

    public String getStoreType();

    public int getSticky();
}
