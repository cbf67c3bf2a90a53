/*
 * Marker type with no members, used as the result and list element type of ProductItemManager.
 */
package mproduct;

public interface ProductItem {

}
