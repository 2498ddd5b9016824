/*
 * Shows the order confirmation page for either one product passed as JSON or several selected
 * shopping cart items, and submits the order. initViewContainer turns the intent extras into one
 * of two states: mMallInfo holds a single product, or mShoppingCartInfo holds two or more selected
 * items. initView then sends the address-list and coupon requests. Each reply arrives in
 * onResponse, which updates the shared fields (address, freight, sorted coupons, selection) and
 * calls onRefreshView to recompute every price from them. Freight is requested only once an
 * address is known, installment orders skip both freight and coupons, and submitting leads either
 * to authorization or to online payment.
 */
package com.qb77.wallet.ui.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallCouponsDto;
import com.qb77.wallet.bean.MallPreOrderCoupons;
import com.qb77.wallet.bean.ProductCheckDto;
import com.qb77.wallet.bean.ReceiveAddressInfo;
import com.qb77.wallet.bean.ShoppingCartInfo;
import com.qb77.wallet.callback.OnViewDelayClickListener;
import com.qb77.wallet.module.receivingaddress.ReceivingAddressActivity;
import com.qb77.wallet.module.receivingaddress.ReceivingAddressAddActivity;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.authlist.MallAuthListActivity;
import com.qb77.wallet.ui.activity.mall.list.MallOrderShopingListActivity;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.ui.dialog.MallCouponsDialog;
import com.qb77.wallet.ui.dialog.MallHotFirstDialog;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.constant.ActivityRequestIdConstant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initViewContainer, initView, onResponse, onRefreshView and onClick are overrides of
 * RefreshActivity hooks. Requests go out through the inherited onGetHttp, onPostHttp and
 * onBodyHttp, each tagged with a request code that onResponse switches on.
 */
public class PreOrderActivity extends RefreshActivity {

    private LoadingHelperView mLoadingHelperView;

    private TextView mLimitCouponAmountView;
    private TextView mCouponsView;
    private ImageView mPicView;
    private ImageView mPic1View, mPic2View, mPic3View;
    private TextView mMultiCartNumView;
    private TextView mTitleView;
    private TextView mDescView;
    private TextView mAmountView;
    private TextView mNumView;
    private View mAddAddressBtn;
    private View mReceiveAddressContainer;
    private TextView mUserNameView;
    private TextView mUserPhoneView;
    private TextView mAddressView;
    private TextView mTotalAmountView;
    private TextView mFreightView;
    private TextView mTotalPayView;
    private TextView mMultiRepayMethodView;
    private TextView mMultiRepayAmountView;
    private TextView mPayTypeView;

    /**
     * Arrow beside the coupon row. onRefreshView makes it INVISIBLE, keeping its space, only when
     * no coupons were loaded at all.
     */
    private View mArrowView;

    //优惠券Dialog
    private MallCouponsDialog mCouponsDialog;

    // 传递的参数
    private JSONObject mMallInfo;
    /**
     * Kept only when two or more cart items are selected. A single selected item is copied into
     * mMallInfo and this field is set to null, so which of the two is non-null decides the layout
     * and the request formats.
     */
    private ShoppingCartInfo mShoppingCartInfo;

    //请求地址回来的实体
    private ReceiveAddressInfo mCurrentAddressInfo;

    // 运费
    private ProductCheckDto mFreightDto;

    //优惠券集合
    private List<MallCouponsDto> mMallCouponsDtos = new ArrayList<>();

    //订单来源
    private enum ORDER_SOURCE {
        /**
         * The submitted typeFrom is this enum's ordinal, so DIRECT_BUY sends 0 and SHOPPING_CART
         * sends 1; reordering the constants changes what the server receives.
         */
        DIRECT_BUY,//直接购买
        SHOPPING_CART//购物车
    }

    //订单来源
    private ORDER_SOURCE mOrderSource;

    /**
     * Coupons currently applied; null means none. onRefreshView and the submit step test this
     * field rather than mSelectCouponsAmount, so that amount only counts while this is non-null.
     */
    private MallCouponsDto[] mSelectedCouponsDtos;
    private String mSelectCouponsAmount;//选中优惠券的抵扣金额

    /**
     * Last coupon reply, holding the maximum deductible amount used by chooseCoupons,
     * showCouponsDialog and the limit label. It stays null for installment orders because
     * getCoupons never sends the request for them.
     */
    private MallPreOrderCoupons mMallPreOrderCoupons;

    /**
     * Set when the user taps the coupon button; from then on a coupon reply opens the selection
     * dialog instead of auto-selecting.
     */
    private boolean isClickCoupons = false;
    /**
     * Read from the product JSON's isfenqi flag in initView; multi-item cart orders never set it,
     * since they have no mMallInfo.
     */
    private boolean isMultiRepay = false;

