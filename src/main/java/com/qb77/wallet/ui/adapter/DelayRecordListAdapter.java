/*
 * Holds records in a list that each addDatas call empties and refills, then rebinds every row.
 * onBindViewHolder writes the record at the row's position into the three views its holder looked
 * up once.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.DelayRecordInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows extension records as number, fee and apply time; the list is replaced as a whole.
 */
public class DelayRecordListAdapter extends RecyclerView.Adapter {

    private List<DelayRecordInfo> mDatas = new ArrayList<>();

    private Context mContext;

    public DelayRecordListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the cell's root are not applied as
        // layout params.
        View view = View.inflate(parent.getContext(), R.layout.cell_delay_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DelayRecordInfo info = mDatas.get(position);
        ViewHolder h = (ViewHolder) holder;
        // Turned into text first, because setText with an int would be read as a string resource
        // id.
        h.mNumberView.setText(String.valueOf(info.getNumber()));
        // The amount fills the placeholder of the mine_load_totals format string.
        h.mMoneyView.setText(String.format(mContext.getString(R.string.mine_load_totals), info.getAmount()));
        h.mTimeView.setText(info.getApplyTime());
    }

    public void addDatas(DelayRecordInfo... datas) {
        mDatas.clear();
        // A null array leaves the list empty, so the screen shows no rows.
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

        private TextView mNumberView;
        private TextView mMoneyView;
        private TextView mTimeView;

        public ViewHolder(View view) {
            super(view);
            mNumberView = view.findViewById(R.id.text_number);
            mMoneyView = view.findViewById(R.id.text_money);
            mTimeView = view.findViewById(R.id.text_date);
        }
    }
}
