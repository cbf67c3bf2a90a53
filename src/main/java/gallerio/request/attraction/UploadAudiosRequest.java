/*
 * Declares an empty request type holding no data and no methods.
 */
package gallerio.request.attraction;

@SuppressWarnings("serial")
public class UploadAudiosRequest {
}
