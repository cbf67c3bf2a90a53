/*
 * Creates Image objects in two ways. generateImage reads a response map, copying text fields,
 * parsing the timestamps, building the author through UserHelper and the location through
 * LocationHelper. createImage fills an ImageImpl with fixed text derived from an id, without
 * reading any response.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Image;
import gallerio.User;
import gallerio.service.ImageImpl;

public class ImageHelper {

	private static final String CREATED_RESPONSE = "created";
	private static final String UPDATED_RESPONSE = "updated";
	private static final String UID_RESPONSE = "uid";
	private static final String AUTHOR_RESPONSE = "author";
	private static final String SUMMARY_RESPONSE = "summary";
	private static final String DESCRIPTION_RESPONSE = "description";
	private static final String TITLE_RESPONSE = "title";
	private static final String ID_RESPONSE = "id";
	private static final String THUMBNAIL_RESPONSE = "thumbnail";
	private static final String PREVIEW_RESPONSE = "preview";
	private static final String ORIGINAL_RESPONSE = "original";
	
	/**
	 * The thumbnail, preview and original entries are copied as plain strings. Created and updated
	 * must be integer text, or Integer.valueOf throws NumberFormatException. Any key that matches
	 * no name is skipped.
	 */
	public static Image generateImage(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		ImageImpl image = new ImageImpl();
		for(Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(ID_RESPONSE)){
				image.setId(value.toString());
			} else if(key.equals(TITLE_RESPONSE)){
				image.setTitle(value.toString());
			} else if( key.equals(DESCRIPTION_RESPONSE)){
				image.setDescription(value.toString());
			} else if( key.equals(SUMMARY_RESPONSE)){
				image.setSummary(value.toString());
			} else if( key.equals(UID_RESPONSE)){
				image.setUid(value.toString());
			} else if( key.equals(AUTHOR_RESPONSE)){
				User author = UserHelper.generateUser(value, responseHelper);
				image.setAuthor(author);
			} else if( key.equals(UPDATED_RESPONSE)){
				image.setUpdated(Integer.valueOf(value.toString()));
			} else if( key.equals(CREATED_RESPONSE)){
				image.setCreated(Integer.valueOf(value.toString()));
			} else if( key.equals(THUMBNAIL_RESPONSE)){
				image.setThumbnail(value.toString());
			} else if( key.equals(PREVIEW_RESPONSE)){
				image.setPreview(value.toString());
			} else if( key.equals(ORIGINAL_RESPONSE)){
				image.setOriginal(value.toString());
			}
		}
		// The location is built from the same top-level image map, not from a nested entry.
		image.setLocation(LocationHelper.generateLocation(response, responseHelper));
		return image;
	}
	
	/**
	 * Text fields are built by concatenation, so id "3" gives title "Image 3", description "Image
	 * Description: 3" and an author made from "Image Author 3". The original, thumbnail and
	 * preview all get the same fixed address whatever the id.
	 */
	public static Image createImage(String id){
		ImageImpl image = new ImageImpl();
		image.setAuthor(UserHelper.createUser("Image Author " + id));
		image.setDescription("Image Description: " + id);
		image.setId(id);
		image.setOriginal("http://www.travelsite.example/sites/default/files/images/phpgsVjtu");
		image.setThumbnail("http://www.travelsite.example/sites/default/files/images/phpgsVjtu");
		image.setPreview("http://www.travelsite.example/sites/default/files/images/phpgsVjtu");
		image.setTitle("Image " + id);
		return image;
	}
	
}
