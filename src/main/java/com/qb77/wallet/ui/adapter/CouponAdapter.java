/*
 * Shows one row per coupon: a type label and, for cash coupons, an amount. It also marks the row
 * at the selected index. addDatas replaces the whole list and setSelectIndex moves the mark; both
 * rebind every row.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.CouponsDetailDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Coupons usable for a repayment; one row at a time is selected.
 */
public class CouponAdapter extends RecyclerView.Adapter {

    private List<CouponsDetailDto> mDatas = new ArrayList<>();

    private Context mContext;

    /**
     * -1 marks no row, since positions start at 0; it is not reset when the list is replaced.
     */
    private int mSelectIndex = -1;

    public CouponAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_coupon, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponsDetailDto dto = mDatas.get(position);
        ViewHolder h = (ViewHolder) holder;
        // Type 1 is cash with an amount; every other type is interest-free.
        if (dto.getDistributeType() != null && dto.getDistributeType() == 1) {
            h.mTypeView.setText(R.string.coupons_type_cash);
            h.mMoneyView.setText(String.format(mContext.getString(R.string.mine_load_totals), dto.getAmount()));
        } else {
            h.mTypeView.setText(R.string.coupons_type_no_lixi);
            // Cleared because a reused row may still show the amount of an earlier cash coupon.
            h.mMoneyView.setText("");
        }
        h.itemView.setSelected(position == mSelectIndex);
    }

    public void setSelectIndex(int index) {
        mSelectIndex = index;
        // A full rebind lets the old row drop its selected state as the new row gains it.
        notifyDataSetChanged();
    }

    public void addDatas(CouponsDetailDto... datas) {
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

        private TextView mTypeView;
        private TextView mMoneyView;

        public ViewHolder(View view) {
            super(view);
            mTypeView = view.findViewById(R.id.text_type);
            mMoneyView = view.findViewById(R.id.text_money);
        }
    }
}
