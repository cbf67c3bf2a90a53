/*
 * Contract for images: create and update from request objects, each returning the resulting Image;
 * read or delete by iid; and list images near a NearbyImageRequest. Every operation throws
 * ImageException on failure.
 */
package gallerio;

import java.util.List;

import gallerio.request.image.CreateImageRequest;
import gallerio.request.image.NearbyImageRequest;
import gallerio.request.image.UpdateImageRequest;

public interface ImageManager 
{
	public Image create(final CreateImageRequest createImageRequest) throws ImageException;
	public Image update(final UpdateImageRequest updateImageRequest) throws ImageException;
	public void delete(final String iid) throws ImageException;
	public Image read(final String iid) throws ImageException;
	public List<Image> nearBy(final NearbyImageRequest nearbyImageRequest) throws ImageException;
}
