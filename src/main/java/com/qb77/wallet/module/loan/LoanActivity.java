/*
 * Lets the user choose a loan amount, term and purpose for a merchant order, then applies for the
 * loan. The MerchantOrderInfo passed as "extra" fills the texts and builds one radio button for
 * each purpose and each allowed term. It also sets the seek bar's range in steps of 100 between
 * the minimum and maximum amounts. Seek bar and radio changes update tvAmount, selectedTerm and
 * selectedFor, which the apply tap sends with APPLY_LOAN. The reply stores the new order id in the
 * cache and opens the authorisation list. Product id 4 switches the labels to months and hides the
 * merchant name.
 */
package com.qb77.wallet.module.loan;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.MerchantOrderInfo;
import com.qb77.wallet.bean.PlaceDto;
import com.qb77.wallet.ui.activity.authlist.AuthListActivity;
import com.qb77.wallet.util.AuthUtils;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.http.HttpConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即借款
 */
public class LoanActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    private TextView tvAmount;
    private TextView tvAmountMin;
    private TextView tvAmountMax;
    private TextView tvTerm;
    private TextView tvRepayWay;
    private TextView tvMerchantName;
    private SeekBar seekBar;
    private RadioGroup rgTerm;
    private RadioGroup rgFor;
    private View layoutTerm;
    private View lineTerm;
    private View layoutMerchantName;
    private View lineMerchantName;

    /**
     * Order data from the intent extra "extra"; the radio handlers and the apply request read from
     * it.
     */
    private MerchantOrderInfo info;
    /**
     * Term picked in rgTerm; while it is empty, the apply request falls back to info's borrow
     * number.
     */
    private String selectedTerm;
    /**
     * Id of the purpose picked in rgFor; 0 means none has been picked yet, and info's place id is
     * sent instead.
     */
    private int selectedFor;
    /**
     * Whole-unit bounds parsed from info; each stays 0 if info gives no value.
     */
    private int amountMin;
    private int amountMax;
    /**
     * Number of 100-unit steps between the bounds, used as the seek bar's max; for a range of 1000
     * to 5000 it is 40.
     */
    private int seekCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);

        initViews();

        // Without extras, or with a null info, the views stay as laid out and no bounds are set.
        if (getIntent().getExtras() != null) {
            info = (MerchantOrderInfo) getIntent().getExtras().getSerializable("extra");
            if (info != null) {
                if (!TextUtils.isEmpty(info.getMerchantName())) {
                    setTitle(info.getMerchantName());
                }
                // Product 4 hides the merchant name row, and below it shows a monthly repay way
                // instead of info's loan type.
                if (info.getProductId() == 4) {
                    layoutMerchantName.setVisibility(View.GONE);
                    lineMerchantName.setVisibility(View.GONE);
                }
                tvMerchantName.setText(info.getMerchantName());
                tvAmount.setText(info.getBorrowAmount());
                tvAmountMin.setText(info.getMinAmount() + getString(R.string.string_yuan));
                tvAmountMax.setText(info.getMaxAmount() + getString(R.string.string_yuan));
                tvTerm.setText(info.getLoanTerm());
                if (info.getProductId() == 4) {
                    tvRepayWay.setText(String.format(getString(R.string.string_repay_by), getString(R.string.string_month)));
                } else {
                    tvRepayWay.setText(String.format(getString(R.string.string_repay_by), info.getLoanType()));
                }
                // The preset index picks the button that matches info's current place or term;
                // checking it fires onCheckedChanged, so selectedFor and selectedTerm are already
                // set from here.
                initRadioGroup(rgFor, info.getPlaceDtoList(), getForIndex());
                initRadioGroup(rgTerm, info.getAllowNumber(), getTermIndex());

                if (!TextUtils.isEmpty(info.getMinAmount())) {
                    amountMin = Integer.valueOf(info.getMinAmount());
                }
                if (!TextUtils.isEmpty(info.getMaxAmount())) {
                    amountMax = Integer.valueOf(info.getMaxAmount());
                }
                // Example: min 1000 and max 5000 give (5000 - 1000) / 100 = 40 steps; a range not
                // divisible by 100 loses its remainder.
                seekCount = (amountMax - amountMin) / 100;

                seekBar.setMax(seekCount);
                // With no borrow amount the bar starts at the maximum; otherwise it starts at that
                // amount's step, e.g. 3000 with min 1000 gives step 20, and a changed progress
                // makes onProgressChanged rewrite tvAmount.
                if (info.getBorrowAmount() == null) {
                    seekBar.setProgress(seekCount);
                } else {
                    int seek = (Integer.valueOf(info.getBorrowAmount()) - amountMin) / 100;
                    seekBar.setProgress(seek);
                }
            }
        }
    }

    private int getTermIndex() {
        // Returns the position of info's borrow number among the allowed terms, or 0 when the list
        // is empty or has no match.
        if (!CollectionUtils.isEmpty(info.getAllowNumber())) {
            for (String term : info.getAllowNumber()) {
                if (term.equals(info.getBorrowNumber())) {
                    return info.getAllowNumber().indexOf(term);
                }
            }
        }
        return 0;
    }

    private int getForIndex() {
        // Same lookup for the purpose list, matching info's place id against each entry's id.
        if (!CollectionUtils.isEmpty(info.getPlaceDtoList())) {
            for (PlaceDto placeDto : info.getPlaceDtoList()) {
                if (info.getPlaceId() == placeDto.getId()) {
                    return info.getPlaceDtoList().indexOf(placeDto);
                }
            }
        }
        return 0;
    }

    private void initViews() {
        tvAmount = (TextView) findViewById(R.id.activity_loan_amount);
        seekBar = (SeekBar) findViewById(R.id.activity_loan_seek);
        tvAmountMin = (TextView) findViewById(R.id.activity_loan_amount_min);
        tvAmountMax = (TextView) findViewById(R.id.activity_loan_amount_max);
        rgTerm = (RadioGroup) findViewById(R.id.activity_loan_term_rg);
        tvTerm = (TextView) findViewById(R.id.activity_loan_term);
        layoutTerm = findViewById(R.id.activity_loan_term_layout);
        lineTerm = findViewById(R.id.activity_loan_term_line);
        tvRepayWay = (TextView) findViewById(R.id.activity_loan_repay_way);
        tvMerchantName = (TextView) findViewById(R.id.activity_loan_merchant_name);
        layoutMerchantName = findViewById(R.id.activity_loan_merchant_name_layout);
        lineMerchantName = findViewById(R.id.activity_loan_merchant_name_line);
        rgFor = (RadioGroup) findViewById(R.id.activity_loan_for);

        // The listeners are attached here, before onCreate fills the views, so the initial
        // setChecked and setProgress calls already reach this activity's callbacks.
        seekBar.setOnSeekBarChangeListener(this);
        rgTerm.setOnCheckedChangeListener(this);
        rgFor.setOnCheckedChangeListener(this);

        findViewById(R.id.activity_loan_apply).setOnClickListener(this);
        findViewById(R.id.activity_loan_tip_iv).setOnClickListener(this);
    }

    private void initRadioGroup(RadioGroup parent, List list, int index) {
        // An empty list leaves the group untouched; otherwise its buttons are replaced with one
        // per item, in list order.
        if (!CollectionUtils.isEmpty(list)) {
            parent.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RadioButton rb = new RadioButton(this);
                // PlaceDto items show their name; String items show a term, formatted in months
                // for product 4 and in days otherwise.
                if (list.get(i) instanceof PlaceDto) {
                    rb.setText(((PlaceDto) list.get(i)).getName());
                } else if (list.get(i) instanceof String) {
                    if (info.getProductId() == 4) {
                        rb.setText(String.format(getString(R.string.string_month_format), list.get(i).toString()));
                    } else {
                        rb.setText(String.format(getString(R.string.string_day_format), list.get(i).toString()));
                    }
                }
                rb.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_03), 0, getResources().getDimensionPixelSize(R.dimen.dp_03), 0);
                rb.setTextSize(11);
                rb.setLines(1);
                rb.setTextColor(ContextCompat.getColorStateList(this, R.color.color_DE4B39));
                rb.setButtonDrawable(null);
                rb.setGravity(Gravity.CENTER);
                Drawable drawable = getResources().getDrawable(R.drawable.bg_loan_item_label);
                rb.setBackgroundDrawable(drawable);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // Every button except the first gets a left margin, so the spacing appears only
                // between buttons.
                if (i != 0) {
                    lp.setMargins(getResources().getDimensionPixelSize(R.dimen.sp_15), 0, 0, 0);
                }
                parent.addView(rb, lp);
            }
            // An index out of range checks the first button instead.
            if (index >= 0 && list.size() > index) {
                ((RadioButton) parent.getChildAt(index)).setChecked(true);
            } else {
                ((RadioButton) parent.getChildAt(0)).setChecked(true);
            }
        }
    }

    @Override
    public <T> void onResponse(int resultCode, T data) {
        super.onResponse(resultCode, data);
        switch (resultCode) {
            case HttpConstants.RequestCode.APPLY_LOAN:
                // The reply is parsed as JSON text; a new order id replaces the cached current
                // order, which InstalmentConfirmActivity later reads.
                try {
                    JSONObject jsonObject = new JSONObject((String) data);
                    String order = jsonObject.optString("orderId");
                    if (!TextUtils.isEmpty(order)) {
                        CacheManager.getCache().setCurrentOrderId(order);
                        info.setOrderId(order);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even if parsing failed: the product type is stored and the auth list
                // opens.
                CacheManager.getCache().setProductType(Integer.valueOf(info.getProductType()));
                startActivity(new Intent(this, AuthListActivity.class));
                break;
            case HttpConstants.RequestCode.GET_CURRENT_STEP:
                try {
                    // The step JSON goes to AuthUtils.handleStep, and this screen closes only if
                    // parsing succeeded.
                    JSONObject jsonObject = new JSONObject((String) data);
                    AuthUtils.handleStep(this, jsonObject);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_loan_apply:
                // 申请
                Map<String, Object> map = new HashMap<>();
                map.put("adCode", info.getAdCode());
                map.put("merchantId", info.getMerchantId());
                map.put("platform", "1");
                map.put("channel", info.getChannel());
                map.put("productType", info.getProductType());
                map.put("productId", info.getProductId());
                // expectMoney is the amount currently shown, which follows the seek bar.
                map.put("expectMoney", tvAmount.getText().toString());
                // Choices the user has not made fall back to info's place and term.
                map.put("placeId", selectedFor == 0 ? info.getPlaceId() : selectedFor);
                map.put("borrowNumber", TextUtils.isEmpty(selectedTerm) ? info.getBorrowNumber() : selectedTerm);

                onPostHttp(HttpConstants.RequestCode.APPLY_LOAN, map);
                break;
            case R.id.activity_loan_tip_iv:
                // 切换提示的显示状态
                View view = findViewById(R.id.activity_loan_tip);
                // The tip toggles between VISIBLE and INVISIBLE, so its space stays reserved.
                view.setVisibility(view.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A seekCount of zero skips the update and avoids dividing by zero.
        if (seekCount != 0) {
            tvAmount.setText(String.valueOf(amountMin + (amountMax - amountMin) * progress / seekCount));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                if (group == rgTerm) {
                    selectedTerm = info.getAllowNumber().get(i);
                } else if (group == rgFor) {
                    selectedFor = info.getPlaceDtoList().get(i).getId();
                }
            }
        }
    }
}
