/*
 * Binds one row per product of a bill: its image, name and count, plus an action button whose look
 * and behaviour depend on whether the product can still go to after-sales. Enabled products
 * forward a tap, with their position, to the OnClickListener; disabled ones show the reason text
 * from the product instead.
 */
package com.qb77.wallet.module.aftersales;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ProductBillDto;

import java.util.List;

/**
 * 售后商品列表适配器
 */

public class AfterSalesProductAdapter extends BaseAdapter {
    private Context context;
    private List<ProductBillDto> data;
    private OnClickListener listener;

    public AfterSalesProductAdapter(Context context, List<ProductBillDto> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null product list yields no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each inflated row keeps its ViewHolder in the tag, so recycled views are rebound without
        // new lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_after_sales_product_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProductBillDto dto = data.get(position);
        if (dto != null) {
            // Glide loads dto.getImg() into the row's image view; with recycled rows, Glide
            // replaces any earlier load aimed at the same view.
            Glide.with(context).load(dto.getImg()).into(viewHolder.ivProductIcon);
            viewHolder.tvProductName.setText(dto.getName());
            // The count is appended to a localized label; for example, a count of 2 shows as that
            // label followed by 2.
            viewHolder.tvProductCount.setText(context.getString(R.string.number_colon) + dto.getCount());
            // A null flag is treated like false, so only an explicit true enables the button; the
            // null check avoids unboxing a null Boolean.
            if (dto.getAfter() != null && dto.getAfter()) {
                viewHolder.tvAction.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.tvAction.setBackgroundResource(R.drawable.bg_button_solid_blue_30);
                viewHolder.tvTip.setVisibility(View.GONE);
                viewHolder.tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the product's index in this bill's product list; the
                            // enclosing bill adapter adds the bill position before passing it on.
                            listener.onApply(position);
                        }
                    }
                });
            } else {
                viewHolder.tvAction.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                viewHolder.tvAction.setBackgroundResource(R.drawable.bg_button_solid_gray_30);
                viewHolder.tvTip.setVisibility(View.VISIBLE);
                viewHolder.tvTip.setText(dto.getAfterDes());
                // Clearing the listener matters because a recycled row may still carry the click
                // handler of an enabled product it showed before.
                viewHolder.tvAction.setOnClickListener(null);
            }
        }
        return convertView;
    }
    static class ViewHolder {
        private ImageView ivProductIcon;
        private TextView tvProductName;
        private TextView tvProductCount;
        private TextView tvAction;
        private TextView tvTip;

        public ViewHolder(View convertView) {
            ivProductIcon = (ImageView) convertView.findViewById(R.id.layout_after_sales_product_item_icon);
            tvProductName = (TextView) convertView.findViewById(R.id.layout_after_sales_product_item_name);
            tvProductCount = (TextView) convertView.findViewById(R.id.layout_after_sales_product_item_count);
            tvTip = (TextView) convertView.findViewById(R.id.layout_after_sales_product_item_tip);
            tvAction = (TextView) convertView.findViewById(R.id.layout_after_sales_product_item_action);
        }

    }

    public interface OnClickListener {
        void onApply(int position);
    }
}
