/*
 * A Content whose average and own rating are doubles, plus an int total.
 */
package gallerio;

public interface Rating extends Content {

    double getAverage();

    double getMine();

    int getTotal();

    String getOid();
}
