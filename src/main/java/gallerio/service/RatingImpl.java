/*
 * Rating value object built on ContentImpl. It holds an average, a total count and the mine value,
 * all zero by default and filled through setters.
 */
package gallerio.service;

import gallerio.Rating;

public class RatingImpl extends ContentImpl implements Rating {

	private String oid = null;
	private double average = 0.0;
	private int total = 0;
	private double mine = 0.0;
	
	@Override
	public String getOid() {
	
		return oid;
	}

	@Override
	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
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
	public double getMine() {
		return mine;
	}
	
	public void setMine(double mine) {
		this.mine = mine;
	}

}
