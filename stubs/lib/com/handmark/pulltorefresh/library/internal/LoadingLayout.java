// Stand-in for Android-PullToRefresh's LoadingLayout (not served by Maven Central): the header or
// footer that tells whether releasing will refresh, and reports its size once laid out.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    public interface OnLayoutSizeEnsuredListener {
        void onLayoutSize(int w, int h);
    }

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    /**
     * Fixed English labels, unlike the library, whose loading layouts take their text from string
     * resources.
     */
    private static final String[] HEADER_LABELS = {"Pull to refresh", "Release to refresh", "Refreshing..."};
    private static final String[] FOOTER_LABELS = {"Pull to load more", "Release to load more", "Loading..."};

    private final TextView mLabel;
    private final String[] mLabels;
    private OnLayoutSizeEnsuredListener mOnLayoutSizeEnsuredListener;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        mLabels = header ? HEADER_LABELS : FOOTER_LABELS;
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setState(STATE_PULL);
    }

    public void setState(int state) {
        mLabel.setText(mLabels[state]);
    }

    public void setOnLayoutSizeEnsuredListener(OnLayoutSizeEnsuredListener listener) {
        mOnLayoutSizeEnsuredListener = listener;
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.onLayoutSize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnLayoutSizeEnsuredListener != null && w > 0 && h > 0) {
            mOnLayoutSizeEnsuredListener.onLayoutSize(w, h);
        }
    }
}
