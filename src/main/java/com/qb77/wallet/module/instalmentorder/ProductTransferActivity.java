/*
 * Shows the transfer details of one instalment order, identified by the "no" string extra, and
 * lets the user submit it either as a transfer or as a direct shipment. onCreate requests the
 * details, and the response fills the views and keeps the parsed order. Both submit paths need
 * that order before they open a confirm dialog. The action button requires the agreement box to be
 * ticked and sets type 1, while tapping the linked part of the tip text sets type 2. Confirming
 * posts the order number with that type, and on success a toast matching the type is shown before
 * the screen moves to the home screen.
 */
package com.qb77.wallet.module.instalmentorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.InstalmentOrderDto;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.http.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 转让申请
 */

public class ProductTransferActivity extends BaseActivity {
    private ImageView ivIcon;
    private TextView tvOrderNo, tvProductName, tvProductPrice, tvProductTransferTip, tvProductTransferPrice, tvProductTransferFee;
    private CheckBox cbAgree;
    private InstalmentOrderDto instalmentOrderDto;
    //1转让 2直发
    private int type = 1;
    /**
     * One span is shared by the agreement text and the tip text, and onClick tells them apart by
     * which view was tapped.
     */
    private ClickableSpan span = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the span only recolours the text and adds no underline of
            // its own.
            ds.setColor(ContextCompat.getColor(ProductTransferActivity.this, R.color.color_DE4B39));
        }

        @Override
        public void onClick(View widget) {
            // The link in the agreement text opens the agreement page in a web view for this order
            // number.
            if (cbAgree == widget) {
                Intent intent = new Intent();
                intent.setClass(ProductTransferActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.product_transfer_agreement));
                intent.putExtra("type", "productTransfer");
                intent.putExtra("no", getIntent().getStringExtra("no"));
                startActivity(intent);
            } else if (tvProductTransferTip == widget) {
                // Direct shipment is offered only after the details have loaded, and it does not
                // require the agreement box.
                if (instalmentOrderDto != null) {
                    type = 2;
                    showDialogMulti(getString(R.string.string_tip), getString(R.string.direct_ship_confirm)
                            , getString(R.string.string_sure), getString(R.string.string_cancel));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_transfer);
        initActionBar();
        setTitle(getString(R.string.product_transfer));
        findViewById(R.id.activity_product_transfer_action).setOnClickListener(this);
        ivIcon = (ImageView) findViewById(R.id.activity_product_transfer_product_icon);
        tvOrderNo = (TextView) findViewById(R.id.activity_product_transfer_order_no);
        tvProductName = (TextView) findViewById(R.id.activity_product_transfer_product_name);
        tvProductPrice = (TextView) findViewById(R.id.activity_product_transfer_product_price);
        tvProductTransferPrice = (TextView) findViewById(R.id.activity_product_transfer_price);
        tvProductTransferFee = (TextView) findViewById(R.id.activity_product_transfer_fee);

        tvProductTransferTip = (TextView) findViewById(R.id.activity_product_transfer_tip);
        cbAgree = (CheckBox) findViewById(R.id.activity_product_transfer_agree);
        SpannableString string = new SpannableString(getString(R.string.product_transfer_agree));
        // The linked part of the agreement text runs from character 7 to the end.
        string.setSpan(span, 7, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cbAgree.setText(string);
        // LinkMovementMethod is what lets taps on the span reach its onClick.
        cbAgree.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(getString(R.string.product_transfer_tip));
        // The tip text is linked from character 5 to the end.
        spannableString.setSpan(span, 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProductTransferTip.setText(spannableString);
        tvProductTransferTip.setMovementMethod(LinkMovementMethod.getInstance());

        // Details are requested last, after all the views they fill have been looked up.
        getInfo();
    }

    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("no", getIntent().getStringExtra("no"));
        onGetHttp(HttpConstants.RequestCode.GET_PRODUCT_TRANSFER_DETAIL, params);
    }

    @Override
    public <T> void onResponse(int tag, T response) {
        super.onResponse(tag, response);
        switch (tag) {
            case HttpConstants.RequestCode.GET_PRODUCT_TRANSFER_DETAIL:
                // If parsing yields null, the views stay unfilled and both submit paths stay
                // inert, since each checks this field.
                instalmentOrderDto = new Gson().fromJson((String) response, InstalmentOrderDto.class);
                if (instalmentOrderDto != null) {
                    tvOrderNo.setText(instalmentOrderDto.getNo());
                    tvProductTransferPrice.setText("¥" + String.valueOf(instalmentOrderDto.getTransferPrice()));
                    tvProductTransferFee.setText("¥" + String.valueOf(instalmentOrderDto.getServiceCharge()));
                    if (instalmentOrderDto.getProductBillDto() != null) {
                        Glide.with(this).load(instalmentOrderDto.getProductBillDto().getImg()).into(ivIcon);
                        tvProductName.setText(instalmentOrderDto.getProductBillDto().getName());
                    }
                    String str = getString(R.string.order_amount_colon) + "¥"
                            + instalmentOrderDto.getTotalPrice();
                    SpannableString string = new SpannableString(str);
                    // Colours the text from character 5 to the end of the label-plus-price string.
                    string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF3000)),
                            5, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvProductPrice.setText(string);
                }
                break;
            case HttpConstants.RequestCode.PRODUCT_TRANSFER:
                // type still holds the path whose confirm dialog was accepted.
                if (1 == type) {
                    showToast(getString(R.string.product_transfer_success));
                } else {
                    showToast(getString(R.string.direct_ship_success));
                }
                // onClickLeft then starts HomeActivity with the "goLoan" intentType extra and runs
                // the base class back action.
                finish();
                onClickLeft();
                break;
        }
    }

    private void transfer() {
        Map<String, Object> params = new HashMap<>();
        // Reached only from the confirm dialog, which both paths open only while
        // instalmentOrderDto is loaded.
        params.put("no", instalmentOrderDto.getNo());
        params.put("type", type);
        onPostHttp(HttpConstants.RequestCode.PRODUCT_TRANSFER, params);
    }

    @Override
    protected void onDialogClick(String tag) {
        super.onDialogClick(tag);
        // Any dialog button other than the confirm one sends nothing.
        if (tag.equals(getString(R.string.string_sure))) {
            transfer();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.activity_product_transfer_action) {
            // A transfer needs the agreement ticked; otherwise only a toast is shown and no dialog
            // opens.
            if (!cbAgree.isChecked()) {
                showToast(getString(R.string.product_transfer_agree_need));
                return;
            }
            if (instalmentOrderDto != null) {
                type = 1;
                showDialogMulti(getString(R.string.string_tip), getString(R.string.product_transfer_confirm)
                        , getString(R.string.string_sure), getString(R.string.string_cancel));
            }
        }
    }

    @Override
    protected void onClickLeft() {
        // Leaving this screen, including after a successful submit, starts HomeActivity with
        // intentType "goLoan" before the base class handles the back action.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("intentType", "goLoan");
        startActivity(intent);
        super.onClickLeft();
    }
}
