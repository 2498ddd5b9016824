/*
 * Shows the loan result screen by binding its views, adjusting them from two optional intent
 * extras, and then requesting the contract list. The GET_CONTRACT_LIST reply is parsed into a
 * LoanContractInfo, which supplies a banner image, a button label and products. Those products are
 * appended to productInfos, which backs a LoanStateProductAdapter in the grid. The back button and
 * the banner both lead to HomeActivity with the goLoan intent type.
 */
package com.qb77.wallet.module.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.LoanContractInfo;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.NoScrollGridView;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc : 放款状态
 */

public class LoanStateActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * These are extra keys, and any non-empty string value under either one triggers the matching
     * layout change in onCreate.
     */
    public static final String ACTIVITY = "activity";
    public static final String FREE = "free";

    private ImageView ivIcon;
    private TextView tvLoaning, tvBack, tvTip;
    private RelativeLayout rlContent;
    private LinearLayout rlWish;
    private NoScrollGridView gridView;
    /**
     * Backs the grid adapter by reference; onResponse appends to it and never clears it.
     */
    private List<LoanContractInfo.LoanContractProductInfo> productInfos = new ArrayList<>();

    private LoanContractInfo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_state);
        initActionBar();
        setTitle(getString(R.string.string_confirm_loan));

        rlContent = (RelativeLayout) findViewById(R.id.activity_loan_state_content);
        tvLoaning = (TextView) findViewById(R.id.activity_loan_state_loaning);
        tvBack = (TextView) findViewById(R.id.activity_loan_state_back);
        ivIcon = (ImageView) findViewById(R.id.activity_loan_state_icon);
        ivIcon.setOnClickListener(this);
        gridView = (NoScrollGridView) findViewById(R.id.activity_loan_state_grid);
        tvTip = (TextView) findViewById(R.id.activity_loan_state_tip);
        gridView.setOnItemClickListener(this);

        // With the FREE extra set, the wish panel replaces the loaning text and the content area
        // switches to the coupon background.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(FREE))) {
            rlWish = (LinearLayout) findViewById(R.id.activity_loan_state_wish);
            rlWish.setVisibility(View.VISIBLE);
            tvLoaning.setVisibility(View.GONE);
            rlContent.setBackgroundResource(R.drawable.bg_loan_state_coupon);
        }

        // This raffle label is only the initial text, because a parsed contract reply later
        // overwrites it with the server's button name.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ACTIVITY))) {
            tvBack.setText(getString(R.string.string_raffle));
        }
        tvBack.setOnClickListener(this);
        // The request goes out only after every view is bound, since onResponse writes straight
        // into ivIcon, tvBack and gridView.
        Map params = new HashMap();
        params.put("position", 3);
        params.put("types", "5,6");
        onGetHttp(HttpConstants.RequestCode.GET_CONTRACT_LIST, params);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == HttpConstants.RequestCode.GET_CONTRACT_LIST) {
            // The reply is read as a JSON string, and when parsing yields null nothing on screen
            // changes.
            this.data = LibGsonUtil.str2Obj((String) data, LoanContractInfo.class);
            if (this.data != null) {
                Glide.with(this).load(this.data.getBannerImg()).into(ivIcon);
                tvBack.setText(this.data.getBtnName());
                if (this.data.getContractProducts() != null) {
                    productInfos.addAll(this.data.getContractProducts());
                    // The grid adapter and the tip appear only when CollectionUtils.getFirstItem
                    // returns a non-null first product.
                    if (CollectionUtils.getFirstItem(productInfos) != null) {
                        LoanStateProductAdapter adapter = new LoanStateProductAdapter(this, productInfos);
                        gridView.setAdapter(adapter);
                        tvTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back button opens HomeActivity but keeps this screen on the stack, whereas the
            // banner click below also finishes it.
            case R.id.activity_loan_state_back:
              {
                  Intent intent = new Intent(this, HomeActivity.class);
                  intent.putExtra("intentType", "goLoan");
                  startActivity(intent);
              }break;
            case R.id.activity_loan_state_icon:
               {
                   Intent intent = new Intent(this, HomeActivity.class);
                   intent.putExtra("intentType", "goLoan");
                   startActivity(intent);
                   finish();
               }break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
