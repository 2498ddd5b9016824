/*
 * Lists hot-sale products with an image, a name, a current price, and an old price struck through
 * when a discount exists. The placeholder icon is decoded once in the constructor and reused by
 * every Glide load. getView creates a holder only for a freshly inflated row and otherwise reads
 * it from the tag. It then sets the label, old price and description visibility on every bind, so
 * none of them carries over from the row's previous product.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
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

public class MallIndexHotSaleAdapter extends ArrayAdapter<MallIndexProductDto> {
    private int mResource;
    private RequestOptions mGlideOptions;

    public MallIndexHotSaleAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        mResource = resource;
        mGlideOptions = new RequestOptions();
        // The placeholder bitmap is decoded from resources here, once per adapter, not once per
        // row.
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
            holder.mCouponLabelView = (ImageView) convertView.findViewById(R.id.label_coupon_price);
            holder.mNameView = (TextView) convertView.findViewById(R.id.name);
            holder.mCurrentPriceView = (TextView) convertView.findViewById(R.id.current_price);
            holder.mOldPriceView = (TextView) convertView.findViewById(R.id.old_price);
            holder.mOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mDescView = (TextView) convertView.findViewById(R.id.instalment);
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

        // A discount is shown only when both prices are present, differ as text, and the price is
        // not below the coupon price. The short-circuit order keeps parseDouble away from empty
        // strings. Price "199" with coupon "149" takes the else branch: 149 as current, 199 struck
        // through. Coupon "149" with an empty price lands here and formats the empty price as the
        // current price.
        if (TextUtils.isEmpty(dto.getCouponPrice())
                || TextUtils.isEmpty(dto.getPrice())
                || dto.getPrice().equals(dto.getCouponPrice())
                || Double.parseDouble(dto.getPrice()) < Double.parseDouble(dto.getCouponPrice())) {
            //无优惠券/无原价/原价和现价相同/原价低于现价
            holder.mCouponLabelView.setVisibility(View.INVISIBLE);
            // The coupon label above is INVISIBLE and keeps its space, while the old price is GONE
            // and takes none.
            holder.mOldPriceView.setVisibility(View.GONE);
            text = String.format(moneyFmt, dto.getPrice());
            holder.mCurrentPriceView.setText(text);
        } else {//有优惠券/有原价/原价大于现价
            holder.mCouponLabelView.setVisibility(View.VISIBLE);
            holder.mOldPriceView.setVisibility(View.VISIBLE);
            text = String.format(moneyFmt, dto.getCouponPrice());
            holder.mCurrentPriceView.setText(text);
            text = String.format(moneyFmt, dto.getPrice());
            holder.mOldPriceView.setText(text);
        }
        // The instalment description is hidden for every product in this list.
        holder.mDescView.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private ImageView mIconView;
        private ImageView mCouponLabelView;
        private TextView mNameView;
        private TextView mCurrentPriceView;
        private TextView mOldPriceView;
        private TextView mDescView;
    }
}
