/*
 * Builds a TourImpl from a decoded tour response map. It copies text fields, parses created and
 * updated as integers, and hands the default image to ImageHelper and each point of interest to
 * AttractionHelper. After the key loop the whole map goes to LocationHelper, so the tour's
 * location comes from location keys at the top level of the tour response.
 */
package gallerio.service.util;

import java.util.ArrayList;
import java.util.Map;

import gallerio.Attraction;
import gallerio.Tour;
import gallerio.service.TourImpl;

public class TourHelper {
	private static final String TOUR_ID_RESPONSE = "tour_id";
	private static final String TYPE_RESPONSE = "type";
	private static final String DEFAULT_IMAGE_RESPONSE = "default_image";
	private static final String POIS_RESPONSE = "pois";
	private static final String CREATED_RESPONSE = "created";
	private static final String UPDATED_RESPONSE = "updated";
	private static final String DESCRIPTION_RESPONSE = "description";
	private static final String TITLE_RESPONSE = "title";
	private static final String ID_RESPONSE = "id";

	public static Tour generateTour(Object response, ResponseHelper responseHelper) {
		Map result =(Map)response;
		TourImpl tour = new TourImpl();
		Object key;
		Object value;
		Object [] keys = responseHelper.getKeys(result);
		for (int i=0;i < keys.length;i ++) {
			key = keys[i];
			value = responseHelper.getValue(result, key.toString());
			if (key.equals(ID_RESPONSE)) {
				tour.setId(value.toString());
			} else if (key.equals(TITLE_RESPONSE)) {
				tour.setTitle(value.toString());
			} else if (key.equals(DESCRIPTION_RESPONSE)) {
				tour.setDescription(value.toString());
			} else if (key.equals(TYPE_RESPONSE)) {
				tour.setType(value.toString());
			} else if (key.equals(TOUR_ID_RESPONSE)) {
				tour.setTourId(value.toString());
			} else if (key.equals(UPDATED_RESPONSE)) {
				// Created and updated must be integer text, or Integer.valueOf throws
				// NumberFormatException.
				tour.setUpdated(Integer.valueOf(value.toString()));
			} else if (key.equals(CREATED_RESPONSE)) {
				tour.setCreated(Integer.valueOf(value.toString()));
			} else if (key.equals(DEFAULT_IMAGE_RESPONSE)) {
				tour.setDefaultImage(ImageHelper.generateImage(value, responseHelper));
			} else if (key.equals(POIS_RESPONSE)) {
				// Attractions are set only when pois is an Object array, in the array's order; any
				// other type leaves the tour without an attraction list.
				if (value instanceof Object[]) {
					ArrayList<Attraction>attractions = new ArrayList<Attraction>();
					Object []items = (Object [])value;
					Attraction attraction;
					for (Object obj: items) {
						attraction = AttractionHelper.generateAttraction(obj, responseHelper);
						attractions.add(attraction);
					}
					tour.setAttractions(attractions);
				}
				
			}
		}
		// LocationHelper ignores keys it does not know, so tour-only keys such as title do not
		// affect the location.
		tour.setLocation(LocationHelper.generateLocation(response, responseHelper));
		return tour;		
	}
}
