/*
 * Declares an empty request type with no fields or methods.
 */
package gallerio.request.attraction;

@SuppressWarnings("serial")
public class UploadVideoRequest {
}
