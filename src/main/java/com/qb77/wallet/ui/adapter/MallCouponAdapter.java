/*
 * Backs a RecyclerView list of coupons where each row shows an amount, a name and a selected state
 * read from the coupon's own select flag. Callers fill the list with addDatas, flip flags with
 * either setSelectIndex overload, clear all flags with cleanSelectIndex, and read the chosen
 * coupons back with getSelectDatas. Selection lives on the MallCouponsDto objects, so several
 * coupons can be selected at once, and each change redraws the whole list.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallCouponsDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MallCouponAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Every row position maps into this list. addDatas and clean replace or empty it, and the
     * select flags of its items are the only selection state.
     */
    private List<MallCouponsDto> mDatas = new ArrayList<>();

    public MallCouponAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_mall_coupons_list, null);

        return new ViewHolder(view);
    }

    /**
     * Returns null instead of throwing when pos falls outside 0 to size - 1, for example pos 3 in
     * a three-item list.
     */
    public MallCouponsDto getItem(int pos) {
        if (pos >= 0 && pos < mDatas.size()) {
            return mDatas.get(pos);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MallCouponsDto bean = mDatas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.selectView.setSelected(bean.isSelect());
        // The amount is shown as its raw value followed by the currency text from resources, with
        // no number formatting.
        String hrivnya = mContext.getString(R.string.string_yuan);
        viewHolder.moneyView.setText(bean.getAmount() + hrivnya);
        viewHolder.typeView.setText(bean.getName());
    }

    /**
     * Toggles one coupon without touching the others. If index 1 is false it becomes true, and a
     * second call makes it false. An index at or past the end, or any index on an empty list,
     * returns without a refresh.
     */
    public void setSelectIndex(int index) {
        if (mDatas.size() == 0 || index >= mDatas.size()) {
            return;
        }
        MallCouponsDto recordsBean = mDatas.get(index);
        recordsBean.setSelect(!recordsBean.isSelect());
        notifyDataSetChanged();
    }

    /**
     * Finds the coupon by id, not by object identity, and toggles only the first match. A null
     * argument or an unknown id changes nothing.
     */
    public void setSelectIndex(MallCouponsDto recordsBean) {
        if (recordsBean == null) {
            return;
        }
        if (mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(recordsBean.getId())) {
                    setSelectIndex(i);
                    break;
                }
            }

        }
    }

    public void cleanSelectIndex() {
        for (MallCouponsDto mDatas : mDatas) {
            mDatas.setSelect(false);
        }
        notifyDataSetChanged();
    }

    public void clean() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list. On null or empty input the list is cleared and a refresh is sent.
     */
    public void addDatas(MallCouponsDto... conponDtos) {
        mDatas.clear();
        if (conponDtos == null || conponDtos.length == 0) {
            notifyDataSetChanged();
            return;
        }
        Collections.addAll(mDatas, conponDtos);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the selected coupons in display order. The list is empty when nothing
     * is selected.
     */
    public List<MallCouponsDto> getSelectDatas() {
        List<MallCouponsDto> list = new ArrayList<>();
        for (MallCouponsDto mDatas : mDatas) {
            if (mDatas.isSelect()) {
                list.add(mDatas);
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView typeView;
        private TextView moneyView;
        private ImageView selectView;

        public ViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.text_title);
            moneyView = itemView.findViewById(R.id.text_amount);
            selectView = itemView.findViewById(R.id.btn_select);
        }
    }
}
