/*
 * Like, unlike or read the likes on a content id; each call returns the resulting Like.
 */
package gallerio;

public interface LikeManager
{
    public Like like(String contentId) throws LikeException;

    public Like retrieve(String contentId) throws LikeException;

    public Like unlike(String contentId) throws LikeException;
}
