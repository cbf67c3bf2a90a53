package gallerio.request.attraction;

//to search the content inside an attraction
public class SearchInsideAttractionRequest {
}
