/*
 * Collects invoice details for one bill and submits them. The submit button checks the fields:
 * company name and tax number only when the personal option is not selected, and the email every
 * time. If the checks pass, it opens a confirm dialog. Only after confirmation does onDialogClick
 * build the request from the current fields and the intent's "billNo" extra and post OPEN_INVOICE.
 * When that request answers, onResponse shows a toast, sets RESULT_OK and closes the screen.
 */
package com.qb77.wallet.module.bill;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.util.EnvironmentUtil;
import com.qb77.wallet.util.UIUtils;
import com.qb77.wallet.http.HttpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请发票
 */
public class InvoicingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Its checked id is read twice, once when validating on submit and again when the request is
     * built after confirmation.
     */
    private RadioGroup rg;
    private RelativeLayout rlCompany;
    private EditText etCompanyName;
    private EditText etCompanyId;
    private EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicing);
        initActionBar();
        setTitle(getString(R.string.invoicing));
        findViewById(R.id.activity_invoicing_submit).setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.activity_invoicing_type_rg);
        rg.setOnCheckedChangeListener(this);
        rlCompany = (RelativeLayout) findViewById(R.id.activity_invoicing_company_layout);
        etCompanyName = (EditText) findViewById(R.id.activity_invoicing_company_name);
        etCompanyId = (EditText) findViewById(R.id.activity_invoicing_company_id);
        etEmail = (EditText) findViewById(R.id.activity_invoicing_email);
    }

    /**
     * Only the personal button hides the company block; any other checked id shows it, so it is
     * treated as a company invoice.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.activity_invoicing_type_personal) {
            rlCompany.setVisibility(View.GONE);
        } else {
            rlCompany.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the OPEN_INVOICE reply is handled here; the caller receives RESULT_OK and can refresh
     * the bill.
     */
    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == HttpConstants.RequestCode.OPEN_INVOICE) {
            showToast(getString(R.string.invoice_submit_success));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Runs for any dialog button, but only the confirm label, matched by its string, sends the
     * request; cancel does nothing beyond the base handling.
     */
    @Override
    protected void onDialogClick(String flag) {
        super.onDialogClick(flag);
        if (getString(R.string.string_confirm).equals(flag)) {
            Map<String, Object> map = new HashMap<>();
            // Personal sends type 1 with no title or tax number; every other choice sends type 2
            // plus both company fields.
            if (rg.getCheckedRadioButtonId() == R.id.activity_invoicing_type_personal) {
                map.put("type", 1);
            } else {
                map.put("type", 2);
                // Values are read again from the fields through UIUtils.getString, not taken from
                // the trimmed strings checked in onClick.
                map.put("title", UIUtils.getString(etCompanyName.getText()));
                map.put("taxNumber", UIUtils.getString(etCompanyId.getText()));
            }
            // If the launching intent has no "billNo" extra, null is put under this key.
            map.put("billNo", getIntent().getStringExtra("billNo"));
            map.put("email", UIUtils.getString(etEmail.getText()));
            onPostHttp(HttpConstants.RequestCode.OPEN_INVOICE, map);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_invoicing_submit: {
                // Company checks run only for non-personal invoices, each failure shows one toast
                // and returns before the dialog, and inputs are trimmed first, so "  AB  " counts
                // as 2 characters and passes.
                if (rg.getCheckedRadioButtonId() != R.id.activity_invoicing_type_personal) {
                    String companyName = etCompanyName.getText().toString().trim();
                    String companyId = etCompanyId.getText().toString().trim();
                    if (TextUtils.isEmpty(companyName)) {
                        showToast(getString(R.string.hint_invoicing_company_name));
                        return;
                    } else {
                        if (companyName.length() < 2) {
                            showToast(getString(R.string.error_invoicing_company_name_min));
                            return;
                        }
                        if (companyName.length() > 30) {
                            showToast(getString(R.string.error_invoicing_company_name_max));
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(companyId)) {
                        showToast(getString(R.string.hint_invoicing_company_id));
                        return;
                    } else {
                        // The tax number must be 15 to 22 characters long inclusive; 14 or 23
                        // characters are rejected.
                        if (companyId.length() < 15 || companyId.length() > 22) {
                            showToast(getString(R.string.error_invoicing_company_id));
                            return;
                        }
                    }
                }
                // The email is not trimmed here, so surrounding spaces reach
                // EnvironmentUtil.isEmail as typed.
                String email = etEmail.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    showToast(getString(R.string.string_not_null_email));
                    return;
                }
                if (!EnvironmentUtil.isEmail(email)) {
                    showToast(getString(R.string.string_not_valid_email));
                    return;
                }
                // Submission waits for this dialog; the request itself is sent from onDialogClick.
                showDialogMulti(getString(R.string.string_tip),
                        getString(R.string.invoice_dialog_tip), getString(R.string.string_confirm),
                        getString(R.string.string_cancel));
                break;
            }
        }
    }
}
