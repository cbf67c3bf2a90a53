/*
 * Like counts for one content id, held as two ints: mine and total.
 */
package gallerio;

public interface Like
{
    public int getMine();

    public int getTotal();

    public String getContentId();
}
