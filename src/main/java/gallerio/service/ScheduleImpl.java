/*
 * Holds one from/to pair of ints for a schedule; the setters store values as given, with no check
 * that from precedes to.
 */
package gallerio.service;

import java.io.Serializable;

import gallerio.Schedule;

/**
 * One schedule of an attraction, filled by ScheduleHelper. Serializable, as attractions are.
 */
public class ScheduleImpl implements Schedule, Serializable {

	private static final long serialVersionUID = 1L;

	private int from;
	private int to;

	@Override
	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	@Override
	public int getTo() {
		return to;
	}

	public void setTo(int to) {
		this.to = to;
	}
}
