/*
 * Covers its parent with either a loading state or a retry state, and hides itself entirely once
 * content is ready. The constructor runs init, which inflates both states from one layout and
 * caches them, so every show method depends on it. showLoading and showRetryView make the overlay
 * visible and set the two child states to opposite visibilities.
 */
package com.qb77.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qb77.wallet.R;

public class LoadingHelperView extends RelativeLayout {

    private View mLoadingView;
    private View mRetryView;
    private View mRetryBtn;

    public LoadingHelperView(Context context) {
        this(context, null);
    }

    public LoadingHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Hides the whole overlay; the child states keep whatever visibility they last had.
     */
    public void showContent() {
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mRetryView.setVisibility(GONE);
    }

    public void showRetryView() {
        setVisibility(VISIBLE);
        mRetryView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryBtn.setOnClickListener(listener);
    }

    /**
     * Inflating with a null root gives the view no layout params, so addView assigns defaults
     * first; those are then widened to MATCH_PARENT so the states fill the overlay.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.view_loading_helper, null);
        addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);

        // 设置默认loading view content
        mLoadingView = view.findViewById(R.id.loading_state);

        // 设置默认retry view content
        mRetryView = view.findViewById(R.id.retry_state);
        mRetryBtn = view.findViewById(R.id.btn_retry);

        // 初始化为Loading 界面
        showLoading();
    }
}
