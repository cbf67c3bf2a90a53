/*
 * Serializable read-only view of a product, exposing text, its Store, images, comments, a tid and
 * a chain store.
 */
package mproduct;

import java.io.Serializable;
import java.util.List;

import gallerio.Comment;
import gallerio.Image;

public interface Product extends Serializable {

    public String getId();

    public String getTitle();

    public String getDescription();

    public String getDefaultImageUrl();

    public String getWebUrl();

    /**
     * Price and sale price are Strings, so this type sets no numeric format.
     */
    public String getPrice();

    public String getSalePrice();

    public Store getStore();

    public List<Image> getImages();

    public List<Comment> getComments();

    public String getTid();
    
    public String getChainStore();
}
