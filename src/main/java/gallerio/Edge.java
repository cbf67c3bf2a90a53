package gallerio;

/**
 * An edge exposes only its two Point endpoints.
 */
public interface Edge
{
    /**
     * Get one of the two endpoints of this {@code Edge}.
     *
     * @return The first point of this {@code Edge}.
     */
    Point getPoint1();

    /**
     * Get the other of the two endpoints of this {@code Edge}.
     *
     * @return The other point of this {@code Edge}.
     */
    Point getPoint2();
}
