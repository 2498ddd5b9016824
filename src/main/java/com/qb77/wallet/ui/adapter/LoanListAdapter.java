/*
 * Holds loan records in a list that addDatas empties and refills before rebinding every row. Each
 * bind writes the name, the formatted amount, the term text and the loan time. It then picks the
 * status label and its color from the record's status id.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.LoanInfo;
import com.qb77.wallet.constant.LoanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows loan records: product, amount, term, loan time and state; the list is replaced as a whole.
 */
public class LoanListAdapter extends RecyclerView.Adapter {

    private List<LoanInfo> mDatas = new ArrayList<>();

    private Context mContext;

    public LoanListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the cell's root are not applied.
        View view = View.inflate(parent.getContext(), R.layout.cell_loan_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoanInfo info = mDatas.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.mNameView.setText(info.getProductName());
        // The amount fills the placeholder of the mine_load_totals format string.
        h.mMoneyView.setText(String.format(mContext.getString(R.string.mine_load_totals), info.getAmount()));
        h.mTermView.setText(info.getTermStr());
        h.mTimeView.setText(info.getLoanTime());
        // Kept boxed so a missing status can be checked before any comparison.
        Integer status = info.getStatusId();
        // Ended loans read as repaid in green; an OUT status reads as overdue in red.
        if (status != null && status == LoanStatus.END) {
            h.mStateView.setText(R.string.loan_record_multe_repayed);
            // Text and color are both set in every branch, so a reused row never keeps the
            // previous loan's state.
            h.mStateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_61B00B));
        } else if (status != null && status == LoanStatus.OUT) {
            h.mStateView.setText(R.string.string_overdue);
            h.mStateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF5A5A));
        } else {
            h.mStateView.setText(R.string.loan_record_wait_repay);
            h.mStateView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF5A5A));
        }
    }

    public void addDatas(LoanInfo... datas) {
        mDatas.clear();
        // A null array leaves the list empty.
        if (datas != null) {
            Collections.addAll(mDatas, datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameView;
        private TextView mMoneyView;
        private TextView mTermView;
        private TextView mTimeView;
        private TextView mStateView;

        public ViewHolder(View view) {
            super(view);
            mNameView = view.findViewById(R.id.text_product_name);
            mMoneyView = view.findViewById(R.id.text_money);
            mTermView = view.findViewById(R.id.text_term);
            mTimeView = view.findViewById(R.id.text_date);
            mStateView = view.findViewById(R.id.text_status);
        }
    }
}
