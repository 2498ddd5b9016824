/*
 * Turns a list of shipping flow entries into timeline rows. Row 0 is drawn in the highlight colour
 * with the blue dot, and every later row in grey. The connecting line is hidden on the last row.
 * Views are recycled through a tag-held ViewHolder, so every row sets both branches of each colour
 * and visibility.
 */
package com.qb77.wallet.module.bill;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.FlowResultInfo;

import java.util.List;

/**
 * 物流List
 */
public class LogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<FlowResultInfo.FlowInfo> data;

    public LogisticsAdapter(Context context, List<FlowResultInfo.FlowInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, but getItem and getView do not guard against null
        // themselves.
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
        // A fresh row is inflated only when no recycled view is given; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_logistics_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlowResultInfo.FlowInfo info = data.get(position);
        // The first space becomes a line break, along with any later ones, so "A B" shows as "A"
        // over "B"; a null time would throw here.
        holder.tvDate.setText(info.getMsgTime().replace(" ", "\n"));
        holder.tvContent.setText(info.getContent());
        // Both branches are needed because a recycled view keeps the colours of the row it last
        // showed.
        if (position == 0) {
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.color_DE4B39));
            // tvTime is recoloured but is never given text by this adapter.
            holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_DE4B39));
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_DE4B39));
            holder.roundView.setBackgroundResource(R.drawable.bg_round_blue);
        } else {
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            holder.roundView.setBackgroundResource(R.drawable.bg_round_f2);
        }
        // With one entry, row 0 is both highlighted and has no line below it.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the five child views of one row so findViewById runs once per inflated view.
     */
    static class ViewHolder {

        private TextView tvDate;
        private TextView tvTime;
        private TextView tvContent;
        private View roundView;
        private View lineView;

        public ViewHolder(View view) {
            this.tvDate = (TextView) view.findViewById(R.id.layout_logistics_item_date);
            this.tvTime = (TextView) view.findViewById(R.id.layout_logistics_item_time);
            this.tvContent = (TextView) view.findViewById(R.id.layout_logistics_item_content);
            this.roundView = view.findViewById(R.id.layout_logistics_item_circle);
            this.lineView = view.findViewById(R.id.layout_logistics_item_line);
        }
    }
}
