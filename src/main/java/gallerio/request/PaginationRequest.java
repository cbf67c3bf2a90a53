/*
 * Both values are fixed at construction; no range is checked, so a zero or negative index or size
 * is passed on unchanged.
 */
package gallerio.request;

/**
 * One page of a list: the index of the page and the number of items in it.
 */
public class PaginationRequest {
	private final int index;
	private final int size;

	public PaginationRequest(int index, int size) {
		this.index = index;
		this.size = size;
	}

	public int getIndex() {
		return index;
	}

	public int getSize() {
		return size;
	}
}
