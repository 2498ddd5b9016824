/*
 * Renders each order in a list row, filling the title, amount, term, creation time and optional
 * merchant rows. It then uses the order's index status to choose the status styling and the action
 * button's visibility and label. The same status chain is evaluated again in the button's click
 * handler to pick the next screen or action, so display and behaviour stay paired per status.
 * Before branching, each click writes the order id and product type into the shared CacheManager
 * cache. The click handler casts the context to HomeActivity, so the adapter must be created with
 * that activity.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MerchantOrderInfo;
import com.qb77.wallet.bean.OrderMerchantDto;
import com.qb77.wallet.constant.OrderStatus;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.module.loan.LoanActivity;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.ui.activity.authlist.AuthListActivity;
import com.qb77.wallet.ui.activity.authlist.MallAuthListActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.CommonUtils;
import com.qb77.wallet.util.OrderUtils;

public class OrderListAdapter extends ArrayAdapter<OrderMerchantDto> {

    /**
     * The resource id goes to ArrayAdapter, but getView below inflates cell_order_list itself
     * rather than using it.
     */
    public OrderListAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Recycled rows arrive as convertView; inflating with attachToRoot false lets the parent's
        // layout params apply without adding the view twice.
        if (null == convertView)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_order_list, parent, false);
        // A freshly inflated row has no tag yet, so its children are looked up once and cached in
        // a ViewHolder stored as the tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.statusView = (TextView) convertView.findViewById(R.id.statusView);
            holder.loanAmountView = (TextView) convertView.findViewById(R.id.text_amount);
            holder.limitDateView = (TextView) convertView.findViewById(R.id.text_repay_limit);
            holder.requestDateView = (TextView) convertView.findViewById(R.id.text_request_date);
            holder.submitBtn = (TextView) convertView.findViewById(R.id.btn_submit);

            holder.mechantNameView = (TextView) convertView.findViewById(R.id.text_mechant_name);
            holder.mechantNameContainer = convertView.findViewById(R.id.mechant_name_container);

            holder.checkManualView = convertView.findViewById(R.id.check_manual_container);
            holder.statusPlainView = (TextView) convertView.findViewById(R.id.label_status_plain);

            holder.mallNoContainer = convertView.findViewById(R.id.mechant_order_no_container);
            holder.mallNoView = (TextView) convertView.findViewById(R.id.text_mechant_order_no);

            holder.insuranceNoContainer = convertView.findViewById(R.id.insurance_no_container);
            holder.insuranceNoView = (TextView) convertView.findViewById(R.id.text_insurance_no);

            convertView.setTag(holder);
        }
        // The item at position is dereferenced without a null check, so the list must hold no null
        // entries.
        final OrderMerchantDto merchantDto = getItem(position);
        // The title prefers the merchant name and falls back to the product name when the merchant
        // name is null or empty.
        if (!TextUtils.isEmpty(merchantDto.getMechantName()))
            holder.nameView.setText(merchantDto.getMechantName());
        else holder.nameView.setText(merchantDto.getProductName());

        final String string = getContext().getString(R.string.mine_load_totals);
        // A null or empty amount is replaced by "" so String.format never inserts the text "null".
        holder.loanAmountView.setText(String.format(string, TextUtils.isEmpty(merchantDto.getBorrowAmount()) ? "" : merchantDto.getBorrowAmount()));
        holder.limitDateView.setText(TextUtils.isEmpty(merchantDto.getLoanTerm()) ? "" : merchantDto.getLoanTerm());
        holder.requestDateView.setText(merchantDto.getCreateTime());

        // The merchant order number row appears only for orders with a non-empty mallNo.
        if (TextUtils.isEmpty(merchantDto.getMallNo())) {
            holder.mallNoContainer.setVisibility(View.GONE);
        } else {
            holder.mallNoView.setText(merchantDto.getMallNo());
            holder.mallNoContainer.setVisibility(View.VISIBLE);
        }

        // The merchant name row shows only when there is a merchant name and no mallNo, so mall
        // orders show the order number row instead.
        if (!TextUtils.isEmpty(merchantDto.getMechantName()) && TextUtils.isEmpty(merchantDto.getMallNo())) {
            holder.mechantNameContainer.setVisibility(View.VISIBLE);
            holder.mechantNameView.setText(merchantDto.getMechantName());
        } else holder.mechantNameContainer.setVisibility(View.GONE);

        // Both optional rows are reset to GONE because views are recycled; the status branches
        // below switch them back on when needed.
        holder.checkManualView.setVisibility(View.GONE);
        holder.insuranceNoContainer.setVisibility(View.GONE);
        // The index status is a boxed value; when it is null, the status block is skipped
        // entirely.
        if (null != merchantDto.getIndexStatus()) {
            final int status = merchantDto.getIndexStatus();
            // The loop only checks that the code matches some OrderStatus; the if chain inside
            // picks the branch by comparing codes.
            for (OrderStatus orderStatus : OrderStatus.values())
                if (status == orderStatus.getStatus()) {
                    holder.statusView.setText(TextUtils.isEmpty(merchantDto.getStatusMsg()) ? "" : merchantDto.getStatusMsg());
                    // A finished order gets enabled but unselected styling, no button, and becomes
                    // a candidate for the insurance row.
                    if (status == OrderStatus.END.getStatus()) {
                        holder.statusView.setEnabled(true);
                        holder.statusView.setSelected(false);
                        holder.submitBtn.setVisibility(View.GONE);
                        holder.insuranceNoContainer.setVisibility(View.VISIBLE);
                    } else if (status == OrderStatus.AUDITED.getStatus()) {
                        holder.statusView.setEnabled(true);
                        holder.statusView.setSelected(true);
                        holder.submitBtn.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(merchantDto.getMallNo()))
                            holder.submitBtn.setText(getContext().getString(R.string.string_take_money));
                        else holder.submitBtn.setText(getContext().getString(R.string.confirm_buy));
                    } else if (status == OrderStatus.CONFIRM.getStatus()) {
                        holder.statusView.setEnabled(true);
                        holder.statusView.setSelected(true);
                        holder.submitBtn.setVisibility(View.GONE);
                    } else {
                        // Every remaining status uses disabled, unselected styling.
                        holder.statusView.setEnabled(false);
                        holder.statusView.setSelected(false);
                        if (status == OrderStatus.LOANING.getStatus() || status == OrderStatus.AUDITING.getStatus()) {
                            holder.submitBtn.setVisibility(View.GONE);
                            // The manual-check explanation appears only while auditing and only if
                            // the server sent explanation text.
                            if (status == OrderStatus.AUDITING.getStatus() && !TextUtils.isEmpty(merchantDto.getStatusExplain())) {
                                holder.checkManualView.setVisibility(View.VISIBLE);
                                holder.statusPlainView.setText(merchantDto.getStatusExplain());
                            }
                        } else if (status == OrderStatus.WAITING.getStatus() || status == OrderStatus.OVERDUE.getStatus()) {
                            holder.insuranceNoContainer.setVisibility(View.VISIBLE);
                            holder.submitBtn.setVisibility(View.VISIBLE);
                            holder.submitBtn.setText(getContext().getString(R.string.string_repay));
                        } else if (status == OrderStatus.CANCEL.getStatus()) {
                            holder.submitBtn.setVisibility(View.VISIBLE);
                            holder.submitBtn.setText(getContext().getString(R.string.string_re_auth));
                        } else if (status == OrderStatus.INJECT.getStatus()) {
                            holder.submitBtn.setVisibility(View.VISIBLE);
                            holder.submitBtn.setText(getContext().getString(R.string.string_more_product));
                        } else if (status == OrderStatus.RELOAN.getStatus()) {
                            holder.submitBtn.setVisibility(View.VISIBLE);
                            holder.submitBtn.setText(getContext().getString(R.string.string_reapply));
                        } else {
                            holder.submitBtn.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(merchantDto.getMallNo()))
                                holder.submitBtn.setText(getContext().getString(R.string.string_apply_loan));
                            else holder.submitBtn.setText(getContext().getString(R.string.go_auth));
                        }
                    }
                    break;
                }
        }

        // The insurance row survives only if a branch above made it visible and the number is
        // non-empty; for example, END with an empty insurance number ends up hidden.
        if (holder.insuranceNoContainer.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(merchantDto.getInsuranceNo()))
            holder.insuranceNoView.setText(merchantDto.getInsuranceNo());
        else holder.insuranceNoContainer.setVisibility(View.GONE);

        // A new listener is set on each bind and captures the current merchantDto, so a recycled
        // button acts on the row it now shows.
        holder.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity activity = (HomeActivity) getContext();
                // Without a network connection the click only shows a toast and writes nothing to
                // the cache.
                if (!CommonUtils.isNetworkConnected()) {
                    activity.showToast(activity.getString(R.string.string_check_net_work));
                    return;
                }
                // The cache is written on every connected click, including statuses that then do
                // nothing.
                CacheManager.getCache().setCurrentOrderId(merchantDto.getOrderId());
                CacheManager.getCache().setProductType(merchantDto.getProductType());
                if (null != merchantDto.getIndexStatus()) {
                    final int status = merchantDto.getIndexStatus();
                    for (OrderStatus orderStatus : OrderStatus.values())
                        if (status == orderStatus.getStatus()) {
                            // Auditing, loaning and finished orders take no action; getView also
                            // hides the button for these statuses.
                            if (status == OrderStatus.AUDITING.getStatus() || status == OrderStatus.LOANING.getStatus()
                                    || status == OrderStatus.END.getStatus()) {
                                // do nothing
                            } else if (status == OrderStatus.AUDITED.getStatus())
                                OrderUtils.takeMoney(activity, merchantDto);
                            else if (status == OrderStatus.WAITING.getStatus() || status == OrderStatus.OVERDUE.getStatus())
                                OrderUtils.repayment(activity, merchantDto);
                            else if (status == OrderStatus.CANCEL.getStatus()) {
                                // Cancelled and reloan orders both reopen authorisation, with the
                                // mall variant used when mallNo is set.
                                if (TextUtils.isEmpty(merchantDto.getMallNo()))
                                    activity.startActivity(new Intent(getContext(), AuthListActivity.class));
                                else activity.startActivity(new Intent(getContext(), MallAuthListActivity.class));
                            } else if (status == OrderStatus.INJECT.getStatus()) {
                                // The bead-wallet page is opened in WebViewActivity, which
                                // receives a title and a "type" key as extras.
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("title", activity.getString(R.string.string_bead_wallet));
                                intent.putExtra("type", "beadWallet");
                                activity.startActivity(intent);
                            } else if (status == OrderStatus.RELOAN.getStatus()) {
                                if (TextUtils.isEmpty(merchantDto.getMallNo()))
                                    activity.startActivity(new Intent(getContext(), AuthListActivity.class));
                                else activity.startActivity(new Intent(getContext(), MallAuthListActivity.class));
                            } else {
                                if (TextUtils.isEmpty(merchantDto.getMallNo())) {
                                    // The DTO is converted by parsing its toString() output as
                                    // JSON, so toString must emit JSON whose fields match
                                    // MerchantOrderInfo.
                                    MerchantOrderInfo info = LibGsonUtil.str2Obj(merchantDto.toString(), MerchantOrderInfo.class);
                                    Intent intent = new Intent(getContext(), LoanActivity.class);
                                    intent.putExtra("extra", info);
                                    activity.startActivity(intent);
                                } else activity.startActivity(new Intent(getContext(), MallAuthListActivity.class));
                            }
                            break;
                        }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        private TextView nameView;
        private TextView statusView;
        private TextView loanAmountView;
        private TextView limitDateView;
        private TextView requestDateView;
        private TextView submitBtn;

        private TextView mechantNameView;
        private View mechantNameContainer;

        private View checkManualView;
        private TextView statusPlainView;

        private View mallNoContainer;
        private TextView mallNoView;

        private View insuranceNoContainer;
        private TextView insuranceNoView;
    }
}
