/*
 * Displays a titled banner whose text and image come from a JSON object, and forwards taps on the
 * title area to a go-more listener. The constructor inflates the layout and caches the title and
 * banner views. refreshView then fills those views, so it depends on the constructor having run.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;

import org.json.JSONObject;

public class MallIndexChoiceView extends LinearLayout {
    private View mContainer;
    private ImageView mBannerView;
    private OnGoMoreListener mOnGoMoreListener;

    public interface OnGoMoreListener {
        void goMore();
    }

    public MallIndexChoiceView(Context context) {
        this(context, null);
    }

    public MallIndexChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContainer = LayoutInflater.from(context).inflate(R.layout.view_mall_index_choice, this);
        mTitleView = ((TextView) mContainer.findViewById(R.id.title));
        mBannerView = (ImageView) mContainer.findViewById(R.id.banner);
        View titleContainer = mContainer.findViewById(R.id.title_container);
        titleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnGoMoreListener is called do nothing.
                if (mOnGoMoreListener != null) {
                    mOnGoMoreListener.goMore();
                }
            }
        });
    }

    /**
     * A missing "name" or "img" key yields optString's default instead of throwing. The
     * placeholder bitmap is decoded again on every call and stays visible until Glide finishes
     * loading.
     */
    public void refreshView(JSONObject data) {
        mTitleView.setText(data.optString("name"));
        RequestOptions options = new RequestOptions();
        options.placeholder(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_banner_default)));
        Glide.with(getContext()).load(data.optString("img")).apply(options).into(mBannerView);
    }

    private TextView mTitleView;

    public void setOnGoMoreListener(OnGoMoreListener onGoMoreListener) {
        mOnGoMoreListener = onGoMoreListener;
    }
}
