/*
 * Binds each flash-sale product to a row by loading its image with Glide and writing its price
 * through a format string. addDatas takes a plain array, empties the list, copies the array in and
 * rebinds every row; a null array just clears the list.
 */
package com.qb77.wallet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Horizontal row of flash-sale products: image and price.
 */
public class LimitBuyProductAdapter extends RecyclerView.Adapter {
    /**
     * Filled only through addDatas; the row count is its size.
     */
    private List<MallIndexProductDto> mDatas = new ArrayList<>();
    private Context mContext;

    public LimitBuyProductAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_mall_limit_buy_product, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MallIndexProductDto dto = mDatas.get(position);
        ViewHolder h = (ViewHolder) holder;
        // Glide loads dto.getImg() into the row's image view, so a reused row is pointed at this
        // product's image.
        Glide.with(mContext).load(dto.getImg()).into(h.mImageView);
        // The price fills the placeholder of the repay_record_need_pay_money format string.
        h.mPriceView.setText(String.format(mContext.getString(R.string.repay_record_need_pay_money), dto.getPrice()));
    }

    public void addDatas(MallIndexProductDto[] datas) {
        mDatas.clear();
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
        private ImageView mImageView;
        private TextView mPriceView;

        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.image);
            mPriceView = view.findViewById(R.id.price);
        }
    }
}
