/*
 * Both points are fixed at construction; the constructor does not check them, so a null point is
 * stored as given.
 */
package gallerio.request.map;

import gallerio.Point;

/**
 * A path from one point to another; both must be set.
 */
public class GetPathRequest {
	private final Point start;
	private final Point end;

	public GetPathRequest(Point start, Point end) {
		this.start = start;
		this.end = end;
	}

	public Point getStart() {
		return this.start;
	}

	public Point getEnd() {
		return this.end;
	}
}
