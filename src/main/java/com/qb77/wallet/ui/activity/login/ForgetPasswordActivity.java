/*
 * Runs the password-reset screen. It loads an image code on creation. The code button checks the
 * phone and image code, then asks the server to send a message code. Submit checks phone, message
 * code and password before posting the reset. A successful send starts a countdown: runnable
 * reposts itself every second on handler, lowering current and locking the button until it unlocks
 * at the end, and onDestroy removes it. A successful reset returns the phone number as the result
 * and finishes.
 */
package com.qb77.wallet.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.VerifyCodeRequest;
import com.qb77.wallet.util.EnvironmentUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * current counts down from MAX; any value inside MIN..MAX keeps the countdown going, and
     * anything else resets the button.
     */
    private static final int MIN = 1;
    private static final int MAX = 60;

    private EditText etPhone;
    private EditText etImageCode;
    private ImageView ivImageCode;
    private EditText etCode;
    private TextView tvCode;
    private EditText etPassword;
    private TextView tvSubmit;
    private int current = 0;
    private Handler handler = new Handler();
    /**
     * Trace after a send: current is 60, so the first run reposts, drops it to 59 and shows 59;
     * the run that sees 1 shows 0, and the next run, seeing 0, restores the button and stops.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (current >= MIN && current <= MAX) {
                // Reposting before updating the view keeps the one-second cadence; only
                // removeCallbacks in getCode or onDestroy stops it early.
                handler.postDelayed(runnable, 1000);
                current--;
                tvCode.setEnabled(false);
                tvCode.setClickable(false);
                tvCode.setSelected(true);
                String time =  current + "";
                String format = String.format(getString(R.string
                        .login_dynamic_verify_code_wait_notice), time);
                tvCode.setText(format);
            } else {
                current = 0;
                tvCode.setEnabled(true);
                tvCode.setClickable(true);
                tvCode.setSelected(false);
                tvCode.setText(R.string.login_dynamic_verify_code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);
        initActionBar();
        setTitle(getString(R.string.forget_password));

        etPhone = (EditText) findViewById(R.id.activity_forget_password_phone);
        etImageCode = (EditText) findViewById(R.id.activity_forget_password_image_code_value);
        ivImageCode = (ImageView) findViewById(R.id.activity_forget_password_image_code);
        etCode = (EditText) findViewById(R.id.activity_forget_password_code);
        tvCode = (TextView) findViewById(R.id.activity_forget_password_code_btn);
        etPassword = (EditText) findViewById(R.id.activity_forget_password_password);
        tvSubmit = (TextView) findViewById(R.id.activity_forget_password_submit);

        ivImageCode.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        getImageCode();
    }

    /**
     * Uses its own client with 10-second connect, write and read timeouts, posting an empty body
     * with the stored cookie; the response body is treated as raw image bytes.
     */
    private void getImageCode() {
        OkHttpClient.Builder client = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);

        Request request = new Request.Builder()
                .url(HttpConstants.URL_BASE + "/v3/app/borrower/getVerifyCode.do")
                .addHeader("Cookie", Global.getCookie())
                .post(RequestBody.create(HttpConstants.MEDIA_TYPE, ""))
                .build();
        client.build().newCall(request).enqueue(new okhttp3.Callback() {
            // A network failure is ignored, leaving the previous image in place.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network callback thread; only the bitmap is set on the
                // UI thread.
                final byte[] bytes = response.body().bytes();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // An empty body leaves the image unchanged; bytes BitmapFactory cannot
                        // decode give a null bitmap, which clears it.
                        if (bytes.length > 0) {
                            ivImageCode.setImageBitmap(BitmapFactory.decodeByteArray(bytes,
                                    0, bytes.length));
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks run in the order empty phone, phone format, empty message code, empty password,
     * stopping with a toast at the first failure; the image code is not sent here.
     */
    private void submit() {
        if (TextUtils.isEmpty(etPhone.getText()))
        {
            showToast(getString(R.string.login_dynamic_check_format_null));
            return;
        }
        if (!EnvironmentUtil.isMobile(etPhone.getText().toString()))
        {
            showToast(getString(R.string.login_dynamic_check_format_fail));
            return;
        }
        if (TextUtils.isEmpty(etCode.getText()))
        {
            showToast(getString(R.string.login_dynamic_check_code_format_fail));
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText()))
        {
            showToast(getString(R.string.login_normal_passwd_hint));
            return;
        }
        onMobClick("a_wangjimima");
        Map body = new HashMap<>();
        body.put("phone", etPhone.getText().toString());
        body.put("code", etCode.getText().toString());
        body.put("password", etPassword.getText().toString());

        // Only success is handled here; failures go to OkhttpCallback's default onFailure.
        HttpUtils.postAsync("/v4/app/borrower/a4/resetPassword.do", body, new OkhttpCallback() {
            @Override
            public void onResponse(String data) {
                showToast(getString(R.string.reset_passwd_notice_reset_success));
                Intent intent = new Intent();
                // The phone number is read from the field again at response time and returned to
                // the caller with RESULT_OK.
                intent.putExtra("phone", etPhone.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
    }

    /**
     * Requires phone and image code before checking the phone format, so an empty image code is
     * reported before a malformed number.
     */
    private void getCode() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast(getString(R.string.login_dynamic_check_format_null));
            return;
        }
        if (TextUtils.isEmpty(etImageCode.getText().toString())) {
            showToast(getString(R.string.hint_image_code));
            return;
        }
        if (!EnvironmentUtil.isMobile(etPhone.getText().toString())) {
            showToast(getString(R.string.login_dynamic_check_format_fail));
            return;
        }
        // If the request's string form is not valid JSON, the error is swallowed and no request is
        // sent.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new VerifyCodeRequest(etPhone.getText().toString(),
                    etImageCode.getText().toString(), 2).toString());
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return;
        }
        showLoadingDialog();
        HttpUtils.postAsyncWithParamJson("/v4/app/borrower/a8/sendMessageVerifyCodeImage.do", jsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String data) {
                dismissLoadingDialog();
                showToast(getString(R.string.login_dynamic_send_verify_code_success));
                current = MAX;
                // Removing any pending run first keeps a single countdown; otherwise a second
                // success would run two chains and count down twice per second.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }

            @Override
            public void onFailure(String errNo, String errMsg) {
                super.onFailure(errNo, errMsg);
                dismissLoadingDialog();
                // A failed send requests a new image code.
                getImageCode();
            }
        });
    }

    /**
     * super.onClick runs first for every click; the three ids map to reloading the image, sending
     * the code and submitting.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_forget_password_image_code:
                getImageCode();
                break;
            case R.id.activity_forget_password_code_btn:
                getCode();
                break;
            case R.id.activity_forget_password_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so it does not keep posting and touching views after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
    }
}
