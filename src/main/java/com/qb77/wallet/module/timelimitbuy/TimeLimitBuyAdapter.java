/*
 * Adapter that turns each ActivityProductInfo in a list it shares with its caller into a row
 * showing image, prices, stock progress and an action label. isComing, set by setComing, chooses
 * between the coming-soon form and the on-sale form, and it is read on every getView. Row views
 * are reused through a ViewHolder stored as the view's tag. One colour span is made in the
 * constructor and set on a new SpannableString for each row's progress label.
 */
package com.qb77.wallet.module.timelimitbuy;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ActivityProductInfo;

import java.util.List;

public class TimeLimitBuyAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityProductInfo> data;
    /**
     * Read on each getView; setComing does not refresh by itself, so the caller calls
     * notifyDataSetChanged afterwards.
     */
    private boolean isComing;
    private ForegroundColorSpan span;
    /**
     * Scratch fields rewritten on every getView call; nothing reads them between calls.
     */
    private String processString;
    private SpannableString spannableString;

    public TimeLimitBuyAdapter(Context context, List<ActivityProductInfo> data) {
        this.context = context;
        this.data = data;
        span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_DE4B39));
    }

    public void setComing(boolean coming) {
        isComing = coming;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so the id passed to item clicks equals the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the item root in XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_time_limit_buy_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityProductInfo info = data.get(position);
        if (info != null) {
            Glide.with(context).load(info.getImg()).into(holder.ivIcon);
            holder.tvName.setText(info.getName());
            holder.tvPrice.setText(String.format(context.getString(R.string.mark_format_yuan), String.valueOf(info.getPrice())));
            holder.tvOriginalPrice.setText(String.format(context.getString(R.string.mark_format_yuan), String.valueOf(info.getOriginalPrice())));
            // setFlags replaces the paint's flags with only the strike-through flag.
            holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The bar's max is the total activity quantity; each branch below sets its progress
            // against it.
            holder.progressBar.setMax(info.getActivityNum());
            // The original price shows only when it is strictly higher than the current price.
            if (info.getPrice() < info.getOriginalPrice()) {
                holder.tvOriginalPrice.setVisibility(View.VISIBLE);
            } else {
                holder.tvOriginalPrice.setVisibility(View.GONE);
            }
            if (isComing) {
                processString = String.format(context.getString(R.string.limit_format), String.valueOf(info.getActivityNum()));
                spannableString = new SpannableString(processString);
                // The colour runs from index 2 up to, but not including, the last character; for a
                // formatted text of length 8 that is indexes 2 to 6.
                spannableString.setSpan(span, 2, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Upcoming rows get a disabled action and a full bar (progress equals max). The
                // other branch enables the action again, since recycled views keep these settings.
                holder.tvAction.setEnabled(false);
                holder.tvAction.setText(context.getString(R.string.soon_robbing));
                holder.tvProgress.setText(spannableString);
                holder.progressBar.setProgress(info.getActivityNum());
            } else {
                // Stock left is activityNum minus saleNum; for example 50 minus 50 gives 0, which
                // shows the card view and the "go to see" label.
                int remain = info.getActivityNum() - info.getSaleNum();
                if (remain == 0) {
                    holder.cvCard.setVisibility(View.VISIBLE);
                    holder.tvAction.setText(context.getString(R.string.go_to_see));
                } else {
                    holder.cvCard.setVisibility(View.GONE);
                    holder.tvAction.setText(context.getString(R.string.snatch_at_once));
                }
                processString = String.format(context.getString(R.string.stock_remain_format), String.valueOf(remain));
                spannableString = new SpannableString(processString);
                // Here the colour starts at index 4 and again stops before the last character.
                spannableString.setSpan(span, 4, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAction.setEnabled(true);
                holder.tvProgress.setText(spannableString);
                // The bar shows stock left against the total, so it shrinks as sales grow: 50
                // total and 20 sold shows 30 of 50.
                holder.progressBar.setProgress(info.getActivityNum() - info.getSaleNum());
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation and fetched back through the view tag
     * on reuse.
     */
    static class ViewHolder {
        private CardView cvCard;
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvOriginalPrice;
        private ProgressBar progressBar;
        private TextView tvProgress;
        private TextView tvAction;

        public ViewHolder(View view) {
            cvCard = (CardView) view.findViewById(R.id.layout_time_limit_buy_item_card);
            ivIcon = (ImageView) view.findViewById(R.id.layout_time_limit_buy_item_icon);
            tvName = (TextView) view.findViewById(R.id.layout_time_limit_buy_item_name);
            tvPrice = (TextView) view.findViewById(R.id.layout_time_limit_buy_item_price);
            tvOriginalPrice = (TextView) view.findViewById(R.id.layout_time_limit_buy_item_original_price);
            progressBar = (ProgressBar) view.findViewById(R.id.layout_time_limit_buy_item_progress);
            tvProgress = (TextView) view.findViewById(R.id.layout_time_limit_buy_item_progress_label);
            tvAction = (TextView) view.findViewById(R.id.layout_time_limit_buy_item_action);
        }
    }
}
