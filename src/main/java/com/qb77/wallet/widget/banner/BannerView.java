/*
 * Auto-advancing, looping banner view. initData builds the banner only once: it inflates the
 * layout, sets the heights of this view and of the pager to screen width times the ratio, installs
 * a 200 ms scroller, adds one dot per image when there are two or more images, and starts on page
 * 1, which is the first real image. The page listener moves silently from each padding page to the
 * real page it copies and highlights the matching dot. While the view is attached, a Timer
 * advances mCurrentItem every 5 seconds and a Handler applies it to the pager. setRatio and
 * setOnClickListener only take effect if they are called before initData.
 */
package com.qb77.wallet.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qb77.wallet.R;
import com.qb77.wallet.util.WindowsUtil;
import com.qb77.wallet.widget.CommonViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 自动轮播的Banner控件
 */
public class BannerView extends FrameLayout {
    //PagerAdapter
    private BannerPagerAdapter mAdapter;

    //轮播ViewPager
    private CommonViewPager mBannerVp;

    //小点集合
    private List<View> mDotViewsList = new ArrayList<>();

    private Context mContext;

    //定时器
    private Timer mTimer;

    //当前项
    private int mCurrentItem = 0;

    //比例
    private float mRatio;

    //图片地址
    private String[] mImageUrls;

    private com.qb77.wallet.widget.banner.OnClickListener mOnClickListener;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the view, so
     * setCurrentItem runs there and not on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mAdapter stays null until initBanner runs with a non-empty URL array.
            if (mAdapter == null)
                return;

            // Wraps to the first real page. With 3 images the count is 5, so when mCurrentItem
            // reaches 5 it resets to 1.
            if (mAdapter.getCount() > 0 && mCurrentItem >= mAdapter.getCount()) {
                mCurrentItem = 1;
            }
            mBannerVp.setCurrentItem(mCurrentItem);

        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initData(String[] imageUrls) {
        // Later calls are ignored, so the view cannot be rebuilt with new URLs.
        if (mImageUrls != null) return;
        mImageUrls = imageUrls;
        //初始化控件
        initBanner();
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    private void initBanner() {
        //如果本身没有内容，就不显示
        if (mImageUrls == null || mImageUrls.length == 0) {
            return;
        }

        LayoutInflater.from(mContext).inflate(R.layout.view_banner, this, true);

        //小点布局
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();

        mBannerVp = (CommonViewPager) findViewById(R.id.viewPager);

        // Example: a window width of 1080 and a ratio of 0.5 give a height of 540; a ratio that
        // was never set gives 0.
        ViewGroup.LayoutParams layoutParams = mBannerVp.getLayoutParams();
        layoutParams.height = (int) (WindowsUtil.getWindowsWidth(getContext()) * mRatio);
        mBannerVp.setLayoutParams(layoutParams);

        // Needs this view to already have layout params, for example from being inflated into a
        // parent; otherwise getLayoutParams returns null.
        layoutParams = getLayoutParams();
        layoutParams.height = (int) (WindowsUtil.getWindowsWidth(getContext()) * mRatio);
        setLayoutParams(layoutParams);

        //设置滑动动画
        BannerScroller scroller = new BannerScroller(getContext());

        //切换时长200毫秒
        scroller.setScrollDuration(200);

        //替换ViewPager的滑动动画
        scroller.initViewPager(mBannerVp);

        // Dots are created only for two or more images, which matches the adapter adding padding
        // pages only in that case.
        for (int i = 0; i < mImageUrls.length; i++) {
            if (mImageUrls.length > 1) {
                ImageView bannerDot_iv = new ImageView(mContext);
                if (i == 0) {
                    bannerDot_iv.setBackgroundResource(R.drawable.home_slider_focus);
                } else {
                    bannerDot_iv.setBackgroundResource(R.drawable.home_slider);
                }
                LinearLayout.LayoutParams margin_lp
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, not dp.
                margin_lp.leftMargin = 10;
                margin_lp.rightMargin = 10;
                dotLayout.addView(bannerDot_iv, margin_lp);
                mDotViewsList.add(bannerDot_iv);
            }
        }

        mAdapter = new BannerPagerAdapter(getContext());

        // A listener set after initData never reaches this adapter.
        if (mOnClickListener != null) {
            mAdapter.setOnClickListener(mOnClickListener);
        }

        mAdapter.addAllImageUrls(mImageUrls);

        mBannerVp.setFocusable(true);
        mBannerVp.setAdapter(mAdapter);
        // Page 0 is the padding copy of the last image, so page 1 is where the first real image is
        // shown.
        mBannerVp.setCurrentItem(1);
        mBannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                int dotPosition = 0;
                // Example with 3 images (count 5): page 0 jumps to page 3 with dot 2, page 4 jumps
                // to page 1 with dot 0, and page 2 highlights dot 1. The jump is not animated, so
                // the wrap-around cannot be seen.
                if (position == 0) {
                    // 将ViewPager 显示第N张图，也就是最后一张
                    mBannerVp.setCurrentItem(mAdapter.getCount() - 2, false);
                    // 高亮最后一个小点
                    dotPosition = mDotViewsList.size() - 1;
                } else if (position == mAdapter.getCount() - 1) {
                    // 将ViewPager显示第1张图，也就是第一张
                    mBannerVp.setCurrentItem(1, false);
                    // 将第一个小点高亮
                    dotPosition = 0;
                } else {
                    // 高亮对应的小点
                    dotPosition = position - 1;
                }

                for (int i = 0; i < mDotViewsList.size(); i++) {
                    if (i == dotPosition) {
                        mDotViewsList.get(i).setBackgroundResource(R.drawable.home_slider_focus);
                    } else {
                        mDotViewsList.get(i).setBackgroundResource(R.drawable.home_slider);
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //设置定时器
        mTimer = new Timer();
        // Runs on the Timer's background thread; it increments mCurrentItem there and sends a
        // message, so the handler does the view change. what is set but never read.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                mCurrentItem++;
                handler.sendMessage(message);
            }
        }, 5000, 5000);// 两个5代表经过5秒后执行第一次，之后每隔5秒执行一次
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops future ticks; a new Timer is created on the next attach.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Must be called before initData, because initBanner passes the listener to the adapter only
     * once.
     */
    public void setOnClickListener(com.qb77.wallet.widget.banner.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
