/*
 * Binds recommended products to list rows: image, name, the price to pay, and a struck-through
 * original price with a coupon marker. The price shown is the coupon price unless it is empty or
 * the text "null", in which case it is the regular price. The original price and the marker appear
 * only when both prices are present and the coupon price is lower. Views are reused through a
 * ViewHolder kept in the row's tag.
 */
package com.qb77.wallet.module.shoppingcart;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;

import java.util.List;

public class ProductRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<MallIndexProductDto> data;

    public ProductRecommendAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in; otherwise the cached
        // holder is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_product_recommend_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MallIndexProductDto mallIndexProductDto = data.get(position);
        if (mallIndexProductDto != null) {
            //商品图片
            if (!TextUtils.isEmpty(mallIndexProductDto.getImg())) {
                Glide.with(context).load(mallIndexProductDto.getImg()).into(viewHolder.ivProductIcon);
            } else {
                // Loading a null model cancels the row's earlier request and clears the picture.
                Glide.with(context).load((String) null).into(viewHolder.ivProductIcon);
            }
            //商品名
            viewHolder.tvProductName.setText(mallIndexProductDto.getName());
            //商品优惠价格
            if ("null".equals(mallIndexProductDto.getCouponPrice()) || TextUtils.isEmpty(mallIndexProductDto.getCouponPrice())) {
                viewHolder.tvProductPrice.setText(String.format(context.getString(R.string.mark_format_yuan), String.valueOf(mallIndexProductDto.getPrice())));
            } else {
                viewHolder.tvProductPrice.setText(String.format(context.getString(R.string.mark_format_yuan), String.valueOf(mallIndexProductDto.getCouponPrice())));
            }
            //商品价格
            if (TextUtils.isEmpty(mallIndexProductDto.getPrice()) || TextUtils.isEmpty(mallIndexProductDto.getCouponPrice()) || "null".equals(mallIndexProductDto.getCouponPrice()) || mallIndexProductDto.getCouponPrice().equals(mallIndexProductDto.getPrice()) || Double.parseDouble(mallIndexProductDto.getCouponPrice()) > Double.parseDouble(mallIndexProductDto.getPrice())) {
                viewHolder.tvOriginalPrice.setVisibility(View.GONE);
                // INVISIBLE keeps the marker's space in the layout while hiding it, whereas the
                // original price is removed with GONE.
                viewHolder.ivCouponPrice.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ivCouponPrice.setVisibility(View.VISIBLE);
                viewHolder.tvOriginalPrice.setVisibility(View.VISIBLE);
                viewHolder.tvOriginalPrice.setText(String.format(context.getString(R.string.mark_format_yuan), String.valueOf(mallIndexProductDto.getPrice())));
            }
            // Strike-through is set on every bind, whether the original price is visible or not.
            viewHolder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return view;
    }

    static class ViewHolder {
        private ImageView ivProductIcon;
        private TextView tvProductName;
        private TextView tvProductPrice;
        private TextView tvOriginalPrice;
        private ImageView ivCouponPrice;

        public ViewHolder(View view) {
            ivCouponPrice = view.findViewById(R.id.layout_product_recommend_item_coupon_price);
            ivProductIcon = view.findViewById(R.id.layout_product_recommend_item_icon);
            tvProductName = view.findViewById(R.id.layout_product_recommend_item_name);
            tvProductPrice = view.findViewById(R.id.layout_product_recommend_item_price);
            tvOriginalPrice = view.findViewById(R.id.layout_product_recommend_item_original_price);
        }
    }
}
