/*
 * Shows a flash-sale block with an hours:minutes:seconds countdown and a horizontal product list,
 * and hides the block when the DTO id is "0". refreshView seeds mCount from the end seconds and
 * starts a loop on a main-looper Handler. In each tick, startCount decrements the count, redraws
 * the digits through countView and reposts mCountRunnable one second later. At zero it calls the
 * end listener instead of reposting. Attach and detach toggle isDetached, so ticks stop while the
 * view is off-window and resume from the saved count on reattach.
 */
package com.qb77.wallet.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexLimitTimeBuyDto;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.ui.adapter.LimitBuyProductAdapter;

public class MallIndexLimitBuyView extends LinearLayout {

    public MallIndexLimitBuyView(Context context) {
        this(context, null);
    }

    public MallIndexLimitBuyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContainerView = LayoutInflater.from(context).inflate(R.layout.cell_mall_index_limit_time_buy, this);
        mSeckillView = mContainerView.findViewById(R.id.seck_kill_container);
        mTitleView = ((TextView) mContainerView.findViewById(R.id.title));
        mHourView = ((TextView) mContainerView.findViewById(R.id.hour));
        mMinuteView = ((TextView) mContainerView.findViewById(R.id.minute));
        mSecondsView = ((TextView) mContainerView.findViewById(R.id.seconds));
        mProductsView = ((RecyclerView) mContainerView.findViewById(R.id.products));

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProductsView.setLayoutManager(manager);

        mLimitBuyProductAdapter = new LimitBuyProductAdapter(context);
        mProductsView.setAdapter(mLimitBuyProductAdapter);

        mGlideOptions = new RequestOptions();
        mGlideOptions.placeholder(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                R.drawable.waterelephant_a_icon)));

    }

    /**
     * Each call adds another touch listener to the RecyclerView, and earlier listeners stay
     * registered.
     */
    public void setOnItemClickListener(RecyclerItemClickListener.OnItemClickListener onItemClickListener) {
        mProductsView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), onItemClickListener));
    }

    /**
     * Bound to the main looper, so every tick runs on the UI thread where the TextViews can be
     * updated.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            startCount();
        }
    };

    public void refreshView(MallIndexLimitTimeBuyDto dto) {
        // getId must be non-null here. "0" hides the whole block, and any other id shows it, sets
        // the title and refreshes the products.
        if (dto.getId().equals("0")) {
            mSeckillView.setVisibility(View.GONE);
        } else {
            mSeckillView.setVisibility(View.VISIBLE);
            mTitleView.setText(getContext().getString(R.string.recommend_fragment_label_limit_time_buy));

            if (dto.getEndSeconds() != null) {
                mCount = dto.getEndSeconds();
                // A null token removes every pending post of mCountRunnable. This keeps a second
                // refreshView from starting a second chain, which would count down twice per
                // second.
                mHandler.removeCallbacks(mCountRunnable, null);
                // startCount decrements at once, so with an end value of 10 the first digits shown
                // are 00:00:09.
                startCount();
            }

            MallIndexProductDto[] products = dto.getProductList();
            mLimitBuyProductAdapter.addDatas(products);
        }
    }

    private void countView() {
        // The whole-hour part is removed first, then split into minutes and seconds. For 3725:
        // seconds=125 and hours=1, then second=5 and minutes=2, shown as 01:02:05.
        int seconds = mCount % 3600;
        int hours = (mCount - seconds) / 3600;
        mHourView.setText(formatCountView(hours));

        int second = seconds % 60;
        int minutes = (seconds - second) / 60;
        mMinuteView.setText(formatCountView(minutes));
        mSecondsView.setText(formatCountView(second));
    }

    /**
     * Pads to two digits: 7 gives "07" and 42 stays "42". Larger values keep all their digits, so
     * 120 hours shows "120".
     */
    private String formatCountView(int time) {
        if (time < 10) {
            return "0" + time;
        }
        return time + "";
    }

    private boolean isDetached = false;

    private void startCount() {
        // Stops the loop once detached, so no further ticks are posted; the flag is reset and
        // the countdown resumed when the view is attached again.
        if (isDetached) return;
        mCount = mCount - 1;
        // The clamp means a count that starts at 0 or below still redraws as 00:00:00 and ends at
        // once.
        if (mCount < 0) mCount = 0;
        countView();
        // At zero the end listener fires and no further tick is posted; with no listener set, the
        // countdown simply stops.
        if (mCount == 0) {
            if (mTimeEndListener != null) {
                mTimeEndListener.onEnd();
            }
        } else {
            mHandler.postDelayed(mCountRunnable, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
        // Drops any tick queued before detaching, so reattaching starts only one chain. The count
        // resumes from mCount, so time spent detached is not subtracted.
        mHandler.removeCallbacks(mCountRunnable, null);
        if (mCount > 0) {
            mHandler.postDelayed(mCountRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick already queued still runs, but it returns early in startCount.
        isDetached = true;
    }

    private View mContainerView;
    private View mSeckillView;
    private TextView mTitleView;
    private TextView mHourView;
    private TextView mMinuteView;
    private TextView mSecondsView;
    private RecyclerView mProductsView;
    private LimitBuyProductAdapter mLimitBuyProductAdapter;
    /**
     * Seconds left in the countdown; only refreshView and startCount write it.
     */
    private int mCount;

    public interface OnTimeEndListener {
        void onEnd();
    }

    private OnTimeEndListener mTimeEndListener;

    public void setOnTimeEndListener(OnTimeEndListener l) {
        mTimeEndListener = l;
    }

    private com.bumptech.glide.request.RequestOptions mGlideOptions;
}
