/*
 * Shows a mall coupon passed in as a serializable MallCouponInfoDto under the "data" extra, with
 * the top amount and coupon amount carrying a yuan suffix, the validity in days, and the purchase
 * notes.
 */
package com.qb77.wallet.module.loan;

import android.os.Bundle;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.MallCouponInfoDto;

/**
 * @desc : 商城优惠券
 */

public class MallCouponActivity extends BaseActivity {

    private TextView tvTopAmount,tvValidityTerm,tvCouponAmount,tvBuyNoticeTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_coupon);
        initActionBar();
        setTitle(getString(R.string.contract_loan) );

        tvTopAmount = (TextView) findViewById(R.id.activity_mall_coupon_top_amount);
        tvValidityTerm = (TextView) findViewById(R.id.activity_mall_coupon_validity_term);
        tvCouponAmount = (TextView) findViewById(R.id.activity_mall_coupon_amount);
        tvBuyNoticeTip = (TextView) findViewById(R.id.activity_mall_coupon_buy_notice_tip);

        // The extra must be present, because every line below reads dto without a null check.
        MallCouponInfoDto dto = (MallCouponInfoDto) getIntent().getSerializableExtra("data");

        tvTopAmount.setText(String.valueOf(dto.getCouponAmount()) + getString(R.string.string_yuan));

        tvValidityTerm.setText(String.format(getString(R.string.string_day_format),String.valueOf(dto.getValidityDay())));

        tvCouponAmount.setText(String.valueOf(dto.getPayAmount()) + getString(R.string.string_yuan));

        // A null introduction shows as empty, and each "&" becomes a line break, so "a&b" shows on
        // two lines.
        tvBuyNoticeTip.setText(dto.getIntroduce() == null? "":dto.getIntroduce().replace("&","\n"));

    }

}
