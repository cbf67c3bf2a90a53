/*
 * Implements ProductItem with an empty body, adding no fields or methods.
 */
package mproduct.service;

import mproduct.ProductItem;

public class ProductItemImpl implements ProductItem {
}
