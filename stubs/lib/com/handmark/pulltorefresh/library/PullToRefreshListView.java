// Stand-in for Android-PullToRefresh's PullToRefreshListView (not served by Maven Central):
// pull-to-refresh over a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // A generated id here, unlike the library, which gives the list android.R.id.list.
        listView.setId(View.generateViewId());
        // As in the library, the list's first row is the frame of its loading view, so the
        // adapter's items start at position 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
