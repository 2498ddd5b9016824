/*
 * Backs a RecyclerView of top-level categories in which at most one row is shown selected. The
 * selected flag lives on each dto, and onBindViewHolder reads it back. mSelectPosition records
 * which dto to clear on the next selectItem call. clean and addDatas empty the list and set
 * mSelectPosition back to -1, so no old index reaches resumeItem.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallTypeTreeDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MallTopTypeListAdapter extends RecyclerView.Adapter {

    private List<MallTypeTreeDto> mDatas = new ArrayList<>();
    /**
     * Index of the currently selected row, or -1 when there is none. It is -1 at start and after
     * clean or addDatas.
     */
    private int mSelectPosition = -1;

    public MallTopTypeListAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_mall_top_type, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MallTypeTreeDto dto = mDatas.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.mTextView.setText(dto.getName());
        // Selection is read from the dto rather than the holder, so a recycled holder shows the
        // right state for whatever row it is bound to.
        h.containerView.setSelected(dto.isSelect());
    }

    public MallTypeTreeDto getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Clears the flag on the dto and rebinds only that row, which leaves the other rows untouched.
     */
    private void resumeItem(int position) {
        MallTypeTreeDto dto = mDatas.get(position);
        dto.setSelect(false);
        notifyItemChanged(position);
    }

    /**
     * index must be from 0 to size-1. For example, with row 1 selected, selectItem(3) clears row
     * 1, sets row 3, rebinds both rows and returns row 3's dto.
     */
    public MallTypeTreeDto selectItem(int index) {
        if (mSelectPosition >= 0) {
            resumeItem(mSelectPosition);
        }
        mSelectPosition = index;

        MallTypeTreeDto dto = mDatas.get(index);
        dto.setSelect(true);
        notifyItemChanged(index);

        return dto;
    }

    public void clean() {
        mDatas.clear();
        mSelectPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Always replaces the list; on null or empty input the list is cleared and the change is
     * notified.
     */
    public void addDatas(MallTypeTreeDto... datas) {
        mDatas.clear();
        mSelectPosition = -1;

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

        private View containerView;

        private TextView mTextView;

        public ViewHolder(View view) {
            super(view);

            mTextView = view.findViewById(R.id.text);

            containerView = view;
        }
    }
}
