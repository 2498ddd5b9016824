/*
 * Shows two banner images loaded from two JSON objects, each with its own click listener. The
 * constructor caches both ImageViews. refreshView loads both images with Glide using one shared
 * placeholder option.
 */
package com.qb77.wallet.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;

import org.json.JSONObject;

public class MallIndexDoubleBannerView extends LinearLayout {
    private View mContainer;
    private ImageView mBanner1View;
    private ImageView mBanner2View;

    public MallIndexDoubleBannerView(Context context) {
        this(context, null);
    }

    public MallIndexDoubleBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContainer = LayoutInflater.from(context).inflate(R.layout.view_mall_index_double_banner, this);
        mBanner1View = ((ImageView) mContainer.findViewById(R.id.banner1));
        mBanner2View = ((ImageView) mContainer.findViewById(R.id.banner2));

    }

    /**
     * Both arguments must be non-null because each is dereferenced. A missing "img" key yields
     * optString's default instead of throwing, and the default-banner placeholder shows until each
     * load finishes.
     */
    public void refreshView(JSONObject data1, JSONObject data2) {
        RequestOptions options = new RequestOptions();
        options.placeholder(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_banner_default)));
        Glide.with(getContext()).load(data1.optString("img")).apply(options).into(mBanner1View);
        Glide.with(getContext()).load(data2.optString("img")).apply(options).into(mBanner2View);
    }

    /**
     * The left banner is banner1 in the layout.
     */
    public void setOnLeftBannerClickListener(OnClickListener onClickListener) {
        mBanner1View.setOnClickListener(onClickListener);
    }

    /**
     * The right banner is banner2 in the layout.
     */
    public void setOnRightBannerClickListener(OnClickListener onClickListener) {
        mBanner2View.setOnClickListener(onClickListener);
    }
}
