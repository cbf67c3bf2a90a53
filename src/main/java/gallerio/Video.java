/*
 * A Content that declares no members of its own.
 */
package gallerio;

public interface Video extends Content {
}
