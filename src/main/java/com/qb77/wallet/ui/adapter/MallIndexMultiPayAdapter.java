/*
 * Shows up to three products with an image, a price in the yuan format and an optional
 * per-instalment price. It reuses the parent's item storage and its three-row getCount cap. It
 * replaces getView and keeps its own holder class and layout id.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;

public class MallIndexMultiPayAdapter extends MallIndexCouponsAdapter {
    private int mResouce;

    public MallIndexMultiPayAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        mResouce = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResouce, null);
        }
        ViewHolder hold;
        // The holder is built only when the row has no tag yet, then read back from the tag on
        // every bind.
        if (convertView.getTag() == null) {
            hold = new ViewHolder();
            hold.iconView = convertView.findViewById(R.id.image);
            hold.priceView = convertView.findViewById(R.id.price);
            hold.instalmentPayView = convertView.findViewById(R.id.instalment_pay);
            convertView.setTag(hold);
        }
        hold = (ViewHolder) convertView.getTag();
        MallIndexProductDto dto = getItem(position);
        Glide.with(getContext()).load(dto.getImg()).into(hold.iconView);

        // This format string differs from the one the parent uses for its prices.
        String fmt = getContext().getResources().getString(R.string.recommend_fragment_format_yuan);
        hold.priceView.setText(String.format(fmt, dto.getPrice()));

        // The instalment line is shown only when the per-instalment price is non-empty, for
        // example "33.3" filled into the instalment format. Otherwise it is GONE, so a recycled
        // row drops the earlier text.
        if (!TextUtils.isEmpty(dto.getInstallmentOnePrice())) {
            hold.instalmentPayView.setVisibility(View.VISIBLE);
            String instalmentPayFmt = getContext().getResources().getString(R.string.recommend_fragment_text_instalment_pay);
            hold.instalmentPayView.setText(String.format(instalmentPayFmt, dto.getInstallmentOnePrice()));
        } else {
            hold.instalmentPayView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView iconView;
        private TextView priceView;
        private TextView instalmentPayView;
    }
}
