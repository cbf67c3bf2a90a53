/*
 * Declares an empty class with no fields, methods or behavior.
 */
package gallerio.app.haigou.view;

public class CitiesActivity {
}
