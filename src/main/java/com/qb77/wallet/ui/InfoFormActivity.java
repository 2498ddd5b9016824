/*
 * Base for the credit-data forms: a subclass passes field keys and labels, a title and two request
 * codes. onCreate builds one labelled input per field and asks for the current order's saved
 * values. The find reply fills the inputs, and save sends every trimmed value. The save reply may
 * hand putResult's extras back before the screen closes.
 */
package com.qb77.wallet.ui;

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
 * 授信资料表单：按字段读取并保存当前订单的资料；从授信页打开时把结果交回。
 */
public abstract class InfoFormActivity extends BaseActivity {
    private final String[][] mFields;
    private final int mTitle;
    private final int mFindCode;
    private final int mSaveCode;
    private final Map<String, EditText> inputs = new LinkedHashMap<>();

    /**
     * @param fields each field's key on the server and its label
     */
    protected InfoFormActivity(String[][] fields, int title, int findCode, int saveCode) {
        mFields = fields;
        mTitle = title;
        mFindCode = findCode;
        mSaveCode = saveCode;
    }

    /** Puts the saved form into the answer to the credit page. */
    protected abstract void putResult(Intent intent);

    /**
     * The key must be one of the form's fields; any other key has no input, and the call throws
     * NullPointerException.
     */
    protected String text(String key) {
        return inputs.get(key).getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_form);
        initActionBar();
        setTitle(getString(mTitle));
        LinearLayout fields = (LinearLayout) findViewById(R.id.activity_info_form_fields);
        for (String[] field : mFields) {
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
        onPostHttp(mFindCode, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.activity_info_form_save) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Stops at the first blank field in screen order and sends nothing, so every field is
        // required. Values are trimmed, so a field holding only spaces counts as blank.
        for (Map.Entry<String, EditText> e : inputs.entrySet()) {
            String value = e.getValue().getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                showToast(getString(R.string.string_fill_all));
                return;
            }
            params.put(e.getKey(), value);
        }
        // orderId comes from the cache, the same id the lookup used. It is put after the fields,
        // so it replaces any field with the same key.
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(mSaveCode, params);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == mFindCode) {
            try {
                // data must be a JSON object string. Keys it lacks set their inputs to empty, and
                // a parse error leaves all inputs as they were.
                JSONObject json = new JSONObject((String) data);
                for (Map.Entry<String, EditText> e : inputs.entrySet()) {
                    e.getValue().setText(json.optString(e.getKey()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == mSaveCode) {
            // Only the presence of from_credit matters, not its value; without it the form saves
            // and closes with no result.
            if (getIntent().getStringExtra("from_credit") != null) {
                Intent intent = new Intent();
                putResult(intent);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }
}
