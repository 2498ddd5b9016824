/*
 * Lists the bound cards followed by one extra row for paying with a new card, so the row count is
 * always one more than the card count. The selected index can point at either kind of row. clean
 * empties the cards and drops the selection, while addDatas appends cards and leaves the selection
 * as it is.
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

/**
 * Bound cards to pay with, one of them selected, and after them a last row to pay with a new card.
 */
public class MallChooseCardsAdapter extends RecyclerView.Adapter {
    private List<BindCardDto> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * -1 means no row is selected. The new-card row can be selected too; its index equals the card
     * count.
     */
    private int mSelectIndex = -1;

    public MallChooseCardsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_online_pay_bank_card, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Set before the early return so the new-card row also shows its selected state.
        h.itemView.setSelected(position == mSelectIndex);
        // With two cards the count is 3: positions 0 and 1 are cards and position 2 is this row.
        if (position == mDatas.size()) {
            h.mCardNoView.setText(R.string.online_pay_activity_label_new_card);
            h.mLogoView.setImageResource(R.drawable.bg_banner_default);
            return;
        }
        BindCardDto dto = mDatas.get(position);
        h.mCardNoView.setText(dto.getBankName() + " " + mContext.getString(R.string.online_pay_activity_label_card_end) + dto.getCardCodeSub());
        RequestOptions options = new RequestOptions();
        // The placeholder bitmap is decoded on every bind and shown until Glide loads the bank's
        // thumbnail.
        options.placeholder(new BitmapDrawable(mContext.getResources(),
                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_banner_default)));
        Glide.with(mContext).load(dto.getBankThumbnail()).apply(options).into(h.mLogoView);
    }

    /**
     * Valid only for card positions below the card count; the new-card position has no entry in
     * the list.
     */
    public BindCardDto getItem(int position) {
        return mDatas.get(position);
    }

    public void setSelectIndex(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    public void clean() {
        mDatas.clear();
        mSelectIndex = -1;
        notifyDataSetChanged();
    }

    public void addDatas(BindCardDto... datas) {
        if (datas != null) {
            Collections.addAll(mDatas, datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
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
