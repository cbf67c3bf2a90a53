package gallerio;

/**
 * From and to are ints. This type does not require from to be before to.
 */
public interface Schedule {

    /**
     * The start time of this schedule
     */
    int getFrom();

    /**
     * The end time of this schedule
     */
    int getTo();
}
