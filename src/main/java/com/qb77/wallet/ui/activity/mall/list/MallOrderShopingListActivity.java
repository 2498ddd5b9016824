/*
 * Shows a read-only list of the shopping-cart products passed in through the launching intent's
 * "data" extra. initViewContainer reads the ShoppingCartInfo, then initView puts the selected
 * count in the action bar's right text and hands the cart's SKU list to the inner RecyclerView
 * adapter. The adapter binds one row per product with its name, quantity, optional spec text,
 * price and an image loaded through Glide. onRefreshView has no work to do here.
 */
package com.qb77.wallet.ui.activity.mall.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ShoppingCartInfo;
import com.qb77.wallet.ui.RefreshActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MallOrderShopingListActivity extends RefreshActivity {

    private ShoppingCartInfo mShoppingCartInfo;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_mall_order_shopping_list);
        // The cart is deserialized from the intent extra keyed "data"; when it is absent the
        // activity closes itself.
        mShoppingCartInfo = (ShoppingCartInfo) getIntent().getSerializableExtra("data");
        if (mShoppingCartInfo == null) {
            finish();
        }
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.shopping_list_activity_title));
        // The selected count is turned into a string before it is formatted into the total label.
        setRightText(String.format(getString(R.string.pre_order_activity_text_total), mShoppingCartInfo.getSelectedNum() + ""));
        RecyclerView recyclerView = findViewById(R.id.view_shopping_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ShoppingAdapter adapter = new ShoppingAdapter(this);
        recyclerView.setAdapter(adapter);
        // The SKU list is copied into an array of exactly its size because addDatas takes varargs;
        // the adapter then keeps its own list in mDatas.
        adapter.addDatas(mShoppingCartInfo.getSkuList().toArray(new ShoppingCartInfo.ShoppingCartProductInfo[mShoppingCartInfo.getSkuList().size()]));
    }


    /**
     * Holds the product rows and one decoded default bitmap that serves as the image placeholder
     * for every row.
     */
    private class ShoppingAdapter extends RecyclerView.Adapter {
        private List<ShoppingCartInfo.ShoppingCartProductInfo> mDatas = new ArrayList<>();
        private Context mContext;
        private Bitmap mDefaultIcon;

        public ShoppingAdapter(Context context) {
            mContext = context;
            // The bitmap is decoded once per adapter, so each bind only wraps it in a new
            // BitmapDrawable instead of decoding it again.
            mDefaultIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.waterelephant_a_icon);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(viewGroup.getContext(), R.layout.item_shopping_order_list, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ShoppingCartInfo.ShoppingCartProductInfo info = mDatas.get(i);
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.mTitleView.setText(info.getSkuName());
            holder.mNumView.setText("x " + info.getSkuNum());
            // The spec line is set to GONE or VISIBLE on every bind because a recycled holder may
            // still carry the state of an earlier row.
            if (TextUtils.isEmpty(info.getSpecName())) {
                holder.mDescView.setVisibility(View.GONE);
            } else {
                holder.mDescView.setVisibility(View.VISIBLE);
                holder.mDescView.setText(info.getSpecName());
            }
            holder.mAmountView.setText(String.format(getString(R.string.repay_record_need_pay_money), info.getPrice() + ""));
            RequestOptions options = new RequestOptions();
            // The default icon is shown while Glide loads getSkuImg into the row image.
            options.placeholder(new BitmapDrawable(mContext.getResources(), mDefaultIcon));
            Glide.with(mContext).load(info.getSkuImg()).apply(options).into(holder.mImageView);
        }

        /**
         * Replaces the whole list, clearing the previous rows first; a null or empty argument
         * leaves the list empty.
         */
        public void addDatas(ShoppingCartInfo.ShoppingCartProductInfo... infos) {
            mDatas.clear();
            if (infos == null || infos.length == 0) {
                return;
            }
            Collections.addAll(mDatas, infos);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTitleView, mDescView, mNumView, mAmountView;
            private ImageView mImageView;

            public ViewHolder(View itemView) {
                super(itemView);
                mTitleView = itemView.findViewById(R.id.mall_title);
                mImageView = itemView.findViewById(R.id.mall_image);
                mDescView = itemView.findViewById(R.id.mall_desc);
                mNumView = itemView.findViewById(R.id.mall_num);
                mAmountView = itemView.findViewById(R.id.mall_amount);
            }
        }
    }

    @Override
    public void onRefreshView() {

    }
}
