/*
 * Feeds RepaymentMultiBean rows into a ListView, one inflated row per installment. Rows are
 * recycled: the first time, getView inflates the layout and keeps a ViewHolder in the view's tag;
 * after that it reads the holder back and only rebinds text. The state code of each bean decides
 * the status label and its color.
 */
package com.qb77.wallet.module.repayment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb77.wallet.R;

import java.util.List;

public class RepaymentMultiAdapter extends BaseAdapter {

    private Context context;
    private List<RepaymentMultiBean> data;

    public RepaymentMultiAdapter(Context context, List<RepaymentMultiBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than any installment
        // key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_repayment_multi_item, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepaymentMultiBean bean = data.get(position);
        if (data != null && bean != null) {
            holder.tvPeriod.setText(bean.period);
            // The raw date string is put into a formatted resource string, not parsed as a date.
            holder.tvDate.setText(String.format(context.getString(R.string.string_repayment_date_format), bean.date));
            holder.tvAmount.setText(bean.amount);

            // States 1 and 3 share the red color and 2 uses green; for any other value the status
            // text and color are not set here.
            if (1 == bean.state) {
                holder.tvState.setText(context.getString(R.string.string_repayment_state));
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FF5A5A));
            } else if (2 == bean.state) {
                holder.tvState.setText(context.getString(R.string.string_cleared));
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_61B00B));
            } else if (3 == bean.state) {
                holder.tvState.setText(context.getString(R.string.string_overdue));
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_FF5A5A));
            }
        }

        return convertView;
    }

    /**
     * Holds the row's child views, which are looked up once for each inflated layout.
     */
    static class ViewHolder {

        private RelativeLayout rlParent;
        private TextView tvPeriod;
        private TextView tvDate;
        private TextView tvAmount;
        private TextView tvState;

        public ViewHolder(View view) {
            rlParent = (RelativeLayout) view.findViewById(R.id.layout_repayment_multi_item);
            tvPeriod = (TextView) view.findViewById(R.id.layout_repayment_multi_item_period);
            tvDate = (TextView) view.findViewById(R.id.layout_repayment_multi_item_date);
            tvAmount = (TextView) view.findViewById(R.id.layout_repayment_multi_item_amount);
            tvState = (TextView) view.findViewById(R.id.layout_repayment_multi_item_state);
        }
    }
}
