package com.qb77.wallet.module.companyinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.util.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 工作信息：读取并保存公司名称、地址、行业和工作年限；从授信页打开时把它们交回。
 */
public class CompanyInfoActivity extends BaseActivity {
    // key on the server, label, extra handed back to the credit page
    private static final String[][] FIELDS = {
            {"comName", "公司名称", "name"}, {"comAddress", "公司地址", "address"},
            {"industry", "所属行业", "industry"}, {"workYears", "工作年限", "years"}};

    private final Map<String, EditText> inputs = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_form);
        initActionBar();
        setTitle(getString(R.string.string_company_info));
        LinearLayout fields = (LinearLayout) findViewById(R.id.activity_info_form_fields);
        for (String[] field : FIELDS) {
            View row = getLayoutInflater().inflate(R.layout.item_info_form_field, fields, false);
            ((TextView) row.findViewById(R.id.item_info_form_label)).setText(field[1]);
            EditText input = (EditText) row.findViewById(R.id.item_info_form_input);
            input.setTag(field[0]);
            inputs.put(field[0], input);
            fields.addView(row);
        }
        findViewById(R.id.activity_info_form_save).setOnClickListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(59, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.activity_info_form_save) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, EditText> e : inputs.entrySet()) {
            String value = e.getValue().getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                showToast(getString(R.string.string_fill_all));
                return;
            }
            params.put(e.getKey(), value);
        }
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(60, params);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == 59) {
            try {
                JSONObject json = new JSONObject((String) data);
                for (Map.Entry<String, EditText> e : inputs.entrySet()) {
                    e.getValue().setText(json.optString(e.getKey()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 60) {
            if (getIntent().getStringExtra("from_credit") != null) {
                Intent intent = new Intent();
                for (String[] field : FIELDS) {
                    intent.putExtra(field[2], inputs.get(field[0]).getText().toString().trim());
                }
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }
}
