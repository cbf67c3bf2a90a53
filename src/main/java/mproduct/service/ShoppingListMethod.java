/*
 * Names the remote shopping-list calls: each constant's method string is its suffix prefixed with
 * "m-shopping_list.", so Create yields "m-shopping_list.create".
 */
package mproduct.service;

enum ShoppingListMethod {
	Create("create"),
	Retrieve("retrieve"),
	Update("update"),
	Delete("delete"),
	RetrieveAll("retrieveAll"),
	RetrieveByOwner("retrieveByOwner");
	
	final String method;
	
	ShoppingListMethod(String method) {
		this.method = "m-shopping_list." + method;
	}
}
