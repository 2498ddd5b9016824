/*
 * Shows a mall product page in the web view and adds a native bottom bar with customer service,
 * cart, add-to-cart and buy-now buttons. On every resume it reloads the page, requests the product
 * detail using the spec id cut from the url, and refreshes the cart badge. Those responses arrive
 * in onResponse and fill detailInfo and productSpecDto. The page reports when its purchasable
 * section is reached or left through onCommodityEnd and onCommodityStart, which show or hide the
 * bar and keep the page's selection in paramJson. Both purchase buttons prefer paramJson and fall
 * back to detailInfo and its first spec when the page has sent nothing.
 */
package com.qb77.wallet.ui.activity.web;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ProductDetailInfo;
import com.qb77.wallet.bean.ProductSpecDto;
import com.qb77.wallet.bean.ShoppingCartInfo;
import com.qb77.wallet.bean.ShoppingCartNumInfo;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.rechargecenter.RechargeCenterActivity;
import com.qb77.wallet.module.shoppingcart.ShoppingCartActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.order.PreOrderActivity;
import com.qb77.wallet.util.CollectionUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailsWebActivity extends WebActivity {
    /**
     * Stays null until the product detail response is parsed, and the add and buy buttons refuse
     * to act while it is null.
     */
    private ProductDetailInfo detailInfo;

    private TextView tvCount;
    private RelativeLayout rlBottom;
    private TextView tvBuy;
    /**
     * Spec id taken from the tail of the intent url in onResume; it is only sent with the detail
     * request and appended to the error toasts.
     */
    private String mProductSpecId;

    /**
     * The page's current selection, set only by onCommodityEnd and never cleared, so once the page
     * has reported it always outranks detailInfo when the buttons build their data.
     */
    private JSONObject paramJson;
    /**
     * First entry of the detail's spec list, used when paramJson is null.
     */
    private ProductSpecDto productSpecDto;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_mall_web_details);
        // With a translucent status bar the content would slide under it, so fitsSystemWindows and
        // the layout's status bar placeholder take up that space again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setFitsSystemWindows(true);
            findViewById(R.id.action_bar_status_bar).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.activity_mall_web_details_go_shopping_cart).setOnClickListener(this);
        findViewById(R.id.activity_mall_web_details_service).setOnClickListener(this);
        findViewById(R.id.activity_mall_web_details_add_shopping_cart).setOnClickListener(this);
        tvBuy = (TextView) findViewById(R.id.activity_mall_web_details_buy_now);
        rlBottom = (RelativeLayout) findViewById(R.id.activity_mall_web_details_bottom);
        tvCount = (TextView) findViewById(R.id.activity_mall_web_details_count);
        tvBuy.setOnClickListener(this);
    }

    @Override
    public <T> void onResponse(int requestCode, T q) {
        super.onResponse(requestCode, q);
        switch (requestCode) {
            // product details
            case HttpConstants.RequestCode.GET_MALL_PRODUCT_DETAIL:
                // Only a non-empty spec list sets productSpecDto and can switch the buy label to
                // installment. Whichever of this response and onCommodityEnd arrives last decides
                // the label text.
                detailInfo = LibGsonUtil.str2Obj((String) q, ProductDetailInfo.class);
                if (detailInfo != null && !CollectionUtils.isEmpty(detailInfo.getSpecList())) {
                    productSpecDto = CollectionUtils.getFirstItem(detailInfo.getSpecList());
                    if(detailInfo.getIsInstallment() == 1){
                        tvBuy.setText(getString(R.string.installment_buy));
                    }
                }
                break;
            // item added to the shopping cart
            case HttpConstants.RequestCode.ADD_TO_SHOPPING_CART:
                // A successful add does not touch the badge directly; it asks the server for the
                // new count, and the answer comes back in the case below.
                onPostHttp(HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM);
                break;
            // shopping cart item count
            case HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM:
                ShoppingCartNumInfo info = LibGsonUtil.str2Obj((String) q, ShoppingCartNumInfo.class);
                // A count above zero shows the badge with the server's value; zero or less hides
                // it, so an empty cart leaves no "0" on screen.
                if (Integer.valueOf(info.getCount()) > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(info.getCount());
                } else {
                    tvCount.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onCommodityEnd(final String param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getWebView().getLayoutParams();
                // A 54dp bottom margin lifts the web content above the bottom bar that is shown
                // next, so the bar does not cover the page.
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_54);
                getWebView().setLayoutParams(layoutParams);
                rlBottom.setVisibility(View.VISIBLE);

                try {
                    // The JSON sent by the page is kept even after the label is set, because
                    // add-to-cart and buy-now read their sku fields from it later. If parsing
                    // fails, the bar still shows, paramJson keeps its previous value and the label
                    // is left as it was.
                    paramJson = new JSONObject(param);
                    if (paramJson.optBoolean("iscredit")) {
                        tvBuy.setText(getString(R.string.installment_buy));
                    } else {
                        tvBuy.setText(getString(R.string.buy_now));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onCommodityStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Undoes onCommodityEnd: the margin goes back to 0 and the bar is hidden, but
                // paramJson is kept.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getWebView().getLayoutParams();
                layoutParams.bottomMargin = 0;
                getWebView().setLayoutParams(layoutParams);
                rlBottom.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_mall_web_details_service:
                // Opens the customer service screen with the mall as its consult source.
                Unicorn.openServiceActivity(MallDetailsWebActivity.this,
                        getString(R.string.mall_fragment_label_chat), new ConsultSource(getString(R.string.string_mall), getString(R.string.string_mall), "android"));
                break;
            case R.id.activity_mall_web_details_go_shopping_cart:
                // The cart needs a logged-in user, so an offline user is sent to the login screen
                // instead.
                if (Global.isOnline()) {
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.activity_mall_web_details_add_shopping_cart:
                if (detailInfo == null) {
                    Toast.makeText(this, getString(R.string.mall_details_toast_add_error) + " " + mProductSpecId, Toast.LENGTH_LONG).show();
                    return;
                }
                // Products with owner id 8, 9 or 10 are never added to the cart; the recharge
                // center opens instead. The same check guards buy-now below.
                if (detailInfo.getOwnerId() == 8 || detailInfo.getOwnerId() == 9 || detailInfo.getOwnerId() == 10) {
                    startActivity(new Intent(this, RechargeCenterActivity.class));
                    return;
                }
                if (!Global.isOnline()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                ShoppingCartInfo.ShoppingCartProductInfo info = new ShoppingCartInfo.ShoppingCartProductInfo();

                // The page's selection is used as it came: skuId and skuNum must hold numeric
                // text, because an empty or non-numeric value makes Integer.valueOf throw
                // NumberFormatException.
                if (paramJson != null) {
                    info.setSkuId(Integer.valueOf(paramJson.optString("skuId")));
                    info.setSkuNum(Integer.valueOf(paramJson.optString("skuNum")));
                    info.setPrice(Float.valueOf(paramJson.optString("price")));
                    info.setSkuImg(paramJson.optString("skuImg"));
                    info.setSkuName(paramJson.optString("skuName"));
                    info.setSpecName(paramJson.optString("specName"));
                } else {
                    if (productSpecDto == null) {
                        Toast.makeText(this, getString(R.string.mall_details_toast_add_error) + " " + mProductSpecId, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Fallback without page data: one unit of the first spec. An activity price
                    // above zero replaces the spec's sell price. For example, activityPrice 0 and
                    // sellPrice "99" give 99, while activityPrice 79 gives 79. specName is not set
                    // on this path.
                    info.setSkuId(Integer.valueOf(productSpecDto.getId()));
                    info.setSkuNum(1);
                    info.setPrice(detailInfo.getActivityPrice() > 0 ? detailInfo.getActivityPrice() : Float.valueOf(productSpecDto.getSellPrice()));
                    info.setSkuImg(detailInfo.getProdImg());
                    info.setSkuName(productSpecDto.getName());
                }

                // Sends the item as a JSON body. Its response triggers the cart count refresh in
                // onResponse.
                onBodyHttp(HttpConstants.RequestCode.ADD_TO_SHOPPING_CART, LibGsonUtil.obj2Str(info));
                break;
            case R.id.activity_mall_web_details_buy_now:
                if (detailInfo == null) {
                    Toast.makeText(this, getString(R.string.mall_details_toast_buy_error) + " " + mProductSpecId, Toast.LENGTH_LONG).show();
                    return;
                }
                if (detailInfo.getOwnerId() == 8 || detailInfo.getOwnerId() == 9 || detailInfo.getOwnerId() == 10) {
                    startActivity(new Intent(this, RechargeCenterActivity.class));
                    return;
                }

                // Builds the JSON that PreOrderActivity receives as the "data" extra. The page's
                // keys are renamed on the way: periods becomes installmentNum, onePrice becomes
                // installmentOnePrice, skuNum becomes jr_quantity and price becomes money.
                if (Global.isOnline()) {
                    JSONObject data = new JSONObject();
                    try {
                        if (paramJson != null) {
                            if(paramJson.optBoolean("iscredit")){
                                data.put("isfenqi", true);
                                data.put("installmentNum", paramJson.optString("periods"));
                                data.put("installmentOnePrice", paramJson.optString("onePrice"));
                                data.put("unit", paramJson.optString("unit"));
                            }
                            data.put("productId", paramJson.optString("skuId"));
                            data.put("jr_quantity", paramJson.optString("skuNum"));
                            data.put("image", paramJson.optString("skuImg"));
                            data.put("title", paramJson.optString("skuName"));
                            data.put("str", paramJson.optString("specName"));
                            data.put("money", paramJson.optString("price"));

                        } else {

                            // The installment fields are added only when the product is marked
                            // installment (1) and carries an installment dto. installmentNum takes
                            // that dto's getIsDefault() value.
                            if(detailInfo.getIsInstallment() == 1 && detailInfo.getProductInstallmentDto() != null){
                                data.put("isfenqi", true);
                                data.put("installmentNum", detailInfo.getProductInstallmentDto().getIsDefault());
                                data.put("installmentOnePrice", detailInfo.getInstallmentOneprice());
                                data.put("unit", detailInfo.getProductInstallmentDto().getUnit());
                            }


                            if(productSpecDto != null){
                                data.put("productId", productSpecDto.getId());

                                data.put("title", productSpecDto.getName());
                                data.put("money", productSpecDto.getSellPrice());
                            }
                            // Order matters here: money is first set to the spec's sell price and
                            // then overwritten when an activity price above zero exists.
                            if(detailInfo.getActivityPrice() > 0){
                                data.put("money", detailInfo.getActivityPrice());
                            }
                            data.put("jr_quantity", 1);
                            data.put("image", detailInfo.getProdImg());
                        }
                    } catch (JSONException e) {
                        // If a put fails, the data built so far is still passed to
                        // PreOrderActivity.
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(this, PreOrderActivity.class);
                    intent.putExtra("data", data.toString());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the intent's url each time, so the page is current again after returning from
        // the cart, login or order screens.
        onRefreshView();

        String url = getIntent().getStringExtra("url");

        if (url.contains(HttpConstants.H5.URL_MALL_DETAILS)) {
            Map map = new HashMap();
            // The part of the url after the detail prefix is the spec id. For a url built as
            // URL_MALL_DETAILS + "123", as onSkipMsg does, the id is "123".
            mProductSpecId = url.substring(HttpConstants.H5.URL_MALL_DETAILS.length(), url.length());
            map.put("productSpecId", mProductSpecId);
            onGetHttp(HttpConstants.RequestCode.GET_MALL_PRODUCT_DETAIL, map);
        }

        // The badge is refreshed on every resume, even when the url is not a detail url.
        onPostHttp(HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