    /**
     * Runs before initView and decides the order mode. A direct buy parses the data extra as JSON,
     * leaving mMallInfo null on a parse error. A cart purchase first drops unselected items from
     * the cart's list. A single remaining item is rebuilt under the same JSON keys a direct buy
     * uses, with jr_quantity taken from the cart's selected count, while mOrderSource stays
     * SHOPPING_CART.
     */
    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_pre_order);
        mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
        mLoadingHelperView.setOnRetryClickListener(view -> {
        });
        mLoadingHelperView.showContent();
        mShoppingCartInfo = (ShoppingCartInfo) getIntent().getSerializableExtra("data_from_shopping_cart");
        if (mShoppingCartInfo == null) {
            // 直接购买
            mOrderSource = ORDER_SOURCE.DIRECT_BUY;
            String data = getIntent().getStringExtra("data");
            try {
                mMallInfo = new JSONObject(data);
            } catch (Exception e) {
            }
        } else {
            // 从购物车购买
            mOrderSource = ORDER_SOURCE.SHOPPING_CART;
            List<ShoppingCartInfo.ShoppingCartProductInfo> productInfos = mShoppingCartInfo.getSkuList();
            if (productInfos != null && productInfos.size() > 0) {
                //遍历将未选中的去除
                Iterator<ShoppingCartInfo.ShoppingCartProductInfo> iterator = productInfos.iterator();
                while (iterator.hasNext()) {
                    ShoppingCartInfo.ShoppingCartProductInfo productInfo = iterator.next();
                    if (!productInfo.isSelected()) {
                        // Removal goes through the iterator because removing from the list while
                        // iterating it would throw ConcurrentModificationException.
                        iterator.remove();
                    }
                }
            }
            if (productInfos.size() == 0) {
                finish();
            } else if (productInfos.size() == 1) {
                try {
                    mMallInfo = new JSONObject();
                    mMallInfo.put("productId", productInfos.get(0).getSkuId());
                    mMallInfo.put("jr_quantity", mShoppingCartInfo.getSelectedNum());
                    mMallInfo.put("image", productInfos.get(0).getSkuImg());
                    mMallInfo.put("title", productInfos.get(0).getSkuName());
                    mMallInfo.put("str", productInfos.get(0).getSpecName());
                    mMallInfo.put("money", productInfos.get(0).getPrice());
                    mMallInfo.put("activityId", productInfos.get(0).getActivityId());
                    // Cleared so that every later method takes the single-product path through
                    // mMallInfo.
                    mShoppingCartInfo = null;
                } catch (Exception e) {
                }
            }
        }
        // Reached when neither source is usable, for example unparseable data or no selected cart
        // item; the page closes with an error toast.
        if (mMallInfo == null
                && (mShoppingCartInfo == null || mShoppingCartInfo.getSkuList() == null || mShoppingCartInfo.getSkuList().size() == 0)
                ) {
            showToast(getString(R.string.mall_pre_order_error_param_is_not_json));
            finish();
        }
    }

    /**
     * Views are bound before any request because onRefreshView, triggered by each reply, writes to
     * them. isMultiRepay must be read before getCoupons is called, since getCoupons returns early
     * for installment orders.
     */
    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.pre_order_activity_title));
        mArrowView = findViewById(R.id.flag_arrow);
        mLimitCouponAmountView = (TextView) findViewById(R.id.text_limit_couponAmount);
        mCouponsView = (TextView) findViewById(R.id.text_actual_couponAmount);
        mPicView = (ImageView) findViewById(R.id.mall_image);
        mPic1View = (ImageView) findViewById(R.id.mall_image1);
        mPic2View = (ImageView) findViewById(R.id.mall_image2);
        mPic3View = (ImageView) findViewById(R.id.mall_image3);
        mMultiCartNumView = (TextView) findViewById(R.id.multi_shopping_cart_num);
        mTitleView = (TextView) findViewById(R.id.mall_title);
        mDescView = (TextView) findViewById(R.id.mall_desc);
        mAmountView = (TextView) findViewById(R.id.mall_amount);
        mNumView = (TextView) findViewById(R.id.mall_num);
        mAddAddressBtn = findViewById(R.id.btn_add_address);
        mAddAddressBtn.setOnClickListener(this);
        mReceiveAddressContainer = findViewById(R.id.user_info);
        mReceiveAddressContainer.setOnClickListener(this);
        mUserNameView = (TextView) findViewById(R.id.user_name);
        mUserPhoneView = (TextView) findViewById(R.id.user_phone);
        mAddressView = (TextView) findViewById(R.id.user_address);
        mTotalAmountView = (TextView) findViewById(R.id.text_total_amount);
        mFreightView = (TextView) findViewById(R.id.text_freight_amount);
        mTotalPayView = (TextView) findViewById(R.id.text_pay_amount);
        mMultiRepayMethodView = findViewById(R.id.text_multi_repay_method);
        mMultiRepayAmountView = findViewById(R.id.text_multi_repay_amount);
        mPayTypeView = findViewById(R.id.text_pay_type);
        findViewById(R.id.btn_submit).setOnClickListener(new OnViewDelayClickListener("a_lijixiadan", this));
        findViewById(R.id.btn_coupon).setOnClickListener(this);
        onGetHttp(HttpConstants.RequestCode.GET_ADDRESS_LIST);
        if (mMallInfo == null) {
            // No single product means a multi-item cart. The thumbnail strip is shown, and tapping
            // it opens the item list handled in onClick.
            findViewById(R.id.view_multi_mechant).setVisibility(View.VISIBLE);
            findViewById(R.id.view_single_mechant).setVisibility(View.GONE);
            findViewById(R.id.view_multi_mechant).setOnClickListener(this);
        } else {
            findViewById(R.id.view_multi_mechant).setVisibility(View.GONE);
            findViewById(R.id.view_single_mechant).setVisibility(View.VISIBLE);
        }
        showMultiRepayView(false);
        // 分期信息
        if (mMallInfo != null) {
            isMultiRepay = mMallInfo.optBoolean("isfenqi", false);
            showMultiRepayView(isMultiRepay);
        }
        getCoupons();
    }

    /**
     * Installment mode swaps the freight and goods-total rows for the repayment plan and
     * per-period amount rows; false restores the normal rows.
     */
    private void showMultiRepayView(boolean show) {
        if (show) {
            findViewById(R.id.btn_multi_repay_method).setVisibility(View.VISIBLE);
            findViewById(R.id.view_multi_repay_amount).setVisibility(View.VISIBLE);
            findViewById(R.id.view_freight_amount).setVisibility(View.GONE);
            findViewById(R.id.view_total_amount).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_multi_repay_method).setVisibility(View.GONE);
            findViewById(R.id.view_multi_repay_amount).setVisibility(View.GONE);
            findViewById(R.id.view_freight_amount).setVisibility(View.VISIBLE);
            findViewById(R.id.view_total_amount).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(int requestId, Object o) {
        super.onResponse(requestId, o);
        // The address, freight and coupon branches all end in onRefreshView, directly or through
        // chooseCoupons. Order creation instead leaves the page or opens a dialog.
        switch (requestId) {
            case HttpConstants.RequestCode.GET_ADDRESS_LIST://收货地址
                // A default address wins, and otherwise the first one is used. mCurrentAddressInfo
                // is cleared only when it is no longer in the list, so after a reload (see
                // onActivityResult) a previous choice still present is kept when no new default is flagged.
                ReceiveAddressInfo[] addressInfos = LibGsonUtil.str2Obj(String.valueOf(o), ReceiveAddressInfo[].class);
                // A null or empty list clears both the address and its freight, so the add-address
                // button shows and freight counts as zero.
                if (addressInfos == null || addressInfos.length <= 0) {
                    // 没有取到默认的收货地址，认为没有收货地址
                    mCurrentAddressInfo = null;
                    mFreightDto = null;
                } else {
                    ReceiveAddressInfo previousAddressInfo = mCurrentAddressInfo;
                    mCurrentAddressInfo = null;
                    // This first pass can only restore the previous choice. Ids are compared as
                    // strings so that the comparison does not depend on the id's type.
                    for (ReceiveAddressInfo addressInfo : addressInfos) {
                        if (previousAddressInfo != null
                                && String.valueOf(previousAddressInfo.getId()).equals(String.valueOf(addressInfo.getId()))) {
                            mCurrentAddressInfo = addressInfo;
                        }
                    }
                    for (ReceiveAddressInfo addressInfo : addressInfos) {
                        if (addressInfo.getDefault() != null && addressInfo.getDefault()) {
                            mCurrentAddressInfo = addressInfo;
                            break;
                        }
                    }
                    if (mCurrentAddressInfo == null) {
                        mCurrentAddressInfo = addressInfos[0];
                    }
                    // 取到运费
                    if (!isMultiRepay) {
                        loadFreight();
                    }
                }
                onRefreshView();
                break;
            case HttpConstants.RequestCode.GET_MALL_PRODUCT_FREIGHT:
                // Replaces the null that loadFreight set, so the next refresh adds this freight to
                // the pay amount.
                mFreightDto = LibGsonUtil.str2Obj(String.valueOf(o), ProductCheckDto.class);
                onRefreshView();
                break;

            case HttpConstants.RequestCode.GET_MALL_CREATE_BILL:
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(String.valueOf(o));
                    // The reply carries orderId for installment orders and billNo for direct
                    // payment. A JSON error here is swallowed, so nothing happens and the page
                    // stays open.
                    if (isMultiRepay) {
                        //执行分期逻辑
                        CacheManager.getCache().setCurrentOrderId(jsonObject.optString("orderId"));
                        MallHotFirstDialog mallHotFirstDialog = new MallHotFirstDialog(this);
                        mallHotFirstDialog.setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(PreOrderActivity.this, MallAuthListActivity.class));
                            }
                        });
                        mallHotFirstDialog.initText(getString(R.string.pre_order_activity_dialog_text_go_auth));
                        mallHotFirstDialog.initConfirmBtn(getString(R.string.pre_order_activity_dialog_btn_go_auth));
                        mallHotFirstDialog.show();
                    } else {
                        //关闭当前页面
                        finish();
                        // 进入支付页面
                        Intent intentPay = new Intent(PreOrderActivity.this, OnlinePayActivity.class);
                        // The pay page receives the bill number under the key orderId.
                        intentPay.putExtra("orderId", jsonObject.optString("billNo"));
                        // 带上账单号进入支付页面
                        startActivity(intentPay);
                    }
                } catch (Exception e) {
                }
                break;
            case HttpConstants.RequestCode.GET_MALL_GET_COUPONS://获取用户优惠券列表成功
                // The array is sorted into mMallCouponsDtos before either path, so both the dialog
                // and auto-selection see coupons from largest to smallest value.
                mMallPreOrderCoupons = LibGsonUtil.str2Obj(String.valueOf(o), MallPreOrderCoupons.class);
                MallCouponsDto[] mallCouponsDtos = mMallPreOrderCoupons.getCoupons();
                sortCoupons(mallCouponsDtos);
                // An empty maximum counts as 0, and with a maximum of 0 auto-selection picks
                // nothing, which clears any selection through chooseCoupons.
                float maxCouponsAmount = Float.parseFloat(TextUtils.isEmpty(mMallPreOrderCoupons.getMaxCouponsAmount()) ? "0" : mMallPreOrderCoupons.getMaxCouponsAmount());

                //有优惠券时选择或自动匹配
                if (mallCouponsDtos.length > 0) {
                    // toArray gives the background thread in autoChooseCoupons its own array
                    // instead of the shared list field.
                    MallCouponsDto[] coupons = mMallCouponsDtos.toArray(new MallCouponsDto[mMallCouponsDtos.size()]);
                    if (isClickCoupons) {
                        //弹出优惠券选择对话框
                        showCouponsDialog(coupons);
                    } else {
                        //自动匹配
                        autoChooseCoupons(maxCouponsAmount, coupons);
                    }
                }
                onRefreshView();
                break;
        }
    }

    /**
     * 按金额从大到小依次选取，总额不超过最大抵扣金额
     */
    private void autoChooseCoupons(float maxCouponsAmount, MallCouponsDto[] coupons) {
        // Greedy pass over coupons already sorted by descending value. Each coupon is added to the
        // running total and backed out if the total then exceeds the maximum; the loop stops early
        // on an exact match. With a maximum of 45 and values 30, 20, 10: 30 is kept, 20 would make
        // 50 and is undone, and 10 makes 40 and is kept, giving 30 and 10.
        if (coupons == null || coupons.length == 0) {
            return;
        }

        // Selection runs off the main thread. The result is handed back with runOnUiThread because
        // chooseCoupons updates views.
        new Thread(() -> {

            List<MallCouponsDto> aList = new ArrayList<>();

            float total = 0;
            for (int i = 0; i < coupons.length; i++) {
                MallCouponsDto coupon = coupons[i];
                total = total + coupon.getCouponValue();
                if (total > maxCouponsAmount) {
                    total = total - coupon.getCouponValue();
                } else {
                    aList.add(coupon);
                }
                // Exact float equality. With a maximum of 50 and values 30, 20, 10, the loop stops
                // right after 20 is added.
                if (total == maxCouponsAmount) {
                    break;
                }
            }

            runOnUiThread(() -> chooseCoupons(aList));
        }).start();
    }

    /**
     * Sorts the array in place by descending getCouponValue and copies it into mMallCouponsDtos. A
     * null or empty array returns before the clear, so an earlier list stays in place.
     */
    private void sortCoupons(MallCouponsDto[] couponsDtos) {
        if (couponsDtos == null)
            return;

        if (couponsDtos.length == 0)
            return;

        mMallCouponsDtos.clear();

        //需要将优惠券金额从大到小排序
        if (couponsDtos.length > 1) {
            // For each position i, any later larger coupon is swapped in, and frontMall follows
            // the new occupant so the remaining comparisons use it. Example: 10, 30, 20 becomes
            // 30, 10, 20 after i=0 and 30, 20, 10 after i=1.
            for (int i = 0; i < couponsDtos.length - 1; i++) {
                MallCouponsDto frontMall = couponsDtos[i];
                for (int j = i + 1; j < couponsDtos.length; j++) {
                    MallCouponsDto backMall = couponsDtos[j];
                    if (frontMall.getCouponValue() < backMall.getCouponValue()) {
                        MallCouponsDto temp;
                        temp = frontMall;
                        couponsDtos[i] = backMall;
                        couponsDtos[j] = temp;
                        frontMall = backMall;
                    }
                }
            }
        }
        //将排序后的数据放到集合中
        Collections.addAll(mMallCouponsDtos, couponsDtos);
    }

    /**
     * A fresh dialog is built on each call, replacing one still showing. It is preloaded with the
     * maximum, the list and the current selection, so reopening keeps the earlier picks.
     */
    private void showCouponsDialog(MallCouponsDto[] couponsDtos) {
        if (mCouponsDialog != null && mCouponsDialog.isShowing()) {
            mCouponsDialog.dismiss();
        }
        mCouponsDialog = null;
        mCouponsDialog = new MallCouponsDialog(this);
        mCouponsDialog.setMaxCouponAmount(mMallPreOrderCoupons.getMaxCouponsAmount());
        mCouponsDialog.addDatas(couponsDtos);
        if (mSelectedCouponsDtos != null) {
            mCouponsDialog.setCurrentCouponIndex(mSelectedCouponsDtos);
        }
        // The dialog's choice goes through the same limit check as auto-selection.
        mCouponsDialog.setChooseListener(list -> chooseCoupons(list));
        // An exception thrown by show is swallowed, leaving the page without a dialog.
        try {
            mCouponsDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Receives picks from the dialog and from auto-selection. An empty or null list clears the
     * selection. Otherwise the amounts are summed with BigDecimal, using getAmount here, while
     * sorting and auto-selection compare getCouponValue. A sum above the maximum only shows a
     * toast and keeps the previous selection. An accepted sum is stored rounded half-up to two
     * decimals; for example, 30 plus 20.005 stores 50.01.
     */
    private void chooseCoupons(List<MallCouponsDto> list) {
        if (list == null || list.size() <= 0) {
            mSelectedCouponsDtos = null;
        } else {
            //计算选中的抵扣金额
            BigDecimal check = new BigDecimal("0");
            for (MallCouponsDto mallCouponsDto : list) {
                BigDecimal bigDecimal = new BigDecimal(mallCouponsDto.getAmount());
                check = check.add(bigDecimal);
            }
            //总金额抵扣金额不能比最大抵扣金额大
            BigDecimal maxCouponsAmount = new BigDecimal(TextUtils.isEmpty(mMallPreOrderCoupons.getMaxCouponsAmount()) ? "0" : mMallPreOrderCoupons.getMaxCouponsAmount());
            // compareTo returns 1 only when check is larger, so a sum equal to the maximum is
            // accepted.
            if (check.compareTo(maxCouponsAmount) == 1) {
                //抵扣金额大于最大抵扣金额
                Toast.makeText(PreOrderActivity.this, R.string.toast_mall_preorder_choose_coupons_limited, Toast.LENGTH_LONG).show();
            } else {
                mSelectedCouponsDtos = list.toArray(new MallCouponsDto[list.size()]);
                mSelectCouponsAmount = check.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            }
        }
        onRefreshView();
    }

    /**
     * 加载运费，会执行刷新界面，所以外层可以不刷新界面了
     */
    private void loadFreight() {
        if (mCurrentAddressInfo != null) {
            // Clearing first means a refresh before the reply shows zero freight rather than the
            // previous address's freight. Without an address nothing is sent and the old value is
            // kept.
            mFreightDto = null;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("specIdAndNums", getFreightSkuId());
                // The region falls back from the finest area id to coarser ones, treating empty or
                // "0" as unset: id4, then id3, then id2, and last getReceiveAreaId.
                String areaId4 = mCurrentAddressInfo.getReceiveAreaId4();
                if (TextUtils.isEmpty(areaId4) || areaId4.equals("0")) {
                    areaId4 = mCurrentAddressInfo.getReceiveAreaId3();
                }
                if (TextUtils.isEmpty(areaId4) || areaId4.equals("0")) {
                    areaId4 = mCurrentAddressInfo.getReceiveAreaId2();
                }
                jsonObject.put("regionId", TextUtils.isEmpty(areaId4) || areaId4.equals("0") ? mCurrentAddressInfo.getReceiveAreaId() : areaId4);
            } catch (Exception e) {
            }
            onGetHttp(HttpConstants.RequestCode.GET_MALL_PRODUCT_FREIGHT, jsonObject);
        }
    }

    /**
     * Rebuilds the whole page from the fields: goods total, address, freight, coupon deduction and
     * pay amount. It runs after every reply and selection change, so it must cope with address,
     * freight and coupons still being null. Pay amount is goods total plus freight (0 while
     * unknown) minus the selected coupon amount, rounded half-up to two decimals; for example,
     * 37.50 + 8 - 10 gives 35.50.
     */
    @Override
    public void onRefreshView() {
        // 设置为分期付款
        if (isMultiRepay) {
            // Set before the early return so that the installment label shows even when no product
            // data is present.
            mPayTypeView.setText(getString(R.string.string_fenqi_pay));
        }
        if (mMallInfo == null && mShoppingCartInfo == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // The placeholder bitmap is decoded again on every refresh and shared by all Glide loads
        // in this pass.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.waterelephant_a_icon);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        options.placeholder(bitmapDrawable);
        BigDecimal productTotalMoney;
        String format = getString(R.string.repay_record_need_pay_money);
        if (mMallInfo != null) {
            Glide.with(this)
                    .load(mMallInfo.optString("image"))
                    .apply(options)
                    .into(mPicView);
            mTitleView.setText(mMallInfo.optString("title"));
            String str = mMallInfo.optString("str");
            if (!TextUtils.isEmpty(str)) {
                mDescView.setVisibility(View.VISIBLE);
                mDescView.setText(str);
            }
            String money = mMallInfo.optString("money");
            // 只保留两位小数显示
            float number = (float) Math.round(Float.parseFloat(TextUtils.isEmpty(money) ? "0" : money) * 100) / 100;
            mAmountView.setText(String.format(format, number + ""));
            String jrQuantity = mMallInfo.optString("jr_quantity");
            jrQuantity = TextUtils.isEmpty(jrQuantity) ? "0" : jrQuantity;
            String prodWeight = mMallInfo.optString("prodWeight");
            // The kg suffix is added only when a weight is present; otherwise the row reads " x "
            // followed by the quantity.
            prodWeight = TextUtils.isEmpty(prodWeight) ? "" : prodWeight + "kg";
            mNumView.setText(prodWeight + " x " + jrQuantity);
            // The goods total uses the rounded price times jr_quantity. new BigDecimal(float)
            // keeps the float's binary expansion, which setScale(2) below rounds away; for
            // example, 12.5 x 3 shows 37.50.
            productTotalMoney = new BigDecimal(number).multiply(new BigDecimal(jrQuantity));
            // 分期信息
            String installmentNum = mMallInfo.optString("installmentNum");
            String unit = mMallInfo.optString("unit");
            // The plan text needs both the period count and the unit; with either missing, the
            // earlier text is left as it was.
            if (!TextUtils.isEmpty(installmentNum) && !TextUtils.isEmpty(unit)) {
                format = getString(R.string.pre_order_activity_text_repay_time);
                mMultiRepayMethodView.setText(String.format(format, installmentNum, unit));
            }
            String installmentOnePrice = mMallInfo.optString("installmentOnePrice");
            if (!TextUtils.isEmpty(installmentOnePrice)) {
                format = getString(R.string.repay_record_need_pay_once_money);
                mMultiRepayAmountView.setText(String.format(format, installmentOnePrice));
            }
        } else {
            // Up to three thumbnails are loaded; further items appear only in the count label.
            if (mShoppingCartInfo.getSkuList().size() > 0) {
                Glide.with(this)
                        .load(mShoppingCartInfo.getSkuList().get(0).getSkuImg())
                        .apply(options)
                        .into(mPic1View);
            }
            if (mShoppingCartInfo.getSkuList().size() > 1) {
                Glide.with(this)
                        .load(mShoppingCartInfo.getSkuList().get(1).getSkuImg())
                        .apply(options)
                        .into(mPic2View);
            }
            if (mShoppingCartInfo.getSkuList().size() > 2) {
                Glide.with(this)
                        .load(mShoppingCartInfo.getSkuList().get(2).getSkuImg())
                        .apply(options)
                        .into(mPic3View);
            }
            format = getString(R.string.pre_order_activity_text_total);
            mMultiCartNumView.setText(String.format(format, mShoppingCartInfo.getSelectedNum() + ""));
            // The cart total comes from the cart's selected amount, not from summing the items
            // here.
            productTotalMoney = new BigDecimal(mShoppingCartInfo.getSelectedAmount());
        }
        // Reset because the branches above may have replaced format with another string.
        format = getString(R.string.repay_record_need_pay_money);
        mTotalAmountView.setText(String.format(format,
                productTotalMoney.setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        if (mCurrentAddressInfo == null) {
            mAddAddressBtn.setVisibility(View.VISIBLE);
            mReceiveAddressContainer.setVisibility(View.GONE);
        } else {
            mAddAddressBtn.setVisibility(View.GONE);
            mReceiveAddressContainer.setVisibility(View.VISIBLE);
            mUserNameView.setText(mCurrentAddressInfo.getReceiveName());
            mUserPhoneView.setText(mCurrentAddressInfo.getReceivePhone());
            mAddressView.setText(new StringBuilder()
                    .append(TextUtils.isEmpty(mCurrentAddressInfo.getReceiveArea()) ? "" : mCurrentAddressInfo.getReceiveArea() + " ")
                    .append(mCurrentAddressInfo.getReceiveAddress())
                    .toString());
        }
        if (mFreightDto != null) {
            String freight = mFreightDto.getFreight();
            BigDecimal freightDec = new BigDecimal(TextUtils.isEmpty(freight) ? "0" : freight);
            mFreightView.setText(String.format(format, freightDec.toString()));
            BigDecimal bigDecimal = BigDecimal.ZERO;
            // mSelectCouponsAmount is read only while a selection exists, since chooseCoupons sets
            // both together.
            if (mSelectedCouponsDtos != null) {
                bigDecimal = new BigDecimal(mSelectCouponsAmount);
            }
            // 总金额 - 抵扣金额
            mTotalPayView.setText(String.format(format,
                    productTotalMoney.add(freightDec).subtract(bigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        } else {
            // With no freight reply yet, or no address, freight is shown and counted as 0.
            BigDecimal freightDec = new BigDecimal("0");
            mFreightView.setText(String.format(format, freightDec.toString()));
            BigDecimal bigDecimal = BigDecimal.ZERO;
            if (mSelectedCouponsDtos != null) {
                bigDecimal = new BigDecimal(mSelectCouponsAmount);
            }
            // 总金额 - 抵扣金额
            mTotalPayView.setText(String.format(format,
                    productTotalMoney.add(freightDec).subtract(bigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        }

        format = getString(R.string.mine_load_totals);

        // The limit label is filled only after a coupon reply has arrived.
        if (mMallPreOrderCoupons != null) {
            String maxCoupons = mMallPreOrderCoupons.getMaxCouponsAmount();
            maxCoupons = TextUtils.isEmpty(maxCoupons) ? "0" : maxCoupons;

            mLimitCouponAmountView.setText(String.format(format, maxCoupons));
        }
        //是否选择优惠券，有没有可用的优惠券
        if (mSelectedCouponsDtos != null) {//选择了优惠券
            mCouponsView.setText(String.format(format, mSelectCouponsAmount));
            mArrowView.setVisibility(View.VISIBLE);
            mCouponsView.setSelected(true);
        } else {//没有选中优惠券
            // No loaded coupons shows the not-usable label with the arrow hidden. Coupons loaded
            // but none chosen shows the choose prompt with the arrow visible.
            if (mMallCouponsDtos == null || mMallCouponsDtos.size() <= 0) {
                mCouponsView.setText(getString(R.string.pre_order_activity_label_no_use));
                mCouponsView.setSelected(false);
                mArrowView.setVisibility(View.INVISIBLE);
            } else {
                mCouponsView.setText(getString(R.string.payment_label_coupon_state_visible));
                mArrowView.setVisibility(View.VISIBLE);
                mCouponsView.setSelected(true);
            }
        }
    }

    /**
     * Handles both address screens without checking requestCode. An address returned under data is
     * used directly and its freight reloaded. Any other result, including cancel, reloads the
     * address list so that an address added elsewhere is picked up by the selection rules in
     * onResponse.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("data") != null) {
            mCurrentAddressInfo = (ReceiveAddressInfo) data.getSerializableExtra("data");
            if (!isMultiRepay) {
                loadFreight();
            }
            onRefreshView();
            return;
        }
        // 更新下地址
        onGetHttp(HttpConstants.RequestCode.GET_ADDRESS_LIST);
    }

    /**
     * Builds the freight key as skuId-quantity pairs joined by commas; for example, items A x2 and
     * B x1 give "A-2,B-1", with the trailing comma cut off. It returns an empty string when
     * neither source has items.
     */
    private String getFreightSkuId() {
        String skuId = "";
        if (mMallInfo != null) {
            skuId = mMallInfo.optString("productId") + "-" + mMallInfo.optString("jr_quantity");
        } else if (mShoppingCartInfo != null && mShoppingCartInfo.getSkuList() != null
                && mShoppingCartInfo.getSkuList().size() > 0) {
            List<ShoppingCartInfo.ShoppingCartProductInfo> aList = mShoppingCartInfo.getSkuList();
            for (ShoppingCartInfo.ShoppingCartProductInfo info : aList) {
                skuId += info.getSkuId() + "-" + info.getSkuNum() + ",";
            }
            if (!TextUtils.isEmpty(skuId)) {
                skuId = skuId.substring(0, skuId.length() - 1);
            }
        }
        return skuId;
    }

    /**
     * Same pairs as getFreightSkuId but with an underscore separator, for example "A_2,B_1", used
     * by the coupon request.
     */
    private String getSkuId() {
        String skuId = "";
        if (mMallInfo != null) {
            skuId = mMallInfo.optString("productId") + "_" + mMallInfo.optString("jr_quantity");
        } else if (mShoppingCartInfo != null && mShoppingCartInfo.getSkuList() != null
                && mShoppingCartInfo.getSkuList().size() > 0) {
            List<ShoppingCartInfo.ShoppingCartProductInfo> aList = mShoppingCartInfo.getSkuList();
            for (ShoppingCartInfo.ShoppingCartProductInfo info : aList) {
                skuId += info.getSkuId() + "_" + info.getSkuNum() + ",";
            }
            if (!TextUtils.isEmpty(skuId)) {
                skuId = skuId.substring(0, skuId.length() - 1);
            }
        }
        return skuId;
    }

    /**
     * Posts the item pairs so the reply lists coupons for this order; that reply is handled under
     * GET_MALL_GET_COUPONS in onResponse.
     */
    private void getCoupons() {
        // 分期不要加载优惠券
        if (isMultiRepay) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuIds", getSkuId());
            jsonObject.put("version", "4.2");
        } catch (Exception e) {
        }
        onPostHttp(HttpConstants.RequestCode.GET_MALL_GET_COUPONS, jsonObject);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_info:
                Intent intent = new Intent(this, ReceivingAddressActivity.class);
                startActivityForResult(intent, ActivityRequestIdConstant.CHOOSE_ADDRESS);
                break;
            case R.id.btn_add_address:
                startActivityForResult(new Intent(this, ReceivingAddressAddActivity.class), ActivityRequestIdConstant.ADD_ADDRESS);
                break;
            case R.id.btn_coupon:
                // With no coupons loaded yet, the flag makes the coming reply open the dialog
                // instead of auto-selecting.
                isClickCoupons = true;
                if (mMallCouponsDtos.size() <= 0) {
                    getCoupons();
                } else {
                    showCouponsDialog(mMallCouponsDtos.toArray(new MallCouponsDto[mMallCouponsDtos.size()]));
                }
                break;
            case R.id.btn_submit:
                // 提交订单
                if (mCurrentAddressInfo == null) {
                    showToast(getString(R.string.toast_receive_address_not_null));
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // 设置地址ID
                    jsonObject.put("addressId", mCurrentAddressInfo.getId());
                    // The top-level skuId and num are sent as 0; the actual items travel in
                    // skuList.
                    jsonObject.put("skuId", 0);
                    jsonObject.put("num", 0);
                    // 订单来源
                    jsonObject.put("typeFrom", mOrderSource.ordinal());

                    JSONArray array = new JSONArray();

                    // A single selected cart item also takes this path through mMallInfo, with a
                    // blank activityId sent as "0". Multi-item cart entries pass getActivityId
                    // unchanged.
                    if (mMallInfo != null) {
                        JSONObject object = new JSONObject();
                        object.put("skuId", mMallInfo.optString("productId"));
                        object.put("num", mMallInfo.optString("jr_quantity"));
                        String activityId = mMallInfo.optString("activityId");
                        object.put("activityId", TextUtils.isEmpty(activityId) ? "0" : activityId);
                        array.put(object);
                    } else {
                        for (ShoppingCartInfo.ShoppingCartProductInfo info : mShoppingCartInfo.getSkuList()) {
                            JSONObject object = new JSONObject();
                            object.put("skuId", info.getSkuId());
                            object.put("num", info.getSkuNum());
                            object.put("activityId", info.getActivityId());
                            array.put(object);
                        }
                    }
                    jsonObject.put("skuList", array);
                    // 发票信息不收集，传空值
                    jsonObject.put("invoiceType", 0);
                    jsonObject.put("invoiceTitle", "");
                    jsonObject.put("invoiceMail", "");
                    jsonObject.put("invoiceNumber", "");
                    jsonObject.put("invoiceContentType", 0);
                    // Selected coupon ids are joined with commas, for example ids 7 and 9 give
                    // "7,9". With no selection, couponId is left out of the body.
                    if (mSelectedCouponsDtos != null && mSelectedCouponsDtos.length > 0) {
                        String couponsIds = mSelectedCouponsDtos[0].getId();
                        if (mSelectedCouponsDtos.length > 1) {
                            for (int i = 1; i < mSelectedCouponsDtos.length; i++) {
                                couponsIds = couponsIds + "," + mSelectedCouponsDtos[i].getId();
                            }
                        }
                        jsonObject.put("couponId", couponsIds);
                    }

                    jsonObject.put("channel", 1);

                    // Cart orders, and products without installmentNum, send period "0".
                    String period = (mMallInfo == null) ? null : mMallInfo.optString("installmentNum");
                    jsonObject.put("period", TextUtils.isEmpty(period) ? "0" : period);

                } catch (Exception e) {

                }
                // A JSON error above is swallowed, and the partly built body is still sent.
                onBodyHttp(HttpConstants.RequestCode.GET_MALL_CREATE_BILL, jsonObject);
                break;
            // This listener is set in initView only in multi-item mode, so mShoppingCartInfo is
            // non-null here.
            case R.id.view_multi_mechant:
                //进入商品清单
                Intent intent1 = new Intent(this, MallOrderShopingListActivity.class);
                intent1.putExtra("data", mShoppingCartInfo);
                startActivity(intent1);
                break;
        }
    }

}
