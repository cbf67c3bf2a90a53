/*
 * A mutable holder on top of ContentImpl, which supplies the shared content values.
 * AttractionHelper fills it through the setters after construction, and each getter returns
 * exactly what was set, or null before that. Setters keep the list references they are given, so
 * later changes to such a list show through the getters.
 */
package gallerio.service;

import java.util.List;

import gallerio.Attraction;
import gallerio.Audio;
import gallerio.ChatMessage;
import gallerio.Comment;
import gallerio.Image;
import gallerio.Rating;
import gallerio.Schedule;
import gallerio.Term;
import gallerio.Video;

/**
 * Attraction data filled by AttractionHelper. Attractions travel in Intent extras, so every list
 * must be serializable (the helper gives ArrayLists of serializable items). Videos and messages
 * are never received, so their getters return null.
 */
public class AttractionImpl extends ContentImpl implements Attraction {

	/**
	 * Java serialization throws NotSerializableException at run time if any stored list, or an
	 * element in it, is not Serializable; the declared List type does not check this.
	 */
	private static final long serialVersionUID = 1L;

	private String description;
	private String summary;
	private String phone;
	private Image defaultImage;
	private List<Image> images;
	private List<Audio> audios;
	private List<Schedule> schedules;
	private Rating rating;
	private List<Term> terms;
	private List<Comment> comments;

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public Image getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}

	@Override
	public List<Image> getImaegs() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	@Override
	public List<Audio> getAudios() {
		return audios;
	}

	public void setAudios(List<Audio> audios) {
		this.audios = audios;
	}

	@Override
	public List<Schedule> getSchedules() {
		return schedules;
	}

	/**
	 * The only setter for schedules, so callers must use this exact name; it overrides nothing.
	 */
	public void setScheudles(List<Schedule> schedules) {
		this.schedules = schedules;
	}

	@Override
	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	@Override
	public List<Term> getTerms() {
		return terms;
	}

	public void setTerms(List<Term> terms) {
		this.terms = terms;
	}

	@Override
	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	@Override
	public List<Video> getVideos() {
		return null;
	}

	@Override
	public List<ChatMessage> getMessage() {
		return null;
	}
}
