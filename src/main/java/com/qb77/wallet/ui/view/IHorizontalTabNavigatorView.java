/*
 * A horizontally scrolling strip of tabs built from a list of titles, where a subclass supplies
 * each tab's view. notifyDataSetChanged rebuilds the tabs inside a LinearLayout child, clamps the
 * remembered selection and applies it again. setCurrentItem marks one tab as selected and posts a
 * runnable that scrolls that tab to the centre. onMeasure splits the available width among up to
 * mTabsNum tabs, so any extra tabs overflow and scroll. Every tab click goes through one shared
 * listener, which selects the tab and then reports its index.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Offers a selection mechanism for switching between multiple views
 *
 */
public abstract class IHorizontalTabNavigatorView extends HorizontalScrollView  {

    /**
     * Replaces null or empty titles, so each tab is always given a non-null title.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * The pending scroll runnable. It is kept after detach so that onAttachedToWindow can post it
     * again, and it is cleared once it has run.
     */
    private Runnable mTabSelector;

    /**
     * Shared by every tab. It selects the clicked tab first and then notifies the listener on each
     * click, whether or not that tab was already selected.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            int pos = tabView.getIndex();
            setCurrentItem(pos);
            if (null != mTabReselectedListener) {
                mTabReselectedListener.onTabReselected(pos);
            }
        }
    };

    private int mMaxTabWidth;
    private int mSelectedTabIndex;

    /**
     * The largest number of tabs that share the width before the strip has to scroll.
     */
    private int mTabsNum = 4;
    /**
     * Item count from the last notifyDataSetChanged; it is zero after a null or empty list.
     */
    private int mTabChildCount = 0;

    private OnTabReselectedListener mTabReselectedListener;

    private LinearLayout mTabLayout;

    public IHorizontalTabNavigatorView(Context context) {
        this(context, null);
    }

    public IHorizontalTabNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The viewport is filled only when the parent fixes the width, so the tabs can stretch to
        // it.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // For example, a width of 1080 with 6 tabs and mTabsNum 4 gives 270 per tab, with four on
        // screen; 3 tabs give 360 each. A single tab or an unspecified width yields -1.
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > mTabsNum) {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / mTabsNum;
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / childCount;
            }
        } else {
            mMaxTabWidth = -1;
        }

        // The first measure pass only detects a change in width; the second pass, run after the
        // tab widths are set, produces the final size.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When the fixed width changes, selecting the current tab again re-posts the centring
        // scroll.
        if (lockedExpanded && oldWidth != newWidth && childCount > 0) {
            // See if we should expand tabs
            setCurrentItem(mSelectedTabIndex);
        }
        // Every tab takes mMaxTabWidth computed above, or WRAP_CONTENT when it is not positive.
        for (int i = 0; i < childCount; i++) {
            View itemView = mTabLayout.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = mMaxTabWidth > 0 ? mMaxTabWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(layoutParams);
            itemView.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Cancels any pending scroll so that only the latest selection moves the strip. The work is
     * posted so that tab positions come from a completed layout.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab: a tab at left 540 with width 270, in a view 1080 wide, gives
                // 540 - 405 = 135.
                final int scrollPos = tabView.getLeft() -
                        (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /**
     * The index stored on the view is what the click listener selects, so it must match the tab's
     * position in mTabLayout.
     */
    private void addTab(int pos, CharSequence text) {
        final TabView tabView = getTabInstance();
        tabView.mIndex = pos;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);

        mTabLayout.addView(tabView);
    }

    // Clicks the tab at pos, clamped to the range of existing tabs
    public void performClick(int pos) {
        final int tabCount = mTabLayout.getChildCount();
        if (tabCount == 0) {
            return;
        } else if (pos < 0) {
            pos = 0;
        } else if (pos >= tabCount) {
            pos = tabCount - 1;
        }
        // Goes through View.performClick, so the shared listener selects the tab and notifies the
        // reselect listener just as a touch would.
        TabView tabView = (TabView) mTabLayout.getChildAt(pos);
        tabView.performClick();

    }

    public void notifyDataSetChanged(List<Tab> items) {
        // Empty input clears the tabs but leaves mSelectedTabIndex unchanged.
        mTabLayout.removeAllViews();
        if (items == null || items.size() == 0) {
            mTabChildCount = 0;
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            CharSequence text = items.get(i).getTitle();
            if (TextUtils.isEmpty(text)) {
                text = EMPTY_TITLE;
            }
            addTab(i, text);

        }

        mTabChildCount = items.size();
        // Keeps the old selection if it is still in range; for example, index 5 with 3 new items
        // becomes 2.
        if (mSelectedTabIndex >= items.size() ) {
            mSelectedTabIndex = items.size() -1;
        }
        setCurrentItem(mSelectedTabIndex);

        requestLayout();
    }

    public int getTabChildCount() {
        return mTabChildCount;
    }

    /**
     * Stores the index even when no tab has it; in that case no tab is selected and nothing
     * scrolls.
     */
    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    public void setTabsNum(int num) {
        mTabsNum = num;
    }

    public abstract TabView getTabInstance();

    /**
     * Abstract tab cell. The constructor calls initView, stretches the result to full width and
     * starts deselected. A null from initView leaves the tab empty and skips setSelected.
     */
    public abstract static class TabView extends LinearLayout {
        private int mIndex;
        private View mRootView;

        /**
         * initView runs inside this constructor, before any subclass field initializers, so it can
         * rely only on the context and inherited state.
         */
        public TabView(Context context) {
            super(context);

            mRootView = initView();
            if (null == mRootView)  return;
            addView(mRootView);

            LayoutParams layoutParams= (LayoutParams)mRootView.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            mRootView.setLayoutParams(layoutParams);
            setSelected(false);
        }

        public abstract View initView() ;


        public  abstract void setText(CharSequence text);
        /**
         * Sets the selection state of this view.
         *
         * @param select true to select, false to deselect.
         */
        public abstract void setSelected(boolean selected);

        /**
         * Overrides View.getRootView to return the view from initView rather than the top of the
         * window's hierarchy.
         */
        @Override
        public View getRootView(){
            return mRootView;
        }

        public int getIndex(){
            return mIndex;
        }

    }

    /**
     * Data for one tab. This view reads only the title; the key travels with it for callers.
     */
    public static class Tab {
        private String mTitle;
        private String mKey;

        public Tab(String title, String key){
            mTitle = title;
            mKey = key;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            this.mKey = key;
        }
    }

    public interface OnTabReselectedListener {
        void  onTabReselected(int position);
    }
}
