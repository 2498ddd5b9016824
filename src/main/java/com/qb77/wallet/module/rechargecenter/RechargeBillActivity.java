/*
 * Confirms a one-item recharge order before payment. The product comes from the "data" intent
 * extra and the recharge account from "phone". Tapping submit posts a create-bill request holding
 * a single SKU with quantity 1. When the matching response arrives, its bill number is handed to
 * OnlinePayActivity. If the "video" extra is set, the phone tip text and the icon image change.
 */
package com.qb77.wallet.module.rechargecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.ProductSpecNewDto;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.http.HttpConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeBillActivity extends BaseActivity {
    /**
     * Null when the intent carries no "data" extra; submit then shows an error toast instead of
     * ordering.
     */
    private ProductSpecNewDto data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_bill);
        setTitle(getString(R.string.pre_order_activity_title));

        data = (ProductSpecNewDto) getIntent().getSerializableExtra("data");

        findViewById(R.id.activity_recharge_bill_submit).setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.activity_recharge_bill_phone);
        textView.setText(getIntent().getStringExtra("phone"));

        if (data != null) {
            ((TextView) findViewById(R.id.activity_recharge_bill_name)).setText(data.getName());
            ((TextView) findViewById(R.id.activity_recharge_bill_price)).setText(String.format(getString(R.string.sell_price_format), String.valueOf(data.getSellPrice())));
            ((TextView) findViewById(R.id.activity_recharge_bill_label)).setText(data.getTag());

            String name = getString(R.string.real_repayment) + data.getSellPrice() + getString(R.string.string_yuan);
            SpannableString spannableString = new SpannableString(name);
            int color = ContextCompat.getColor(this, R.color.color_FA3F3F);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // The color span runs from index 4 to the end, so the first four characters of the
            // prefix keep the default color and the rest, the price and unit, are colored.
            spannableString.setSpan(span, 4, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.activity_recharge_bill_amount)).setText(spannableString);

            Glide.with(this)
                    .load(data.getSpecPrimaryImg())
                    .into((ImageView) findViewById(R.id.activity_recharge_bill_icon));
        }

        // Runs after the product image load, so this second load into the same ImageView takes its
        // place.
        if (getIntent().getBooleanExtra("video", false)) {
            ((TextView) findViewById(R.id.activity_recharge_bill_phone_tip)).setText(getString(R.string.receive_sms_number));
            Glide.with(this)
                    .load(getIntent().getStringExtra("image"))
                    .into((ImageView) findViewById(R.id.activity_recharge_bill_icon));
        }
    }

    @Override
    public <T> void onResponse(int id, T obj) {
        super.onResponse(id, obj);

        // Only the create-bill response is handled here; the raw result is read as a JSON object.
        if (id == HttpConstants.RequestCode.GET_MALL_CREATE_BILL) {
            String result = String.valueOf(obj);
            try {
                JSONObject object = new JSONObject(result);

                Intent intent = new Intent(this, OnlinePayActivity.class);
                // optString yields an empty string when "billNo" is missing, so the pay screen
                // still opens, with an empty order id.
                intent.putExtra("orderId", object.optString("billNo"));
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.activity_recharge_bill_submit) {
            // Guards the order against a missing product.
            if (data == null) {
                showToast(getString(R.string.data_error));
                return;
            }

            Map<String, Object> paramsMap = new HashMap<>();

            try {

                // The SKU list is a JSON array with one object: this product's id and quantity 1.
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("skuId", data.getId());
                jsonObject.put("num", 1);
                jsonArray.put(jsonObject);

                paramsMap.put("skuList", jsonArray);
                // The account is read from the same "phone" extra shown on screen.
                paramsMap.put("rechargeAccount", getIntent().getStringExtra("phone"));
                paramsMap.put("channel", "1");
                paramsMap.put("goodsType", 1);
                onBodyHttp(HttpConstants.RequestCode.GET_MALL_CREATE_BILL, paramsMap);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
