/*
 * Opens the screen for a user's next verification step, read from a status JSON object. When
 * photoState is the string "1", currentStep picks the activity through StepType; otherwise
 * identity auth opens. The mobile and zhima steps share WebViewActivity and differ by the "type"
 * extra, along with title and right-label extras. The credit step adds a "single" extra when the
 * cached product type is SINGLE.
 */
package com.qb77.wallet.util;

import android.content.Context;
import android.content.Intent;

import com.qb77.wallet.R;
import com.qb77.wallet.module.bindcard.BindCardActivity;
import com.qb77.wallet.module.companyinfo.CompanyInfoActivity;
import com.qb77.wallet.module.contactinfo.ContactInfoActivity;
import com.qb77.wallet.module.creditauth.CreditAuthActivity;
import com.qb77.wallet.module.identityauth.IdentityAuthActivity;
import com.qb77.wallet.module.webview.WebViewActivity;

import org.json.JSONObject;

public class AuthUtils {

    public static void handleStep(Context context, JSONObject userStatusDTO) {
        Intent intent = new Intent();
        // optString returns an empty string for a missing key, so a missing photoState also goes
        // to identity auth.
        if ("1".equals(userStatusDTO.optString("photoState"))) {
            // optInt returns 0 for a missing or non-numeric value, and 0 matches no step, so it
            // falls to the default. For example, 5 opens WebViewActivity with type "mobile", and 9
            // opens IdentityAuthActivity.
            switch (userStatusDTO.optInt("currentStep")) {
                case CommonConstants.StepType.BIND_CARD:
                    intent.setClass(context, BindCardActivity.class);
                    break;
                case CommonConstants.StepType.CONTACT:
                    intent.setClass(context, ContactInfoActivity.class);
                    break;
                case CommonConstants.StepType.COMPANY:
                    intent.setClass(context, CompanyInfoActivity.class);
                    break;
                case CommonConstants.StepType.MOBILE:
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("title", context.getString(R.string.string_mobile_auth));
                    intent.putExtra("right", context.getString(R.string.string_step_5));
                    intent.putExtra("type", "mobile");
                    break;
                case CommonConstants.StepType.ZHIMA:
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("title", context.getString(R.string.string_zhima));
                    intent.putExtra("right", context.getString(R.string.string_step_last));
                    intent.putExtra("type", "zhima");
                    break;
                case CommonConstants.StepType.CREDIT:
                    // getProductType may read the stored value when nothing is cached in memory.
                    if (CommonConstants.ProductType.SINGLE == CacheManager.getCache().getProductType()) {
                        intent.putExtra("single", "single");
                    }
                    intent.setClass(context, CreditAuthActivity.class);
                    break;
                case CommonConstants.StepType.IDENTITY:
                default:
                    intent.setClass(context, IdentityAuthActivity.class);
                    break;
            }
        } else {
            intent.setClass(context, IdentityAuthActivity.class);
        }
        // Each branch has set a target class by this point, so the intent is always explicit.
        context.startActivity(intent);
    }
}
