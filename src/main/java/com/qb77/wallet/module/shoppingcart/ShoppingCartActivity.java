/*
 * Shows the cart and keeps it in step with the server. Every quantity, selection, delete or empty
 * action is sent to the server, and its reply triggers a fresh load. That load replaces the item
 * list and redraws the totals. The selection is sent with each load, so the server decides what is
 * selected and what it costs; the screen only reads isSelected, the selected count and the amount
 * back. Each resume reloads the cart and keeps the user's selection.
 */
package com.qb77.wallet.module.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.ShoppingCartInfo;
import com.qb77.wallet.ui.activity.order.PreOrderActivity;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车：列表、改数量、勾选、删除、结算。勾选的商品由服务端算出件数与金额(18)，
 * 结算时整车带给下单页(data_from_shopping_cart)。
 */
public class ShoppingCartActivity extends BaseActivity {

    /**
     * Last cart returned by the server; it is null until the first load reply arrives, and the
     * totals and checkout treat null as nothing selected.
     */
    private ShoppingCartInfo mCartInfo;
    private List<ShoppingCartInfo.ShoppingCartProductInfo> mItems = new ArrayList<>();
    /**
     * Null until the user changes the selection; the server then selects everything.
     */
    private Set<Integer> mSelectedSkuIds;
    private CartAdapter mAdapter;
    private CheckBox mSelectAllView;
    private TextView mTotalView;
    private TextView mSubmitView;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initActionBar();
        setTitle(getString(R.string.shopping_cart_title));
        setRightText(getString(R.string.shopping_cart_empty_all));
        ListView listView = findViewById(R.id.activity_shopping_cart_list_view);
        mAdapter = new CartAdapter();
        listView.setAdapter(mAdapter);
        mEmptyView = findViewById(R.id.activity_shopping_cart_empty);
        mSelectAllView = findViewById(R.id.activity_shopping_cart_select_all);
        mSelectAllView.setOnClickListener(this);
        mTotalView = findViewById(R.id.activity_shopping_cart_total);
        mSubmitView = findViewById(R.id.activity_shopping_cart_submit);
        mSubmitView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCart();
    }

    /**
     * Sends the selection only after the user has touched it, so the first load leaves the choice
     * to the server. Ids go as one comma-separated string in set order; for example, {12, 7}
     * becomes "12,7".
     */
    private void loadCart() {
        Map<String, Object> params = new HashMap<>();
        if (mSelectedSkuIds != null) {
            params.put("selectedSkuIds", TextUtils.join(",", mSelectedSkuIds));
        }
        onGetHttp(HttpConstants.RequestCode.GET_SHOPPING_CART_INFO, params);
    }

    /**
     * Sends a body holding only the sku id and num. The buttons pass -1 or +1 here, not a new
     * total, and the reply reloads the cart to show the result.
     */
    private void changeNum(ShoppingCartInfo.ShoppingCartProductInfo info, int num) {
        ShoppingCartInfo.ShoppingCartProductInfo change = new ShoppingCartInfo.ShoppingCartProductInfo();
        change.setSkuId(info.getSkuId());
        change.setSkuNum(num);
        onBodyHttp(HttpConstants.RequestCode.ADD_TO_SHOPPING_CART, LibGsonUtil.obj2Str(change));
    }

    /**
     * The first toggle seeds the set from the server's current isSelected flags, so the tap
     * changes only one item. Example: with A and B selected, tapping B seeds {A, B}, removing B
     * leaves {A}, and the load sends A.
     */
    private void toggle(ShoppingCartInfo.ShoppingCartProductInfo info) {
        if (mSelectedSkuIds == null) {
            mSelectedSkuIds = new LinkedHashSet<>();
            for (ShoppingCartInfo.ShoppingCartProductInfo item : mItems) {
                if (item.isSelected()) {
                    mSelectedSkuIds.add(item.getSkuId());
                }
            }
        }
        // remove returns false when the id was absent, meaning the item was unselected, so it is
        // added instead.
        if (!mSelectedSkuIds.remove(info.getSkuId())) {
            mSelectedSkuIds.add(info.getSkuId());
        }
        loadCart();
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        switch (requestCode) {
            case HttpConstants.RequestCode.GET_SHOPPING_CART_INFO:
                // data is turned into text with String.valueOf and parsed as ShoppingCartInfo; a
                // missing sku list leaves the screen showing an empty cart.
                mCartInfo = LibGsonUtil.str2Obj(String.valueOf(data), ShoppingCartInfo.class);
                mItems.clear();
                if (mCartInfo != null && mCartInfo.getSkuList() != null) {
                    mItems.addAll(mCartInfo.getSkuList());
                }
                onRefreshView();
                break;
            // After any change the cart is loaded again, so counts, amounts and selection flags
            // always come from the server.
            case HttpConstants.RequestCode.ADD_TO_SHOPPING_CART:
            case HttpConstants.RequestCode.DEL_FROM_SHOPPING_CART:
            case HttpConstants.RequestCode.EMPTY_SHOPPING_CART:
                loadCart();
                break;
        }
    }

    private void onRefreshView() {
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        int selectedNum = mCartInfo == null ? 0 : mCartInfo.getSelectedNum();
        String amount = mCartInfo == null || TextUtils.isEmpty(mCartInfo.getSelectedAmount()) ? "0.00" : mCartInfo.getSelectedAmount();
        mTotalView.setText(String.format(getString(R.string.shopping_cart_total), amount));
        mSubmitView.setText(String.format(getString(R.string.shopping_cart_submit), selectedNum + ""));
        // Starts true only for a non-empty list and is and-ed with each item. An empty cart
        // therefore leaves select-all unchecked, and a single unselected item clears it.
        boolean all = !mItems.isEmpty();
        for (ShoppingCartInfo.ShoppingCartProductInfo item : mItems) {
            all &= item.isSelected();
        }
        mSelectAllView.setChecked(all);
    }

    @Override
    protected void onClickRight() {
        onPostHttp(HttpConstants.RequestCode.EMPTY_SHOPPING_CART);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_shopping_cart_select_all:
                // By the time onClick runs, the checkbox has already flipped. Checked selects
                // every loaded item; unchecked sends an empty selection rather than going back to
                // the server's default.
                mSelectedSkuIds = new LinkedHashSet<>();
                if (mSelectAllView.isChecked()) {
                    for (ShoppingCartInfo.ShoppingCartProductInfo item : mItems) {
                        mSelectedSkuIds.add(item.getSkuId());
                    }
                }
                loadCart();
                break;
            case R.id.activity_shopping_cart_submit:
                // Checkout needs a loaded cart with at least one selected item, as counted by the
                // server.
                if (mCartInfo == null || mCartInfo.getSelectedNum() <= 0) {
                    showToast(getString(R.string.shopping_cart_toast_choose_first));
                    return;
                }
                Intent intent = new Intent(this, PreOrderActivity.class);
                intent.putExtra("data_from_shopping_cart", mCartInfo);
                startActivity(intent);
                break;
        }
    }

    private class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused without a holder, so every bind looks up the views and sets all
            // listeners again. That rebinding keeps each listener pointing at the row's current
            // item.
            if (convertView == null) {
                convertView = LayoutInflater.from(ShoppingCartActivity.this).inflate(R.layout.layout_shopping_cart_item, null);
            }
            final ShoppingCartInfo.ShoppingCartProductInfo info = mItems.get(position);
            CheckBox select = convertView.findViewById(R.id.layout_shopping_cart_item_select);
            select.setChecked(info.isSelected());
            select.setOnClickListener(v -> toggle(info));
            Glide.with(ShoppingCartActivity.this).load(info.getSkuImg()).into((ImageView) convertView.findViewById(R.id.layout_shopping_cart_item_icon));
            ((TextView) convertView.findViewById(R.id.layout_shopping_cart_item_name)).setText(info.getSkuName());
            ((TextView) convertView.findViewById(R.id.layout_shopping_cart_item_spec)).setText(info.getSpecName());
            ((TextView) convertView.findViewById(R.id.layout_shopping_cart_item_price)).setText(String.format(getString(R.string.repay_record_need_pay_money), info.getPrice() + ""));
            ((TextView) convertView.findViewById(R.id.layout_shopping_cart_item_num)).setText(String.valueOf(info.getSkuNum()));
            convertView.findViewById(R.id.layout_shopping_cart_item_minus).setOnClickListener(v -> {
                // Minus does nothing at quantity 1, so this button never takes an item below one;
                // the delete button removes it instead.
                if (info.getSkuNum() > 1) {
                    changeNum(info, -1);
                }
            });
            convertView.findViewById(R.id.layout_shopping_cart_item_plus).setOnClickListener(v -> changeNum(info, 1));
            convertView.findViewById(R.id.layout_shopping_cart_item_delete).setOnClickListener(v -> {
                Map<String, Object> params = new HashMap<>();
                params.put("skuIds", info.getSkuId());
                onPostHttp(HttpConstants.RequestCode.DEL_FROM_SHOPPING_CART, params);
            });
            return convertView;
        }
    }
}
