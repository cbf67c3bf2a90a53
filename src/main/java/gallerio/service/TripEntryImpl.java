/*
 * Holds one entry of a trip: two ids, an order, a day, a timestamp, a remind flag, a note and the
 * Attraction it refers to. Setters store values as given with no checks, and the attraction is
 * kept by reference.
 */
package gallerio.service;

import gallerio.Attraction;
import gallerio.TripEntry;

/**
 * One trip entry filled by TripHelper; numbers are 0 and remind false until set.
 */
public class TripEntryImpl implements TripEntry {

	private static final long serialVersionUID = 1L;

	private String tid;
	private String pid;
	/**
	 * order and day are plain ints; nothing here keeps them unique or in range across a trip's
	 * entries.
	 */
	private int order;
	private int day;
	private int timestamp;
	private boolean remind;
	private String note;
	private Attraction attraction;

	@Override
	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	@Override
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@Override
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public boolean getRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	@Override
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public Attraction getAttraction() {
		return attraction;
	}

	public void setAttraction(Attraction attraction) {
		this.attraction = attraction;
	}
}
