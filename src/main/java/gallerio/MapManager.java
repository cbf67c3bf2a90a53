/*
 * Declares map operations: edges are read, set and removed as lists, and getPath, being void,
 * returns nothing to its caller.
 */
package gallerio;

import java.util.List;

import gallerio.request.map.GetEdgeRequest;
import gallerio.request.map.GetPathRequest;

public interface MapManager {
    void getPath(GetPathRequest request) throws MapException;

    List<Edge> getEdges(GetEdgeRequest request) throws MapException;

    void setEdges(List<Edge> edges) throws MapException;

    void removeEdges(List<Edge> edges) throws MapException;
}
