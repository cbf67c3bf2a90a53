/*
 * Holds a rating summary keyed by an oid string: a float average, an int total and an int mine
 * value. Each has a public setter that stores its argument unchanged, with no check that the
 * average lies in any range or that total is non-negative.
 */
package gallerio.service;

import gallerio.RatingSummary;

/**
 * Rating summary filled by RatingHelper; numbers are 0 until set.
 */
public class RatingSummaryImpl implements RatingSummary {

	private String oid;
	private float average;
	private int total;
	private int mine;

	@Override
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	@Override
	public float getAverage() {
		return average;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	@Override
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public int getMine() {
		return mine;
	}

	public void setMine(int mine) {
		this.mine = mine;
	}
}
