/*
 * Declares an empty request type that carries no fields and no methods.
 */
package gallerio.request.attraction;

public class AddContentRequest {
}
