package gallerio.request.attraction;

//upload a list of messages
@SuppressWarnings("serial")
public class UploadMessagesRequest {
}
