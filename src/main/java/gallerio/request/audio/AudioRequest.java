package gallerio.request.audio;

//to manage the request on Audio
public interface AudioRequest {
}
