/*
 * Holds the parameter key strings for shopping-list requests: ID through PRODUCTS key the
 * list-level map, and SLID through FOR_WHOM key each per-product map inside "products".
 */
package mproduct.service;

enum ShoppingListRequestProperty {
	ID("id"),
	TITLE("title"),
	DESCRIPTION("description"),
	PRODUCTS("products"),
	SLID("slid"),
	PID("pid"),
	SID("sid"),
	IID("iid"),
	COUNT("count"),
	TIMESTAMP("timestamp"),
	NOTE("note"),
	SID_PURCHASED("sid_purchased"),
	PRICE_PURCHASED("price_purchased"),
	TIME_PURCHASED("time_purchased"),
	FOR_WHOM("for_whom");

	
	final String property;
	
	ShoppingListRequestProperty(String property) {
		this.property = property;
	}
}
