/*
 * Mutable holder of a tour's description, type, id, default image and attraction list, written
 * through setters and read back through the Tour getters.
 */
package gallerio.service;

import java.util.List;

import gallerio.Attraction;
import gallerio.Image;
import gallerio.Tour;

/**
 * Tour data filled by TourHelper.
 */
public class TourImpl extends ContentImpl implements Tour {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field stays null until its setter is called, and no getter checks for null or puts a
	 * value in its place.
	 */
	private String description;
	private String type;
	private String tourId;
	private Image defaultImage;
	private List<Attraction> attractions;

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getTourId() {
		return tourId;
	}

	public void setTourId(String tourId) {
		this.tourId = tourId;
	}

	@Override
	public Image getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}

	@Override
	public List<Attraction> getAttractions() {
		return attractions;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up in getAttractions.
	 */
	public void setAttractions(List<Attraction> attractions) {
		this.attractions = attractions;
	}
}
