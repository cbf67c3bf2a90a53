package mproduct;

/**
 * Checked failure type; serialVersionUID is computed, not declared.
 */
public class ShoppingListException extends Exception {

    public ShoppingListException() {
    }

    public ShoppingListException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

    public ShoppingListException(String arg0) {
        super(arg0);
    }

    public ShoppingListException(Throwable arg0) {
        super(arg0);
    }
}
