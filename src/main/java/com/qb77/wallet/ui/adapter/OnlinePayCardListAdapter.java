/*
 * Shows bound bank cards in a RecyclerView with single selection. Each row displays a bank logo
 * loaded through Glide and a card-number label built from a string resource plus the card's short
 * code. The selection is a flag stored on each dto, and mLastIndex records which dto to clear
 * next. select always calls reset first, so at most one flag set through these two methods is true
 * at a time.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.BindCardDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlinePayCardListAdapter extends RecyclerView.Adapter {

    private List<BindCardDto> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the selected card, or -1 when none. Both select and reset check it against the
     * current list size before using it.
     */
    private int mLastIndex = -1;

    public OnlinePayCardListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_online_pay_bank_card, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindCardDto dto = mDatas.get(position);

        ViewHolder h = (ViewHolder) holder;
        // The label resource comes first and getCardCodeSub is appended directly, with no
        // separator added here.
        h.mCardNoView.setText(
                mContext.getString(R.string.online_pay_activity_label_card_end) +
                        dto.getCardCodeSub());

        RequestOptions options = new RequestOptions();
        // The placeholder bitmap is decoded from resources on each bind.
        options.placeholder(new BitmapDrawable(mContext.getResources(),
                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_banner_default)));
        Glide.with(mContext).load(dto.getBankThumbnail()).apply(options).into(h.mLogoView);
        // itemView's selected state mirrors the dto flag, so the row layout can style the chosen
        // card through selector drawables.
        h.itemView.setSelected(dto.isSelect());
    }

    /**
     * The previous selection is cleared before the bounds check. An out-of-range index such as -1
     * therefore works as "select nothing". For example, select(2) with card 0 selected rebinds row
     * 0 unselected and row 2 selected, and leaves mLastIndex at 2.
     */
    public void select(int index) {
        reset();

        if (index < 0 || index >= mDatas.size()) {
            return;
        }

        BindCardDto dto = mDatas.get(index);

        dto.setSelect(true);
        mLastIndex = index;

        notifyItemChanged(index);
    }

    public void reset() {
        // A stale index beyond the current size is ignored, so reset does nothing instead of
        // throwing.
        if (mLastIndex < 0 || mLastIndex >= mDatas.size()) {
            return;
        }

        BindCardDto d = mDatas.get(mLastIndex);
        d.setSelect(false);
        notifyItemChanged(mLastIndex);
        // Set back to -1 only after notifying, since notifyItemChanged needs the old position.
        mLastIndex = -1;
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
     * notified, but mLastIndex is not reset.
     */
    public void addDatas(BindCardDto... datas) {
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
        private ImageView mLogoView;
        private TextView mCardNoView;

        public ViewHolder(View view) {
            super(view);

            mCardNoView = view.findViewById(R.id.text_bank_card_no);
            mLogoView = view.findViewById(R.id.image_bank_logo);
        }
    }
}
