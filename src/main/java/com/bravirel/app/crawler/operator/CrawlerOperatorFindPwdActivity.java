package com.bravirel.app.crawler.operator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.domin.NextEntity;
import com.bravirel.app.crawler.domin.OperatorInfo;

import java.util.HashMap;
import java.util.Map;

import rong360.crawler.R;

/**
 * Resets the carrier service password in the app, then goes back to the carrier login.
 */
public class CrawlerOperatorFindPwdActivity extends BaseCrawlerActivity {
    private LinearLayout contentLayout;
    private String phoneNum;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            if (msg.arg1 != 0) {
                Toast.makeText(context, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                return;
            }
            OperatorInfo info = (OperatorInfo) msg.getData().getSerializable("data");
            if (info != null && info.getNext() != null) {
                nextEntity = info.getNext();
                nextMethod = nextEntity.getMethod();
                contentLayout.removeAllViews();
                for (NextEntity.ParamEntity param : nextEntity.getParam()) {
                    contentLayout.addView(createEntityView(param));
                }
            } else {
                Toast.makeText(context, "密码已重置，请重新登录", Toast.LENGTH_LONG).show();
                CrawlerOperatorVerifyActivity.start(CrawlerOperatorFindPwdActivity.this, crawlerStatus, "crawler.api.mobile.sdkGetLoginRule");
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aar_gc_activity_operator_auto);
        setTitleText("找回服务密码");
        crawlerStatus = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        phoneNum = getIntent().getStringExtra("phone_num");
        contentLayout = (LinearLayout) findViewById(R.id.view_content);
        findViewById(R.id.not_verify).setVisibility(View.GONE);
        findViewById(R.id.tv_find_pwd).setVisibility(View.GONE);
        findViewById(R.id.checkBox).setVisibility(View.GONE);
        findViewById(R.id.begin_verify).setOnClickListener(this);
        paramViews = new HashMap<>();
        crawlerLoader = new CrawlerLoader();
        crawlerLoader.setHandler(handler);
        params.put("cellphone", phoneNum);
        showLoading();
        crawlerLoader.load(crawlerStatus, "crawler.api.mobile.sdkGetFindPwdRule", params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.begin_verify || nextMethod == null) {
            return;
        }
        Map<String, String> inputs = new HashMap<>();
        inputs.put("cellphone", phoneNum);
        for (Map.Entry<String, TextView> e : paramViews.entrySet()) {
            String value = e.getValue().getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                Toast.makeText(context, "请完成信息填写", Toast.LENGTH_LONG).show();
                return;
            }
            inputs.put(e.getKey(), value);
        }
        showLoading();
        crawlerLoader.load(crawlerStatus, nextMethod, inputs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        crawlerLoader.release();
    }
}
