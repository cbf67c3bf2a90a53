package gallerio.request.attraction;

/**
 * upload a message related to this attraction
 */
@SuppressWarnings("serial")
public class UploadMessageRequest {
}
