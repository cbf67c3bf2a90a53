/*
 * Content subtype describing a sale: int begin, end and sticky values, links, text, image URLs and
 * a sale key.
 */
package mproduct;

import java.util.List;

import gallerio.Content;

public interface SaleItem extends Content {

    public int getBegin();

    public int getEnd();

    public int getSticky();

    public String getWebUrl();

    public String getCategory();

    public String getDescription();

    /**
     * Redeclared from Content with an unchanged signature.
     */
    @Override
    public String getTitle();

    public List<String> getImageUrls();

    public String getSaleKey();
}
