/*
 * Wraps a grid view in the pull-to-refresh library's adapter-view layout, with pulling fixed to
 * vertical. The base class calls createRefreshableView to build the inner grid. That grid is an
 * inner subclass that passes its events back to this outer layout: on SDK 9 and later it reports
 * overscroll so the pull can follow an overscroll gesture, and in all cases empty-view calls are
 * routed through the outer layout.
 */
package com.qb77.wallet.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.qb77.wallet.R;

public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {
    private HeaderGridView mGridView;

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    /**
     * Constructor that allows you to define the mode and animation style of the
     * Layout.
     *
     * @param context   - Context
     * @param mode      - Initial Mode
     * @param animStyle - Initial Animation Style
     */
    public PullToRefreshHeaderGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    /**
     * Constructor that allows you to define the mode of the Layout.
     *
     * @param context - Context
     * @param mode    - Initial Mode
     */
    public PullToRefreshHeaderGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected final HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView;
        // Overscroll methods exist from API 9, so only from then on is the subclass that overrides
        // overScrollBy used.
        if (Build.VERSION.SDK_INT >= 9) {
            gridView = new InternalGridViewSDK9(context, attrs);
        } else {
            gridView = new InternalGridView(context, attrs);
        }

        mGridView = gridView;
        // The inner grid gets a fixed resource id of its own, separate from the outer layout's id.
        gridView.setId(R.id.gridview);
        return gridView;
    }

    @TargetApi(9)
    final class InternalGridViewSDK9 extends InternalGridView {

        public InternalGridViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // The grid's own overscroll runs first and its result is returned unchanged; the
            // helper call only adds the outer layout's reaction.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Let the pull-to-refresh layout react to the overscroll
            OverscrollHelper.overScrollBy(PullToRefreshHeaderGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }

    }

    class InternalGridView extends HeaderGridView implements EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // A caller setting an empty view on the grid is sent to the outer layout instead, so
            // the grid never attaches one by itself this way.
            PullToRefreshHeaderGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // This reaches the inherited setEmptyView directly, skipping the redirect above so the
            // two methods do not call each other in a loop.
            super.setEmptyView(emptyView);
        }
    }

}
