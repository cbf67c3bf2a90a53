/*
 * Checked exception for shopping-list failures; its four constructors mirror Exception, the
 * no-argument one leaving message and cause null.
 */
package mproduct;

public class ShoppingListException extends Exception {

    public ShoppingListException() {
    }

    public ShoppingListException(String message, Throwable cause) {
        super(message, cause);
    }

    public ShoppingListException(String message) {
        super(message);
    }

    public ShoppingListException(Throwable cause) {
        super(cause);
    }
}
