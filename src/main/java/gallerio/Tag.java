/*
 * A Term that adds no members of its own.
 */
package gallerio;

public interface Tag extends Term {
}
