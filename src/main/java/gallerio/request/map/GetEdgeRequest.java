package gallerio.request.map;

// to retrieve map edges; MapManagerImpl.getEdges reads nothing from it yet
public class GetEdgeRequest {
}
