/*
 * Maps an attraction response (a map of scalars, nested maps and arrays) onto an AttractionImpl.
 * Nested authors, images, audios, schedules, terms, comments, ratings and the location are
 * delegated to the matching helpers. generateRating is a public entry point that
 * generateAttraction also uses for the rating entry. The distance value is held aside during the
 * key loop and merged into the location afterwards. createAttraction builds a filled placeholder
 * attraction from an id alone, with no response involved.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.Map;

import gallerio.Attraction;
import gallerio.Audio;
import gallerio.Comment;
import gallerio.Image;
import gallerio.Rating;
import gallerio.Term;
import gallerio.User;
import gallerio.service.AttractionImpl;
import gallerio.service.LocationImpl;
import gallerio.service.RatingImpl;

public final class AttractionHelper {
	
	private static final String UID_RESPONSE = "uid";

	private static final String UPDATED_RESPONSE = "updated";

	private static final String CREATED_RESPONSE = "created";

	private static final String DEFAULT_IMAGE_RESPONSE = "default_image";

	private static final String SUMMARY_RESPONSE = "summary";

	private static final String DESCRIPTION_RESPONSE = "description";

	private static final String TITLE_RESPONSE = "title";

	private static final String ID_RESPONSE = "id";

	private static final String MESSAGE_RESPONSE = "message";

	private static final String AUTHOR_RESPONSE = "author";

	private static final String LOCATION_RESPONSE = "location";

	private static final String DISTANCE_RESPONSE = "distance";

	private static final String IMAGE_RESPONSE = "image";

	private static final String AUDIO_RESPONSE = "audio";

	private static final String VIDEO_RESPONSE = "video";

	private static final String SCHEDULES_RESPONSE = "schedules";

	private static final String RATING_RESPONSE = "rating";

	private static final String TAXONOMY_RESPONSE = "taxonomy";

	private static final String COMMENT_RESPONSE = "comment";

	private static final String PHONE_RESPONSE = "phone";

	private static final String COMMENT_COUNT_RESPONSE = "comment_count";

	private static final String AVERAGE_RATING_RESPONSE = "average_rating";

	private static final String AVERAGE_RESPONSE = "average";

	private static final String MINE_RESPONSE = "mine";

	private static final String LIKE_RESPONSE = "like";

	private static final String TOTAL_RESPONSE = "total";
	

	/**
	 * Works over the keys that ResponseHelper reports for the map. The image, audio, taxonomy and
	 * comment entries are cast to Object[], and each element becomes one list item in array order.
	 * Distance is kept in a local variable rather than set directly, because the location it
	 * belongs to may appear later in the key order.
	 */
	public static Attraction generateAttraction(Object response, ResponseHelper responseHelper){
		Map result = (Map)response;
		AttractionImpl attraction = new AttractionImpl();
		double distance  = 0;
		for(Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if(key.equals(ID_RESPONSE)){
				attraction.setId(value.toString());
			} else if(key.equals(TITLE_RESPONSE)){
				attraction.setTitle(value.toString());
			} else if( key.equals(DESCRIPTION_RESPONSE)){
				attraction.setDescription(value.toString());
			} else if( key.equals(SUMMARY_RESPONSE)){
				attraction.setSummary(value.toString());
			} else if( key.equals(UID_RESPONSE)){
				attraction.setUid(value.toString());
			} else if( key.equals(AUTHOR_RESPONSE)){
				User author = UserHelper.generateUser(value, responseHelper);
				attraction.setAuthor(author);
			} else if( key.equals(UPDATED_RESPONSE)){
				attraction.setUpdated(Integer.valueOf(value.toString()));
			} else if( key.equals(CREATED_RESPONSE)){
				attraction.setCreated(Integer.valueOf(value.toString()));
			} else if( key.equals(DEFAULT_IMAGE_RESPONSE)){
				attraction.setDefaultImage(ImageHelper.generateImage(value, responseHelper));
			} else if( key.equals(IMAGE_RESPONSE)){
				ArrayList<Image> images = new ArrayList<Image>();
				// The image entry is a list of images, while default_image is a single map handled
				// by the branch above.
				for(Object obj : (Object[])value){
					Image image = ImageHelper.generateImage(obj, responseHelper);
					images.add(image);
				}
				attraction.setImages(images);
			} else if( key.equals(AUDIO_RESPONSE)){
				ArrayList<Audio> audios = new ArrayList<Audio>();
				for(Object obj : (Object[])value){
					Audio audio= AudioHelper.generateAudio(obj, responseHelper);
					audios.add(audio);
				}
				attraction.setAudios(audios);
			} else if( key.equals(SCHEDULES_RESPONSE)){
				// The schedules array is passed whole to ScheduleHelper, which returns the
				// finished value for setScheudles.
				attraction.setScheudles(ScheduleHelper.generateSchedules((Object[])value, responseHelper));
			} else if( key.equals(LOCATION_RESPONSE)){
				
				attraction.setLocation(LocationHelper.generateLocation(value, responseHelper));
			} else if( key.equals(DISTANCE_RESPONSE)){
				// A blank or whitespace-only distance is ignored and leaves distance at 0. Any
				// other text must parse as a double, for example "1.25" gives 1.25.
				if( value.toString().trim().length()> 0)
					distance = Double.parseDouble(value.toString());
			} else if( key.equals(RATING_RESPONSE) ){
				attraction.setRating(AttractionHelper.generateRating(value, responseHelper));
			} else if( key.equals(TAXONOMY_RESPONSE)){
				ArrayList< Term> terms = new ArrayList<Term>();
				for( Object obj : (Object[])value){
					Term term = TaxonomyHelper.generateTerm(obj, responseHelper);
					terms.add(term);
				}
				attraction.setTerms(terms);
			} else if( key.equals(COMMENT_RESPONSE) ){
				ArrayList< Comment> comments = new ArrayList< Comment>();
				for( Object obj : (Object[])value){
					Comment comment = CommentHelper.generateComment(obj, responseHelper);
					comments.add(comment);
				}
				attraction.setComments(comments);
			} else if( key.equals(PHONE_RESPONSE)){
				attraction.setPhone(value.toString());
			}
		}
		// distance comes as its own key; attach it to the location, creating one if needed
		if( distance != 0){
			// Because this runs after the loop, it works whether the distance key came before or
			// after the location key. A distance of exactly 0, whether parsed or never given,
			// leaves the location untouched. The cast assumes the location made by LocationHelper
			// is a LocationImpl.
			if( attraction.getLocation() != null){
				((LocationImpl)attraction.getLocation()).setDistance(distance);
			} else {
				// With no location entry in the response, a location is built from the distance
				// alone, so distance is never dropped.
				attraction.setLocation(LocationHelper.generateLocation(distance));
			}
		}
		return attraction;
	}
	
	/**
	 * Reads only the average, total and mine entries. Average and mine are parsed as doubles and
	 * total as an int, all through toString. Missing keys leave the RatingImpl defaults in place.
	 */
	public static Rating generateRating(Object response, ResponseHelper responseHelper){
		RatingImpl rating = new RatingImpl();
		Map result = (Map) response;
		for(Object key : responseHelper.getKeys(result)){
			Object value = responseHelper.getValue(result, key.toString());
			if( key.equals(AVERAGE_RESPONSE))
				rating.setAverage(Double.parseDouble(value.toString()));
			else if( key.equals(TOTAL_RESPONSE))
				rating.setTotal(Integer.parseInt(value.toString()));
			else if( key.equals(MINE_RESPONSE))
				rating.setMine(Double.parseDouble(value.toString()));
		}
		return rating;
	}
	
	/**
	 * Builds the attraction purely from string concatenation on the id. For id "7" the title
	 * becomes "POI Title 7", the author comes from "POI User 7", and the default image comes from
	 * "POI Default Image 7".
	 */
	public static Attraction createAttraction(String id){
		AttractionImpl attraction = new AttractionImpl();
		attraction.setAuthor(UserHelper.createUser("POI User " + id));
		attraction.setDefaultImage(ImageHelper.createImage("POI Default Image " + id)); 
		attraction.setId(id);
		attraction.setTitle("POI Title " + id);
		attraction.setDescription("POI description " + id);
		ArrayList<Image> images = new ArrayList<Image>();
		// Adds exactly five images with ids "POI Image 0" to "POI Image 4". These ids do not
		// depend on the attraction id, so every placeholder attraction shares them.
		for(int i = 0; i < 5; i++){
			images.add(ImageHelper.createImage("POI Image " + Integer.toString(i)) );
		}
		attraction.setImages(images);
		// This replaces the default image set above with the same id-based one.
		attraction.setDefaultImage(ImageHelper.createImage("POI Default Image " + id));
		return attraction;
	}

}
