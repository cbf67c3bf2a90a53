/*
 * Chooses which helper builds a Content from the type entry of a response map. The public type
 * constants are the values that are compared.
 */
package gallerio.service.util;

import java.util.HashMap;

import gallerio.Content;

public class ContentHelper {

	public static final String MESSAGE_TYPE = "message";

	public static final String POI_TYPE = "poi";

	public static final String TYPE_RESPONSE = "type";

	public static final String AUDIO_TYPE = "audio";
	public static final String IMAGE_TYPE = "image";
	public static final String VIDEO_TYPE = "video";
	
	/**
	 * Returns null when the response is not a HashMap, when the type is video, or when the type
	 * matches none of the constants. The type entry is read with toString, so a HashMap response
	 * is expected to carry it. A map whose type is "poi" becomes an Attraction, and the whole map
	 * is passed to the chosen helper.
	 */
	public static Content generateContent(Object response, ResponseHelper responseHelper){
		Content content = null;
		if( response instanceof HashMap){
			String type = ((HashMap)response).get(TYPE_RESPONSE).toString();
			if( type.equals(POI_TYPE) ) {
				content = AttractionHelper.generateAttraction(response, responseHelper);
			} else if( type.equals(MESSAGE_TYPE) ){
				content = ChatHelper.generateMessage(response, responseHelper);
			} else if( type.equals(IMAGE_TYPE)){
				content = ImageHelper.generateImage(response, responseHelper);
			} else if( type.equals(AUDIO_TYPE)){
				content = AudioHelper.generateAudio(response, responseHelper);
			} else if( type.equals(VIDEO_TYPE)){
				
			}
		}
		return content;
	}
}
