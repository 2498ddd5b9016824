/*
 * Shows a titled banner with a "more" button above a grid of products, and reports the tapped grid
 * item to a choose listener. The constructor inflates the layout, takes its adapter from
 * getHotAdapter and caches the title and banner views. MallIndexInstalmentPayActivityView
 * overrides getHotAdapter to reuse this whole layout with a different adapter. The initTitle,
 * initBanner and addHots methods fill the view after construction.
 */
package com.qb77.wallet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.ui.adapter.MallIndexCouponsAdapter;

public class MallIndexCouponsActivityView extends LinearLayout {
    private MallIndexCouponsAdapter mHotAdapter;
    private View mRootView;
    private GridView mHotGridView;
    private ImageView mBannerView;
    private TextView mTitleView;

    public MallIndexCouponsActivityView(Context context) {
        this(context, null);
    }

    public MallIndexCouponsActivityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_mall_index_coupons, this);
        mHotGridView = (GridView) mRootView.findViewById(R.id.hots);
        mHotAdapter = getHotAdapter();
        mHotGridView.setAdapter(mHotAdapter);

        mTitleView = (TextView) mRootView.findViewById(R.id.title);
        mBannerView = (ImageView) mRootView.findViewById(R.id.banner);

        mHotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before setChooseListener is called are dropped.
                if (mChooseListener != null) {
                    mChooseListener.onChoose(getItem(position));
                }
            }
        });
    }

    /**
     * MallIndexInstalmentPayActivityView overrides this method. Because the constructor calls it,
     * the override runs before any of the subclass's own field initialisers.
     */
    protected MallIndexCouponsAdapter getHotAdapter() {
        return new MallIndexCouponsAdapter(getContext(), R.layout.cell_mall_index_coupons);
    }

    /**
     * The banner and btn_more get the same listener, so a tap on either one starts the same
     * action. btn_more is looked up on each call and is not cached.
     */
    public void setGoHotListener(OnClickListener onClickListener) {
        mBannerView.setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.btn_more).setOnClickListener(onClickListener);
    }

    public interface OnChooseListener {
        void onChoose(Object o);
    }

    private OnChooseListener mChooseListener;

    public void setChooseListener(OnChooseListener listener) {
        mChooseListener = listener;
    }

    /**
     * Any position outside 0 to count-1 gives null; with 6 items, both -1 and 6 return null.
     */
    public Object getItem(int position) {
        if ((position >= 0) && (position < mHotAdapter.getCount())) {
            return mHotAdapter.getItem(position);
        }
        return null;
    }

    /**
     * Hands the array to the adapter's addAll; whether earlier items stay depends on that adapter.
     */
    public void addHots(MallIndexProductDto[] hots) {
        mHotAdapter.addAll(hots);
    }

    public void initTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Only loads the image; the banner's click handling comes from setGoHotListener.
     */
    public void initBanner(String imgUrl) {
        Glide.with(getContext()).load(imgUrl).into(mBannerView);
    }

}
