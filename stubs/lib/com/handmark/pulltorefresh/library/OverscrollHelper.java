// Stand-in for Android-PullToRefresh's OverscrollHelper (not served by Maven Central): lets a
// wrapped view's overscroll show the pull-to-refresh header or footer.
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * Touch pulls are handled by the wrapper itself; a fling that runs past the top or bottom
     * (the wrapped view reports the overshoot as scrollY + deltaY) bounces the header or footer.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    boolean isTouchEvent) {
        int overScroll = scrollY + deltaY;
        // Unlike the library's helper, this skips its overscroll-enabled, refreshing and mode
        // checks.
        if (!isTouchEvent && overScroll != 0) {
            view.bounce(overScroll);
        }
    }
}
