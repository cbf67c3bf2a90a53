/*
 * Copies an audio response map onto an AudioImpl, one known key at a time, by matching each key
 * from the ResponseHelper against a fixed set of names. The author is built by UserHelper and the
 * location by LocationHelper.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.Audio;
import gallerio.User;
import gallerio.service.AudioImpl;

public class AudioHelper {

	private static final String CREATED_RESPONSE = "created";
	private static final String UPDATED_RESPONSE = "updated";
	private static final String UID_RESPONSE = "uid";
	private static final String AUTHOR_RESPONSE = "author";
	private static final String SUMMARY_RESPONSE = "summary";
	private static final String DESCRIPTION_RESPONSE = "description";
	private static final String TITLE_RESPONSE = "title";
	private static final String ID_RESPONSE = "id";
	private static final String PATH_RESPONSE = "path";
	private static final String SIZE_RESPONSE = "size";
	private static final String MIME_RESPONSE = "mime";
	private static final String URL_PLAY_RESPONSE = "url_play";
	private static final String URL_DOWNLOAD_RESPONSE = "url_download";
	
	/**
	 * Text fields are copied with toString. Created, updated and size are parsed with
	 * Integer.valueOf after toString, so a non-numeric value throws NumberFormatException. A key
	 * that matches no name is skipped, and a missing key leaves that field at the AudioImpl
	 * default.
	 */
	public static Audio generateAudio(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		AudioImpl audio = new AudioImpl();
		for(Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(ID_RESPONSE)){
				audio.setId(value.toString());
			} else if(key.equals(TITLE_RESPONSE)){
				audio.setTitle(value.toString());
			} else if( key.equals(DESCRIPTION_RESPONSE)){
				audio.setDescription(value.toString());
			} else if( key.equals(SUMMARY_RESPONSE)){
				audio.setSummary(value.toString());
			} else if( key.equals(UID_RESPONSE)){
				audio.setUid(value.toString());
			} else if( key.equals(AUTHOR_RESPONSE)){
				// The author value is handed on as is, so it must have the shape that
				// UserHelper.generateUser expects.
				User author = UserHelper.generateUser(value, responseHelper);
				audio.setAuthor(author);
			} else if( key.equals(UPDATED_RESPONSE)){
				audio.setUpdated(Integer.valueOf(value.toString()));
			} else if( key.equals(CREATED_RESPONSE)){
				audio.setCreated(Integer.valueOf(value.toString()));
			} else if( key.equals(PATH_RESPONSE)){
				audio.setPath(value.toString());
			} else if( key.equals(SIZE_RESPONSE)){
				audio.setSize(Integer.valueOf(value.toString()));
			} else if( key.equals(MIME_RESPONSE)){
				audio.setMime(value.toString());
			} else if( key.equals(URL_PLAY_RESPONSE)){
				audio.setUrlPlay(value.toString());
			} else if( key.equals(URL_DOWNLOAD_RESPONSE)){
				audio.setUrlDownload(value.toString());
			}
		}
		// The location is read from the same top-level audio map, after the loop, rather than from
		// a nested entry.
		audio.setLocation(LocationHelper.generateLocation(response, responseHelper));
		return audio;
	}
}
