/*
 * Binds contract products into grid cells, each showing the product's small image loaded through
 * Glide, its name and its price. Tapping a cell opens the mall details web page for that product.
 * Cells are recycled with a ViewHolder kept in the view's tag. The list is held by reference, so
 * it is the same list LoanStateActivity fills.
 */
package com.qb77.wallet.module.loan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.LoanContractInfo;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;

import java.util.List;

/**
 * @desc :适配器
 */

public class LoanStateProductAdapter extends BaseAdapter {

    private Context context;
    private List<LoanContractInfo.LoanContractProductInfo> data;

    public LoanStateProductAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no view to recycle; otherwise the holder
        // stored in its tag is reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_loan_state_product_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoanContractInfo.LoanContractProductInfo item = data.get(position);
        if (item != null) {

            Glide.with(context).load(item.getSmallImg()).into(holder.ivIcon);
            holder.tvName.setText(item.getProductName());
            // The price is shown after a yuan sign with no formatting, so a price of 99 shows as
            // "¥99".
            holder.tvPrice.setText("¥" + item.getPrice());

            // The listener is set again on every bind, replacing the one from the cell's previous
            // item, so a recycled cell opens the product it now shows.
            holder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MallDetailsWebActivity.class);
                    // The page address is URL_MALL_DETAILS with the product's spec id appended
                    // directly.
                    intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + item.getSpecId());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {

        private RelativeLayout rlContent;
        private ImageView ivIcon;
        private TextView tvName, tvPrice;

        public ViewHolder(View view) {
            rlContent = (RelativeLayout) view.findViewById(R.id.layout_loan_state_product_item);
            ivIcon = (ImageView) view.findViewById(R.id.layout_loan_state_product_item_icon);
            tvName = (TextView) view.findViewById(R.id.layout_loan_state_product_item_name);
            tvPrice = (TextView) view.findViewById(R.id.layout_loan_state_product_item_price);
        }

    }
}
