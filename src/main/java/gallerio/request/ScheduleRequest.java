/*
 * Immutable; boxed Integers let either bound be absent, which a primitive int could not express,
 * and no order between from and to is checked.
 */
package gallerio.request;

import java.io.Serializable;

/**
 * One opening period of an attraction. Either bound may be null; a null bound is not sent.
 */
public class ScheduleRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Integer from;
	private final Integer to;

	public ScheduleRequest(Integer from, Integer to) {
		this.from = from;
		this.to = to;
	}

	public Integer getFrom() {
		return from;
	}

	public Integer getTo() {
		return to;
	}
}
