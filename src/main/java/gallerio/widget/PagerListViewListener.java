/*
 * Callback through which a PagerListView asks for a page, given as "index,size".
 */
package gallerio.widget;

public interface PagerListViewListener {

    void onPage(String page);

}
