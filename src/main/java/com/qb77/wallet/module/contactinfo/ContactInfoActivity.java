package com.qb77.wallet.module.contactinfo;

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
 * 联系人信息：读取并保存所在城市、住址、联系方式和四位联系人；从授信页打开时把展示用的文字交回。
 */
public class ContactInfoActivity extends BaseActivity {
    // key on the server, label
    private static final String[][] FIELDS = {
            {"cityName", "所在城市"}, {"address", "现居住地址"}, {"email", "邮箱"}, {"wechat", "微信ID"}, {"qqchat", "QQ号"},
            {"relationName", "亲属姓名"}, {"relationPhone", "亲属电话"}, {"relationAddress", "亲属地址"},
            {"colleagueName", "同事姓名"}, {"colleaguePhone", "同事电话"},
            {"unrelationName", "朋友1姓名"}, {"unrelationPhone", "朋友1电话"},
            {"friend2Name", "朋友2姓名"}, {"friend2Phone", "朋友2电话"}};

    private final Map<String, EditText> inputs = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_form);
        initActionBar();
        setTitle(getString(R.string.string_contact_info));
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
        onPostHttp(57, params);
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
        onPostHttp(58, params);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == 57) {
            try {
                JSONObject json = new JSONObject((String) data);
                for (Map.Entry<String, EditText> e : inputs.entrySet()) {
                    e.getValue().setText(json.optString(e.getKey()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 58) {
            if (getIntent().getStringExtra("from_credit") != null) {
                Intent intent = new Intent();
                intent.putExtra("cityName", text("cityName"));
                intent.putExtra("address", text("address"));
                intent.putExtra("email", text("email"));
                intent.putExtra("wechat", text("wechat"));
                intent.putExtra("qqchat", text("qqchat"));
                intent.putExtra("family", text("relationName") + "(" + text("relationPhone") + ")");
                intent.putExtra("familyAddress", text("relationAddress"));
                intent.putExtra("colleague", text("colleagueName") + "(" + text("colleaguePhone") + ")");
                intent.putExtra("friend", text("unrelationName") + "(" + text("unrelationPhone") + ")");
                intent.putExtra("friend2", text("friend2Name") + "(" + text("friend2Phone") + ")");
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    private String text(String key) {
        return inputs.get(key).getText().toString().trim();
    }
}
