// Stand-in for com.woozzu.android.widget.IndexableListView (sample code no registry serves): a
// ListView whose fast scroller, kept visible, indexes the sections of its SectionIndexer adapter.
package com.woozzu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        super.setFastScrollEnabled(enabled);
        // The real widget draws its own index bar, not this.
        setFastScrollAlwaysVisible(enabled);
    }
}
