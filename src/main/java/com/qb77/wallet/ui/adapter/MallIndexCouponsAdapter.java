/*
 * Shows at most three products, each with an image, a price, an optional struck-through original
 * price and a coupon flag. getView keeps a view holder in the row's tag. It picks which price
 * views to show by comparing the coupon price with the regular price. MallIndexMultiPayAdapter
 * extends this class and inherits the three-row limit.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;

public class MallIndexCouponsAdapter extends ArrayAdapter<MallIndexProductDto> {
    private int mResouce;

    public MallIndexCouponsAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        mResouce = resource;
    }

    /**
     * Caps the row count at three. With five products only positions 0 to 2 are shown; with two
     * products, both are shown.
     */
    @Override
    public int getCount() {
        if (super.getCount() > 3) {
            return 3;
        }
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResouce, null);
        }
        ViewHolder hold;
        // The holder is created once per row view, so the strikethrough on the old price is set
        // only at that point.
        if (convertView.getTag() == null) {
            hold = new ViewHolder();
            hold.iconView = convertView.findViewById(R.id.image);
            hold.priceView = convertView.findViewById(R.id.price);
            hold.oldPriceView = convertView.findViewById(R.id.old_price);
            hold.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            hold.flagView = convertView.findViewById(R.id.coupon_flag);
            convertView.setTag(hold);
        }
        hold = (ViewHolder) convertView.getTag();
        MallIndexProductDto dto = getItem(position);
        Glide.with(getContext()).load(dto.getImg()).into(hold.iconView);

        String moneyFmt = getContext().getResources().getString(R.string.repay_record_need_pay_money);

        if (TextUtils.isEmpty(dto.getCouponPrice())) {// 无优惠券
            hold.oldPriceView.setVisibility(View.GONE);
            hold.priceView.setVisibility(View.VISIBLE);
            hold.priceView.setText(String.format(moneyFmt, dto.getPrice()));
            // INVISIBLE, unlike GONE, keeps the flag's space in the layout.
            hold.flagView.setVisibility(View.INVISIBLE);
        } else {// 有优惠券
            hold.flagView.setVisibility(View.VISIBLE);
            hold.priceView.setVisibility(View.VISIBLE);
            hold.priceView.setText(String.format(moneyFmt, dto.getCouponPrice()));
            // The checks run left to right, so parsing happens only when price is non-empty and
            // differs from the coupon price as text. Both values must then parse as doubles. Price
            // "120" with coupon "99" shows 99 as the price and 120 struck through. Price "80" with
            // coupon "99" hides the old price.
            if (TextUtils.isEmpty(dto.getPrice()) || dto.getCouponPrice().equals(dto.getPrice()) ||
                    Double.parseDouble(dto.getPrice()) < Double.parseDouble(dto.getCouponPrice())) {//没有原价/原价不高于现价
                hold.oldPriceView.setVisibility(View.GONE);
            } else {//有原价/原价大于现价
                hold.oldPriceView.setVisibility(View.VISIBLE);
                hold.oldPriceView.setText(String.format(moneyFmt, dto.getPrice()));
            }
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView iconView;
        private TextView priceView;
        private TextView oldPriceView;
        private ImageView flagView;
    }
}
