/*
 * Shows a banner image above a grid of products and reports which grid cell the user taps. The
 * constructor inflates the layout and takes its adapter from the overridable getHotAdapter. It
 * routes grid clicks through getItem to the listener set by setChooseListener. addHots feeds the
 * adapter, and initBanner loads the banner image with Glide and sets its click listener.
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

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.ui.adapter.MallIndexCouponsAdapter;

public class MallIndexActivityView extends LinearLayout {
    private MallIndexCouponsAdapter mHotAdapter;
    private View mRootView;
    private GridView mHotGridView;
    private ImageView mBannerView;

    public MallIndexActivityView(Context context) {
        this(context, null);
    }

    public MallIndexActivityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_mall_index_coupons, this);
        mHotGridView = (GridView) mRootView.findViewById(R.id.hots);
        mHotAdapter = getHotAdapter();
        mHotGridView.setAdapter(mHotAdapter);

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
     * The constructor calls this method, so an override runs before any subclass field
     * initialisers and must not rely on its own instance state.
     */
    protected MallIndexCouponsAdapter getHotAdapter() {
        return new MallIndexCouponsAdapter(getContext(), R.layout.cell_mall_index_coupons);
    }

    public void setGoHotListener(OnClickListener onClickListener) {
        mBannerView.setOnClickListener(onClickListener);
    }

    public interface OnChooseListener {
        void onChoose(Object o);
    }

    private OnChooseListener mChooseListener;

    public void setChooseListener(OnChooseListener listener) {
        mChooseListener = listener;
    }

    /**
     * Any position outside 0 to count-1 gives null; with 4 items, both -1 and 4 return null.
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


    /**
     * A view holds a single click listener, so this replaces any listener set earlier through
     * setGoHotListener, and a later setGoHotListener call replaces this one.
     */
    public void initBanner(String imgUrl, View.OnClickListener onClickListener) {
        Glide.with(getContext()).load(imgUrl).into(mBannerView);
        mBannerView.setOnClickListener(onClickListener);
    }

}
