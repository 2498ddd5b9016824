/*
 * Shows repayment records in a RecyclerView, one row per record with its amount and trade time.
 * The adapter keeps its own list: addDatas replaces the whole contents and clean empties it. Both
 * call notifyDataSetChanged, so the view redraws every row.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.RepayRecordInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RepayRecordListAdapter extends RecyclerView.Adapter {

    private List<RepayRecordInfo> mDatas = new ArrayList<>();

    private Context mContext;

    public RepayRecordListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_repay_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepayRecordInfo info = mDatas.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mMoneyView.setText(info.getAmount());
        viewHolder.mTimeView.setText(info.getTradeTime());
    }

    public void clean() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Despite its name, this clears first and does not append; for example, after three records, a
     * call with no arguments leaves getItemCount at 0.
     */
    public void addDatas(RepayRecordInfo... datas) {
        mDatas.clear();
        if (null == datas || 0 == datas.length) {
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

        private TextView mMoneyView;
        private TextView mTimeView;

        /**
         * Looks up the amount and time views once per inflated row so that binding only sets their
         * text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mMoneyView = (TextView) itemView.findViewById(R.id.text_repay_amount);
            mTimeView = (TextView) itemView.findViewById(R.id.text_repay_time);
        }
    }
}
