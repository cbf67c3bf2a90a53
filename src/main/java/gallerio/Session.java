package gallerio;

/**
 * Returned by both logins and by UserManager.register. It carries the user and the image
 * compression rate.
 */
public interface Session {
    String getId();

    /**
     * Returns user information.
     */
    User getUser();

    /**
     * Returns the ratio of image compression.
     */
    float getImageCompressionRate();
}
