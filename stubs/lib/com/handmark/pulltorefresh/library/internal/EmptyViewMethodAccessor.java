// Stand-in for Android-PullToRefresh's EmptyViewMethodAccessor (not served by Maven Central): lets
// the wrapper set the empty view on a wrapped view that forwards its own setEmptyView to it.
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    void setEmptyViewInternal(View emptyView);
}
