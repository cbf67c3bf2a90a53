/*
 * A ListView that listens to its own scrolling and, once the last row shows, asks its
 * PagerListViewListener for the next page as an "index,size" string. Data for that page comes back
 * through populatePage, which appends it to the ArrayAdapter and clears the in-flight flag that
 * blocks further requests meanwhile. hasMore starts false, so no page is requested until
 * populatePage has run once. Paging stops after a page of fewer than ten items or when the adapter
 * holds fifty.
 */
package gallerio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import gallerio.request.PaginationRequest;

public class PagerListView<T> extends ListView implements AbsListView.OnScrollListener {
    private final String CLASS_NAME = PagerListView.class.getName();

    private static final int PAGE_SIZE = 10;

    private static final int PAGE_MAXIMUM = 5;

    private int page_index;
    private boolean hasMore;

    private boolean retrieveing = false;

    private PagerListViewListener plvl = null;

    public PagerListView(final Context context) {
        super(context);

        this.setOnScrollListener(this);
    }

    public PagerListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.setOnScrollListener(this);
    }

    public PagerListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.setOnScrollListener(this);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

        final int lastItem = firstVisibleItem + visibleItemCount;

        final ListAdapter la = this.getAdapter();

        if ((la != null) && (totalItemCount == lastItem) && !retrieveing) {
            if ((la.getCount() < (PAGE_MAXIMUM * PAGE_SIZE)) && hasMore) {
                // The index is the count of full pages already loaded: with 20 items it asks for
                // "2,10", and at 50 items (five pages) no further request is made.
                this.startPage(la.getCount() / PAGE_SIZE, PAGE_SIZE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    public void populatePage(final List<T> data) {

        final ArrayAdapter aa = (ArrayAdapter) this.getAdapter();

        // A page of ten or more allows another request; a short or empty page ends paging.
        if (data.size() >= PAGE_SIZE) {
            this.hasMore = true;
        } else {
            this.hasMore = false;
        }

        if (data.size() > 0) {
            aa.addAll(data);
            aa.notifyDataSetChanged();
        }

        // Reopens onScroll for the next request whether or not anything was added.
        this.retrieveing = false;
    }

    public void setPagerListViewListener(final PagerListViewListener l) {
        this.plvl = l;
    }

    public static String getPage(final int index, final int size) {
        return index + "," + size;
    }

    public static PaginationRequest getPaginationRequest(final int index, final int size) {
        return new PaginationRequest(index, size);
    }

    /**
     * Parses the "index,size" form built by getPage, with defaults 0 and 10: "3,20" gives (3,20)
     * and "3" gives (3,10). "x,5" keeps both defaults because the index parse throws first, while
     * a bad size keeps the parsed index.
     */
    public static PaginationRequest getPaginationRequest(final String page) {

        int index = 0;
        int size = PAGE_SIZE;

        if (page != null) {
            final String[] arr = page.trim().split(",");

            if (arr.length > 0) {
                try {
                    index = Integer.parseInt(arr[0]);

                    if (arr.length > 1) {
                        size = Integer.parseInt(arr[1]);
                    }
                } catch (final Exception ex) {

                }
            }
        }

        return PagerListView.getPaginationRequest(index, size);
    }

    /**
     * The first page, "0,10".
     */
    public static String getPage() {
        return PagerListView.getPage(0, PAGE_SIZE);
    }

    private void startPage(final int index, final int size) {
        // Set before the listener is called, so scroll events during the fetch cannot ask for the
        // same page again.
        this.retrieveing = true;

        this.plvl.onPage(getPage(index, size));
    }
}
