/*
 * Robolectric tests of how the auth list shows each step's state and how taps are routed through
 * AuthUtils.handleStep. The first test sets an order and product type in CacheManager, marks steps
 * done on the backend with LoanApi.finishStep, and resumes the list so it reloads. The route
 * helper calls handleStep directly on a plain activity with a hand-written step object and returns
 * whatever it started.
 */
package com.qb77.wallet.loans;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.module.bindcard.BindCardActivity;
import com.qb77.wallet.module.contactinfo.ContactInfoActivity;
import com.qb77.wallet.module.creditauth.CreditAuthActivity;
import com.qb77.wallet.module.identityauth.IdentityAuthActivity;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.ui.activity.authlist.AuthListActivity;
import com.qb77.wallet.ui.activity.authlist.MallAuthListActivity;
import com.qb77.wallet.util.AuthUtils;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.CommonConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.LoanApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthListTest {

    static {
        Backend.get();
    }

    private static String state(Activity list, int row) {
        // Each auth row holds its own R.id.status view, so the row is looked up first and the
        // status view is found inside it.
        return ((TextView) list.findViewById(row).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void stepsShowTheirStateAndATapGoesOnToTheOrdersCurrentStep() {
        Backend.Account account = Loans.login();
        // The current order and MULTI product type are set before the list activity is built.
        CacheManager.getCache().setCurrentOrderId("30002");
        CacheManager.getCache().setProductType(CommonConstants.ProductType.MULTI);
        ActivityController<MallAuthListActivity> controller = Robolectric.buildActivity(MallAuthListActivity.class).setup();
        AuthListActivity list = controller.get();
        // The states arrive asynchronously. Identity reading "未认证" (not verified) shows that the
        // first load has finished.
        Await.until(() -> "未认证".equals(state(list, R.id.activity_auth_list_identity)));
        // Tapping the company row still opens identity, because a tap goes to the order's current
        // step and not to the row that was tapped.
        list.findViewById(R.id.activity_auth_list_company).performClick();
        assertEquals(IdentityAuthActivity.class.getName(), Loans.next(list).getComponent().getClassName());

        // identity and bank card done on their screens: back on the list they show as done
        LoanApi.finishStep(account, 1);
        LoanApi.finishStep(account, 2);
        // Pausing and resuming makes the list load again, so the steps finished on the backend
        // show up.
        controller.pause().resume();
        Await.until(() -> "已认证".equals(state(list, R.id.activity_auth_list_bank_card)));
        assertEquals("已认证", state(list, R.id.activity_auth_list_identity));
        assertEquals("未认证", state(list, R.id.activity_auth_list_contact));
        list.findViewById(R.id.activity_auth_list_identity).performClick();
        // With steps 1 and 2 done, a tap on any row goes to step 3, the contact screen.
        assertEquals(ContactInfoActivity.class.getName(), Loans.next(list).getComponent().getClassName());

        // Steps 3 to 5 are finished, leaving step 6 as current, which opens credit auth.
        for (int step = 3; step <= 5; step++) {
            LoanApi.finishStep(account, step);
        }
        list.findViewById(R.id.activity_auth_list_mobile).performClick();
        Intent credit = Loans.next(list);
        assertEquals(CreditAuthActivity.class.getName(), credit.getComponent().getClassName());
        // In the MULTI flow the "single" extra is absent. The route test below shows it set to
        // "single" for SINGLE products.
        assertEquals(null, credit.getStringExtra("single"));
    }

    /**
     * Sets the product type, runs handleStep on a plain host with the given step JSON, and returns
     * the intent it started, or null if it started none.
     */
    private static Intent route(String json, int productType) throws Exception {
        CacheManager.getCache().setProductType(productType);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthUtils.handleStep(host, new JSONObject(json));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void stepRoutingFollowsPhotoStateAndCurrentStep() throws Exception {
        int single = CommonConstants.ProductType.SINGLE;
        // photoState "0" sends the user to identity even when currentStep is 4, so missing ID
        // photos take priority over the step.
        assertEquals(IdentityAuthActivity.class.getName(), route("{\"photoState\":\"0\",\"currentStep\":4}", single).getComponent().getClassName());
        assertEquals(BindCardActivity.class.getName(), route("{\"photoState\":\"1\",\"currentStep\":2}", single).getComponent().getClassName());
        // Steps 5 and 6 both open WebViewActivity, and only the "type" extra tells mobile apart
        // from zhima.
        Intent mobile = route("{\"photoState\":\"1\",\"currentStep\":5}", single);
        assertEquals(WebViewActivity.class.getName(), mobile.getComponent().getClassName());
        assertEquals("mobile", mobile.getStringExtra("type"));
        assertEquals("zhima", route("{\"photoState\":\"1\",\"currentStep\":6}", single).getStringExtra("type"));
        assertEquals("single", route("{\"photoState\":\"1\",\"currentStep\":7}", single).getStringExtra("single"));
        // An unknown step such as 99 falls back to the identity screen.
        assertEquals(IdentityAuthActivity.class.getName(), route("{\"photoState\":\"1\",\"currentStep\":99}", single).getComponent().getClassName());
    }
}
