/*
 * Mutable like state for one content item: the content id (stored as cid), the mine value and the
 * total count, set by setters and read through Like.
 */
package gallerio.service;

import gallerio.Like;

public class LikeImpl implements Like {

	private String cid;
	private int mine;
	private int total;

	
	@Override
	public String getContentId() {
		return cid;
	}

	public void setContentId(String cid) {
		this.cid = cid;
	}
	
	
	@Override
	public int getMine() {
		return mine;
	}

	public void setMine(int mine) {
		this.mine = mine;
	}
	
	
	@Override	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
}
