/*
 * Binds after-sale service records to list rows: bill number, product image, name and price, apply
 * time, state text and the review result. States 2 and 3 show the state in one colour along with
 * the result row; any other state uses the other colour and hides it. The result text is always
 * built with its label prefix, and only the memo part is greyed. Rows are recycled through a
 * ViewHolder, so the colour and visibility are set in both branches.
 */
package com.qb77.wallet.module.bill;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ServiceRecordInfo;

import java.util.List;

public class ServiceRecordAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceRecordInfo> data;

    public ServiceRecordAdapter(Context context, List<ServiceRecordInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, but getItem and getView index into the list directly.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view brings back its holder from the tag; a new one is inflated only when
        // none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_service_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceRecordInfo info = data.get(position);
        // A null record leaves the recycled row showing whatever it held before.
        if (info != null) {
            holder.tvBillNo.setText(info.getBillNo());
            // Without a product object the image, name and price are not set, so a recycled row
            // keeps its previous product.
            if (info.getProductBillDto() != null) {
                Glide.with(context).load(info.getProductBillDto().getImg()).into(holder.ivProductIcon);
                holder.tvProductName.setText(info.getProductBillDto().getName());
                holder.tvProductPrice.setText("\u00A5" + info.getProductBillDto().getSellPrice());
            }

            // Only states 2 and 3 get colour 61B00B and the visible result row; every other value
            // gets FA3F3F and the row is hidden.
            if (2 == info.getState() || 3 == info.getState()) {
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_61B00B));
                holder.rlResult.setVisibility(View.VISIBLE);
            } else {
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FA3F3F));
                holder.rlResult.setVisibility(View.GONE);
            }

            holder.tvApplyTime.setText(info.getCreateTimeStr());
            holder.tvState.setText(info.getStateStr());
            // A null memo becomes "", so the text is never shorter than the 5-character prefix and
            // the span from 5 to the end stays in range; a memo of "OK" gives length 7 and greys
            // characters 5 to 7.
            String result = "审核结果：" + (info.getMemo() == null ? "" : info.getMemo());
            SpannableString ss = new SpannableString(result);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.color_999999)
            );
            // 只给前缀之后的备注内容着色
            ss.setSpan(span, 5, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvResult.setText(ss);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated view.
     */
    static class ViewHolder {

        private ImageView ivProductIcon;
        private TextView tvBillNo;
        private TextView tvProductName;
        private TextView tvProductPrice;
        private TextView tvApplyTime;
        private TextView tvState;
        private TextView tvResult;
        private RelativeLayout rlResult;

        public ViewHolder(View view) {
            this.ivProductIcon = (ImageView) view.findViewById(R.id.layout_service_record_item_product_icon);
            this.tvBillNo = (TextView) view.findViewById(R.id.layout_service_record_item_bill_no);
            this.tvProductName = (TextView) view.findViewById(R.id.layout_service_record_item_product_name);
            this.tvProductPrice = (TextView) view.findViewById(R.id.layout_service_record_item_product_price);
            this.tvApplyTime = (TextView) view.findViewById(R.id.layout_service_record_item_date);
            this.tvState = (TextView) view.findViewById(R.id.layout_service_record_item_state);
            this.tvResult = (TextView) view.findViewById(R.id.layout_service_record_item_result);
            this.rlResult = (RelativeLayout) view.findViewById(R.id.layout_service_record_item_result_layout);
        }
    }
}
