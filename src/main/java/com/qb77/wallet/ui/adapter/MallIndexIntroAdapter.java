/*
 * Lists introduced products with an image, a name, a coupon flag, the price to pay and, when a
 * coupon price exists, the regular price in a separate container. No numbers are compared: a
 * non-empty coupon price alone decides the layout. The placeholder icon is decoded once in the
 * constructor and shared by every Glide load. A row's holder is built only when its view is first
 * inflated, then read from the tag.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;

public class MallIndexIntroAdapter extends ArrayAdapter<MallIndexProductDto> {
    private int mResource;
    private RequestOptions mGlideOptions;

    public MallIndexIntroAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        mResource = resource;
        mGlideOptions = new RequestOptions();
        mGlideOptions.placeholder(new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.waterelephant_a_icon)));
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), mResource, null);
            holder = new ViewHolder();
            holder.mIconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.mNameView = (TextView) convertView.findViewById(R.id.name);
            holder.mFlagView = (ImageView) convertView.findViewById(R.id.coupon_flag_view);
            holder.mCouponPriceView = (TextView) convertView.findViewById(R.id.coupon_price_view);
            // The old price text sits inside this container, so hiding the container hides the old
            // price with it.
            holder.mOldContainer = convertView.findViewById(R.id.old_price_container);
            holder.mOldPriceView = (TextView) convertView.findViewById(R.id.old_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        MallIndexProductDto dto = getItem(position);
        Glide.with(getContext())
                .load(dto.getImg())
                .apply(mGlideOptions)
                .into(holder.mIconView);

        holder.mNameView.setText(dto.getName());
        String text;
        String moneyFmt = getContext().getString(R.string.repay_record_need_pay_money);
        // With no coupon price, the regular price fills the main price view, and the flag and
        // old-price container are GONE. Coupon "59" with price "79" shows 59 as the price, shows
        // the flag, and puts 79 in the container. An empty regular price is still formatted into
        // the container.
        if (TextUtils.isEmpty(dto.getCouponPrice())) {// 无优惠券
            holder.mFlagView.setVisibility(View.GONE);
            text = String.format(moneyFmt, dto.getPrice());
            holder.mCouponPriceView.setText(text);
            holder.mOldContainer.setVisibility(View.GONE);
        } else {
            holder.mFlagView.setVisibility(View.VISIBLE);
            text = String.format(moneyFmt, dto.getCouponPrice());
            holder.mCouponPriceView.setText(text);
            holder.mOldContainer.setVisibility(View.VISIBLE);
            text = String.format(moneyFmt, dto.getPrice());
            holder.mOldPriceView.setText(text);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView mIconView;
        private TextView mNameView;
        private ImageView mFlagView;
        private TextView mCouponPriceView;
        private TextView mOldPriceView;
        private View mOldContainer;
    }
}
