/*
 * Binds a list of MerchantOrderInfo records to loan rows through an Android BaseAdapter. getView
 * reuses rows through ViewHolder and fills in the name, status, amount and action button. It picks
 * the button text, enabled state and status colour from indexStatus, then rebuilds the label
 * chips. The flag set by setMall changes several button texts, and decides whether the
 * merchant-name format and default button background are used. A button tap passes that row's
 * record to the OnItemClickListener set with setOnClickListener.
 */
package com.qb77.wallet.home.loan;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MerchantOrderInfo;
import com.qb77.wallet.util.CollectionUtils;

import java.util.List;

/**
 * the adapter of loan list
 */

class HomeLoanAdapter extends BaseAdapter {
    private Context context;
    private List<MerchantOrderInfo> data;
    private OnItemClickListener listener;
    private boolean isMall; //false 申请贷款   true 商城

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show on the next
     * redraw.
     */
    HomeLoanAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Takes effect only for rows bound afterwards; rows already on screen keep their old look
     * until they are bound again.
     */
    public void setMall(boolean mall) {
        isMall = mall;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its ViewHolder is kept in the
        // tag so later binds skip the id lookups.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_home_loan_item, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        if (data != null) {
            final MerchantOrderInfo info = data.get(position);
            // The explanation line shows only for status 2 with a non-empty text; otherwise it is
            // hidden, since a recycled row may still show it from another item.
            if (info.getIndexStatus() == 2 && !TextUtils.isEmpty(info.getStatusExplain())) {
                viewHolder.tvStatusMsg.setVisibility(View.VISIBLE);
                viewHolder.tvStatusMsg.setText(info.getStatusExplain());
            } else {
                viewHolder.tvStatusMsg.setVisibility(View.GONE);
            }
            viewHolder.tvName.setText(info.getProductName());
            viewHolder.tvStatus.setText(info.getStatusMsg());
            // By default the amount is the loan-amount label followed by the borrow amount; status
            // 1 and the default branch replace it with a range.
            viewHolder.tvAmount.setText(context.getString(R.string.string_loan_amount) + info.getBorrowAmount());
            // A new listener is set on every bind, so a recycled button always reports the item it
            // now shows; with no listener set, taps do nothing.
            viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(info);
                }
            });

            // Outside mall mode, the name becomes the merchant-name format and the button gets
            // bg_button_new; in mall mode the product name and the layout's background stay.
            if (!isMall) {
                viewHolder.tvButton.setBackgroundResource(R.drawable.bg_button_new);
                viewHolder.tvName.setText(String.format(context.getString(R.string.string_merchant_name_format), info.getMerchantName()));
            }

            // Every branch sets the button's enabled state and the status visibility, because a
            // recycled row keeps what the previous item left; the status colour is set only where
            // the status is shown.
            switch (info.getIndexStatus()) {
                case 1:
                    viewHolder.tvButton.setEnabled(true);
                    viewHolder.tvButton.setText(context.getString(R.string.string_apply_now));
                    viewHolder.tvStatus.setVisibility(View.GONE);
                    // E.g. minAmount 1000 and maxAmount 5000 show '1000-5000' under the max_quota
                    // label.
                    viewHolder.tvAmount.setText(info.getMinAmount() + "-" + info.getMaxAmount());
                    viewHolder.tvAmountLabel.setText(context.getString(R.string.max_quota));
                    // In mall mode, an item that is not valid shows the go_auth text instead of
                    // apply_now.
                    if (isMall && !info.isValid()) {
                        viewHolder.tvButton.setText(context.getString(R.string.go_auth));
                    }
                    break;
                // Statuses 2, 14 and 15 disable the button and put the status message on it, with
                // the status line hidden.
                case 2:
                case 14:
                case 15:
                    viewHolder.tvStatus.setVisibility(View.GONE);
                    viewHolder.tvButton.setEnabled(false);
                    viewHolder.tvButton.setText(info.getStatusMsg());
                    viewHolder.tvAmountLabel.setText(context.getString(R.string.string_loan_amount));
                    break;
                case 4:
                    viewHolder.tvButton.setEnabled(true);
                    viewHolder.tvButton.setText(context.getString(R.string.string_take_money));
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_61B00B));
                    viewHolder.tvStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvAmountLabel.setText(context.getString(R.string.string_loan_amount));
                    // Mall rows in status 4 show confirm_buy instead of take_money.
                    if (isMall) {
                        viewHolder.tvButton.setText(context.getString(R.string.confirm_buy));
                    }
                    break;
                case 5:
                    viewHolder.tvButton.setEnabled(true);
                    viewHolder.tvButton.setText(context.getString(R.string.string_reapply));
                    viewHolder.tvStatus.setVisibility(View.GONE);
                    viewHolder.tvAmountLabel.setText(context.getString(R.string.string_loan_amount));
                    break;
                case 7:
                    viewHolder.tvButton.setEnabled(true);
                    viewHolder.tvButton.setText(context.getString(R.string.string_more_product));
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FF5A5A));
                    viewHolder.tvStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvAmountLabel.setText(context.getString(R.string.string_loan_amount));
                    break;
                case 8:
                    viewHolder.tvButton.setEnabled(true);
                    viewHolder.tvButton.setText(context.getString(R.string.string_re_auth));
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FF5A5A));
                    viewHolder.tvStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvAmountLabel.setText(context.getString(R.string.string_loan_amount));
                    break;
                case 13:
                // Statuses 13 and 9 share the repay button and show the status in color_FF5A5A.
                case 9:
                    viewHolder.tvButton.setEnabled(true);
                    viewHolder.tvButton.setText(context.getString(R.string.string_repay));
                    viewHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FF5A5A));
                    viewHolder.tvStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvAmountLabel.setText(context.getString(R.string.string_loan_amount));
                    break;
                // Any other status, including ones not listed, looks like status 1 but skips the
                // mall validity check.
                default: //其他  apply now
                    viewHolder.tvButton.setEnabled(true);
                    viewHolder.tvButton.setText(context.getString(R.string.string_apply_now));
                    viewHolder.tvStatus.setVisibility(View.GONE);
                    viewHolder.tvAmount.setText(info.getMinAmount() + "-" + info.getMaxAmount());
                    viewHolder.tvAmountLabel.setText(context.getString(R.string.max_quota));
                    break;
            }

            //标签
            //不能复用
            viewHolder.llLabel.removeAllViews();
            // Labels are rebuilt on every bind after the container is cleared: one checked
            // RadioButton per label string, with no button drawable so that only its text and
            // background show.
            if (!CollectionUtils.isEmpty(info.getLabelDesc())) {
                for (int i = 0; i < info.getLabelDesc().size(); i++) {
                    final RadioButton rb = new RadioButton(context);
                    rb.setChecked(true);
                    rb.setText(info.getLabelDesc().get(i));
                    rb.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp_03), 0, context.getResources().getDimensionPixelSize(R.dimen.dp_03), 0);
                    rb.setTextSize(11);
                    rb.setLines(1);
                    rb.setTextColor(ContextCompat.getColorStateList(context, R.color.color_DE4B39));
                    rb.setButtonDrawable(null);
                    rb.setGravity(Gravity.CENTER);
                    rb.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_loan_item_label));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only labels after the first get a left margin, e.g. three labels get 0,
                    // dp_10 and dp_10.
                    if (i != 0) {
                        params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0, 0);
                    }
                    viewHolder.llLabel.addView(rb, params);
                }
            }
        }

        return v;
    }

    void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the record of the row whose button was tapped.
     */
    interface OnItemClickListener {
        void onItemClick(MerchantOrderInfo info);
    }

    /**
     * Caches a row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        TextView tvName, tvStatus, tvButton, tvAmount, tvAmountLabel, tvStatusMsg, tvMerchantName;
        LinearLayout llLabel;

        ViewHolder(View v) {
            tvAmountLabel = (TextView) v.findViewById(R.id.layout_home_loan_item_amount_tv);
            tvStatusMsg = (TextView) v.findViewById(R.id.layout_home_loan_item_status_msg);
            tvMerchantName = (TextView) v.findViewById(R.id.layout_home_loan_item_merchant_name);
            tvName = (TextView) v.findViewById(R.id.layout_home_loan_item_name);
            tvStatus = (TextView) v.findViewById(R.id.layout_home_loan_item_status);
            tvAmount = (TextView) v.findViewById(R.id.layout_home_loan_item_amount);
            tvButton = (TextView) v.findViewById(R.id.layout_home_loan_item_button);
            llLabel = (LinearLayout) v.findViewById(R.id.layout_home_loan_item_label);
        }
    }
}
