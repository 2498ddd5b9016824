/*
 * Shows the outcome of an extension payment from extras sent by ExtensionActivity. An empty or
 * missing SUCCESS extra selects the failure text, which is built from the bankName and endNo
 * extras and has a link that closes this page; otherwise a fixed success text is shown. The tip
 * line dials a number from resources, and the back button opens HomeActivity.
 */
package com.qb77.wallet.module.extension;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.home.HomeActivity;

/**
 * 描    述：展期结果页面
 */
public class ExtensionStateActivity extends BaseActivity {

    private ImageView ivState;
    private TextView tvStateName, tvStateDetail,tvStateTip;
    /**
     * Serves both as the extra key and as the value ExtensionActivity sends on success; only
     * emptiness is checked here.
     */
    public static final String SUCCESS = "success";

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_state);
        initActionBar();
        setTitle(getString(R.string.string_to_extension));
        ivState = (ImageView) findViewById(R.id.activity_extension_state_icon);
        tvStateName = (TextView) findViewById(R.id.activity_extension_state_name);
        tvStateDetail = (TextView) findViewById(R.id.activity_extension_state_detail);
        tvStateTip = (TextView) findViewById(R.id.activity_extension_state_tip);
        tvStateTip.setOnClickListener(this);
        tvStateTip.setVisibility(View.VISIBLE);
        SpannableString spannableString;
        // getStringExtra returns null for an absent key, and TextUtils.isEmpty treats null as
        // empty, so a missing key also shows the failure text.
        if(TextUtils.isEmpty(getIntent().getStringExtra(SUCCESS))){
            tvStateName.setText("展期失败");
            spannableString = new SpannableString("1.支付失败，可能因为您当前绑定的" + getIntent().getStringExtra("bankName")
                    + "（尾号" + getIntent().getStringExtra("endNo") + "）卡内余额不足，或者未开通网银\n\n2.如果以上原因都不是，建议您尝试支付宝支付");
            // The link runs from the first occurrence of the searched phrase to the end; the
            // literal contains that phrase, so indexOf cannot return -1.
            spannableString.setSpan(span, spannableString.toString().indexOf("支付宝支付"), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannableString = new SpannableString(getString(R.string.string_extension_state_tip));
        }
        tvStateDetail.setText(spannableString);
        tvStateDetail.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.activity_extension_state_back).setOnClickListener(this);
    }
    private ClickableSpan span = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(ExtensionStateActivity.this, R.color.color_00C3F3));
        }

        @Override
        public void onClick(View widget) {
            // After a failure ExtensionActivity stays open, so finishing this page returns the
            // user to the payment form.
            if(TextUtils.isEmpty(getIntent().getStringExtra(SUCCESS))){
                ExtensionStateActivity.this.finish();
            }else{
                showDialogExtension(getIntent().getStringExtra("day"), getIntent().getStringExtra("date"), getIntent().getStringExtra("cost"), String.format(getString(R.string.string_need_repay_amount), getIntent().getStringExtra("amount")));
            }
        }
    };

    private void callService() {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.string_tel)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_extension_state_back:
                // HomeActivity is started without finishing this page.
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.activity_extension_state_tip:
                callService();
                break;
        }
    }
}
