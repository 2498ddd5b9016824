/*
 * Lists the installments of a repayment plan in a RecyclerView. Each row shows the installment
 * number, the amount, the repayment time and a colored status label. The status text and color
 * come from the dto's repayStatus code in onBindViewHolder. The list is replaced in full through
 * addDatas or emptied through clean, and each call rebinds every row.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.AppInstallmentInfoDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiRepayListAdapter extends RecyclerView.Adapter {

    private List<AppInstallmentInfoDto> mDatas = new ArrayList<>();
    /**
     * Kept for resolving the status strings and colors on each bind.
     */
    private Context mContext;

    public MultiRepayListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_multi_repay_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInstallmentInfoDto dto = mDatas.get(position);

        ViewHolder h = (ViewHolder) holder;
        // The fields are set as strings straight from the dto, with no formatting here.
        h.mIndexView.setText(dto.getNumberStr());
        h.mMoneyView.setText(dto.getAmount());
        h.mTimeView.setText(dto.getRepayTime());

        // Status codes are compared as strings. "1" gives the wait-repay text, "2" gives the
        // repaid text, and any other value, including null, falls through to the not-repaid text.
        String state = null;
        int color = 0;
        // equals is called on the literal, so a null repayStatus cannot throw and ends up in the
        // else branch.
        if ("1".equals(dto.getRepayStatus())) {
            state = mContext.getString(R.string.loan_record_wait_repay);
            color = ContextCompat.getColor(mContext, R.color.color_FF5A5A);
        } else if ("2".equals(dto.getRepayStatus())) {
            state = mContext.getString(R.string.loan_record_multe_repayed);
            // Only status "2" uses this color resource. Statuses "1" and every fallback share
            // color_FF5A5A. For example, a dto with status "2" shows the repaid label in
            // color_61B00B.
            color = ContextCompat.getColor(mContext, R.color.color_61B00B);
        } else {
            state = mContext.getString(R.string.loan_record_not_repay);
            color = ContextCompat.getColor(mContext, R.color.color_FF5A5A);
        }
        h.mStateView.setText(state);
        h.mStateView.setTextColor(color);
    }

    /**
     * Empties the rows and redraws the whole list.
     */
    public void clean() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Always replaces the list; on null or empty input the list is cleared and the change is
     * notified, so the view shows no rows.
     */
    public void addDatas(AppInstallmentInfoDto... datas) {
        mDatas.clear();

        if (datas == null || datas.length == 0) {
            notifyDataSetChanged();
            return;
        }

        Collections.addAll(mDatas, datas);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mIndexView;
        private TextView mMoneyView;
        private TextView mStateView;
        private TextView mTimeView;

        public ViewHolder(View view) {
            super(view);

            mIndexView = view.findViewById(R.id.text_number);
            mMoneyView = view.findViewById(R.id.text_money);
            mStateView = view.findViewById(R.id.text_status);
            mTimeView = view.findViewById(R.id.text_date);
        }
    }
}
