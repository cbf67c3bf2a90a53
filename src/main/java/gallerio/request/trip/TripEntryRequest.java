/*
 * All values are fixed at construction, and tid is the trip the entry belongs to. Order, day and
 * timestamp are primitive ints, so they cannot be null: pass 0 or a negative number for any of
 * them that is unknown.
 */
package gallerio.request.trip;

import java.io.Serializable;

/**
 * One entry of a trip: which attraction (pid) on which day and in which order. Order, day and
 * timestamp are sent only when positive.
 */
public class TripEntryRequest implements Serializable {
  private static final long serialVersionUID = 1L;

  private String tid;
  private String pid;
  private int order;
  private int day;
  /**
   * An int, so it holds only values within the signed 32-bit range.
   */
  private int timestamp;
  private boolean remind;
  private String note;

  public TripEntryRequest(String tid, String pid, int order, int day, int timestamp,
      boolean remind, String note) {
    this.tid = tid;
    this.pid = pid;
    this.order = order;
    this.day = day;
    this.timestamp = timestamp;
    this.remind = remind;
    this.note = note;
  }

  public String getTid() {
    return tid;
  }

  public String getPid() {
    return pid;
  }

  public int getOrder() {
    return order;
  }

  public int getDay() {
    return day;
  }

  public int getTimestamp() {
    return timestamp;
  }

  public boolean getRemind() {
    return remind;
  }

  public String getNote() {
    return note;
  }
}
