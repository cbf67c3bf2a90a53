/*
 * Holds a trip on top of the shared ContentImpl fields: texts, start and end ints, a day count,
 * entries, a default image, a guide, tourists, prices and a tourist limit. Most fields are set by
 * plain setters, but entries grow only through addEntry. getEntries returns the live list, so
 * whatever a caller adds to it or removes from it changes the trip.
 */
package gallerio.service;

import java.util.ArrayList;
import java.util.List;

import gallerio.Image;
import gallerio.Trip;
import gallerio.TripEntry;
import gallerio.User;

/**
 * Trip data filled by TripHelper. Entries start as an empty list and are appended one by one. The
 * meeting place is never received, so its getter returns null.
 */
public class TripImpl extends ContentImpl implements Trip {

	private static final long serialVersionUID = 1L;

	private String description;
	private String summary;
	private int start;
	private int end;
	/**
	 * days is stored as set and is not computed from start and end.
	 */
	private int days;
	/**
	 * Created with the object so that addEntry never meets null; there is no setter that replaces
	 * the list.
	 */
	private ArrayList<TripEntry> entries = new ArrayList<TripEntry>();
	private Image defaultImage;
	private User tourGuide;
	private List<User> tourist;
	/**
	 * Prices are kept as strings exactly as set; no numeric parsing happens here.
	 */
	private String price;
	private String salePrice;
	/**
	 * No check ties the size of the tourist list to this limit.
	 */
	private int maximumTourist;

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
	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	@Override
	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	@Override
	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	@Override
	public List<TripEntry> getEntries() {
		return entries;
	}

	public void addEntry(TripEntry entry) {
		entries.add(entry);
	}

	@Override
	public Image getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}

	@Override
	public User getTourGuide() {
		return tourGuide;
	}

	public void setTourGuide(User tourGuide) {
		this.tourGuide = tourGuide;
	}

	@Override
	public List<User> getTourist() {
		return tourist;
	}

	public void setTourist(List<User> tourist) {
		this.tourist = tourist;
	}

	@Override
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	@Override
	public int getMaximumTourist() {
		return maximumTourist;
	}

	public void setMaximumTourist(int maximumTourist) {
		this.maximumTourist = maximumTourist;
	}

	@Override
	public String getMeetingPlace() {
		return null;
	}
}
