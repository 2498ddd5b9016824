/*
 * Feeds a list view with one row per loan instalment, showing each LoanConfirmBean's period,
 * amount and date in a layout_loan_confirm_item row. Rows are recycled, with a ViewHolder cached
 * in the row's tag so the three text views are looked up once per inflated view. The list passed
 * in is kept by reference, so changes to it show after the list view redraws.
 */
package com.qb77.wallet.module.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qb77.wallet.R;

import java.util.List;

/**
 * @desc : 借款分期明细
 */

public class LoanConfirmAdapter extends BaseAdapter {

    private Context context;
    private List<LoanConfirmBean> data;

    /**
     * The raw List is stored unchecked, and getView reads its elements as LoanConfirmBean.
     */
    public LoanConfirmAdapter(Context context, List data) {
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
        // Only a fresh row inflates and builds a holder; a recycled convertView already carries
        // its holder in the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_loan_confirm_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoanConfirmBean item = data.get(position);
        if (null != data && null != item) {
            // For periods below 10, a "0" is prepended to the whole formatted text, so period 3
            // gives "0" followed by the format filled with "3", while period 12 is formatted as
            // is.
            if (item.period < 10) {
                holder.tvPeriod.setText("0" + String.format(context.getString(R.string.string_period_count),String.valueOf(item.period)));
            } else {
                holder.tvPeriod.setText(String.format(context.getString(R.string.string_period_count),String.valueOf(item.period)));
            }
            holder.tvAmount.setText(item.amount);
            holder.tvDate.setText(item.date);
        }
        return convertView;
    }

    static class ViewHolder {

        private TextView tvPeriod, tvAmount, tvDate;

        public ViewHolder(View view) {
            tvPeriod = (TextView) view.findViewById(R.id.layout_loan_confirm_item_period);
            tvAmount = (TextView) view.findViewById(R.id.layout_loan_confirm_item_amount);
            tvDate = (TextView) view.findViewById(R.id.layout_loan_confirm_item_date);
        }

    }
}
