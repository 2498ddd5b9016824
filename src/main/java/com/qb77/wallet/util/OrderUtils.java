/*
 * Starts the next screen for an order. Taking money opens loan confirmation; repaying opens a
 * single or multi repayment screen chosen by product type.
 */
package com.qb77.wallet.util;

import android.app.Activity;
import android.content.Intent;

import com.qb77.wallet.bean.OrderMerchantDto;
import com.qb77.wallet.constant.LoanType;
import com.qb77.wallet.module.loan.LoanConfirmActivity;
import com.qb77.wallet.module.repayment.RepaymentMultiActivity;
import com.qb77.wallet.module.repayment.RepaymentSingleActivity;

/**
 * The steps an order of the order list takes next: signing for the money, or repaying.
 */
public class OrderUtils {

    /**
     * The "single" extra marks a single-period product; an instalment goes without it.
     */
    public static void takeMoney(Activity activity, OrderMerchantDto order) {
        Intent intent = new Intent(activity, LoanConfirmActivity.class);
        // The constant is on the left, so a null product type counts as not single instead of
        // throwing.
        if (LoanType.SINGLE.equals(order.getProductType())) {
            intent.putExtra("single", "single");
        }
        activity.startActivity(intent);
    }

    public static void repayment(Activity activity, OrderMerchantDto order) {
        // Same test as takeMoney; only the activity that starts differs.
        activity.startActivity(new Intent(activity, LoanType.SINGLE.equals(order.getProductType())
                ? RepaymentSingleActivity.class : RepaymentMultiActivity.class));
    }
}
