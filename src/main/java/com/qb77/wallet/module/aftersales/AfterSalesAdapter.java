/*
 * Binds one row per bill, showing its number and creation time above a nested list of its
 * products. Each row gets a fresh AfterSalesProductAdapter. Product taps are turned into a pair of
 * bill position and product position and passed to the OnClickListener that the activity sets.
 */
package com.qb77.wallet.module.aftersales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.AfterSalesInfo;
import com.qb77.wallet.widget.NoScrollListView;

import java.util.List;

/**
 * 售后申请适配器
 */

public class AfterSalesAdapter extends BaseAdapter {

    private Context context;
    private List<AfterSalesInfo> data;
    private OnClickListener listener;
    public AfterSalesAdapter(Context context, List<AfterSalesInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than failing.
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
        // Rows are recycled: the holder is built once per inflated view and kept in its tag, so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_after_sales_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AfterSalesInfo info = data.get(position);
        if (info != null) {
            viewHolder.tvBillNo.setText(info.getBillNo());
            viewHolder.tvBillTime.setText(info.getCreateTimeStr());
            // A new product adapter is needed on every bind because a recycled row may have shown
            // a different bill; it replaces whatever the nested list held before.
            AfterSalesProductAdapter adapter = new AfterSalesProductAdapter(context, info.getProductBillDtos());
            adapter.setListener(new AfterSalesProductAdapter.OnClickListener() {
                @Override
                public void onApply(int productPosition) {
                    // position is the captured bill index, so the callback reports which bill the
                    // product belongs to; taps are dropped while no listener is set.
                    if (listener != null) {
                        listener.onApply(position, productPosition);
                    }
                }
            });
            viewHolder.listView.setAdapter(adapter);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvBillNo;
        private TextView tvBillTime;
        private NoScrollListView listView;

        public ViewHolder(View convertView) {
            tvBillNo = (TextView) convertView.findViewById(R.id.layout_after_sales_item_bill_no);
            tvBillTime = (TextView) convertView.findViewById(R.id.layout_after_sales_item_bill_time);
            listView = (NoScrollListView) convertView.findViewById(R.id.layout_after_sales_item_list);
        }
    }

    public interface OnClickListener {
        void onApply(int position, int productPosition);
    }

}
