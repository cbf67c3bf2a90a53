/*
 * Contract with create and update operations, each taking an AlbumRequest and returning nothing.
 */
package gallerio;

import gallerio.request.AlbumRequest;

public interface AlbumManager
{
    public void create(AlbumRequest albumRequest);

    public void update(AlbumRequest albumRequest);
}
