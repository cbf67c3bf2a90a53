/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package gallerio.request;

public interface TripRequest {

}
