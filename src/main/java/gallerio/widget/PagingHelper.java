/*
 * Tracks paging state for a scrolling list: the next page index, whether more pages remain and
 * whether one is loading. Callers mark a load with onPageStartLoading, report its size with
 * onPageLoaded, and call reset to start again at page 0.
 */
package gallerio.widget;

import android.widget.AbsListView;

public class PagingHelper {

    private final int pageSize;

    private boolean more;
    private boolean loading;
    private int pageIndex;

    public PagingHelper(final int pageSize) {
        this.pageSize = pageSize;

        this.reset();
    }

    public void reset() {
        this.pageIndex = 0;
        this.more = true;
        this.loading = false;

    }

    public String getPageParam() {
        return pageIndex + "," + pageSize;
    }

    public void onPageStartLoading() {
        this.loading = true;
    }

    public void onPageLoaded(final int numLoaded) {
        // Any count other than pageSize, smaller or larger, ends paging.
        if (numLoaded != pageSize) {
            more = false;
        }

        // The index advances only when something arrived.
        if (numLoaded > 0) {
            pageIndex++;
        }

        this.loading = false;
    }

    public boolean hasMore() {
        return more;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public boolean canLoad(final AbsListView lv, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // True only when idle with more to load, the last item visible, and that item's view
        // bottom within the list's height.
        return !this.loading && this.more
               && ((firstVisibleItem + visibleItemCount) == totalItemCount)
               && (lv.getChildAt(visibleItemCount - 1) != null)
               && (lv.getChildAt(visibleItemCount - 1).getBottom() <= lv.getHeight());
    }
}
