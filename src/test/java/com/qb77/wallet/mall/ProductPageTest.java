/*
 * Tests the product detail page, whose URL is the H5 details address followed by a sku id. A
 * logged-in user adds a product to the cart, which updates the badge and the backend cart, and
 * then buys it now or in instalments, with the pre-order data checked as JSON. A guest is sent to
 * login from the cart button, and a recharge product's add button opens the recharge centre.
 * `addToCart` retries the tap until the backend cart grows.
 */
package com.qb77.wallet.mall;

import android.content.Intent;
import android.view.View;

import com.qb77.wallet.R;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.rechargecenter.RechargeCenterActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.order.PreOrderActivity;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    static MallDetailsWebActivity open(String skuId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallDetailsWebActivity.class)
                .putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + skuId);
        return Robolectric.buildActivity(MallDetailsWebActivity.class, intent).setup().get();
    }

    /** Waits for the product (124): the add button then works. */
    static void addToCart(MallDetailsWebActivity page, MallApi.State state) {
        // Taken before the first tap, so a rise from any try counts.
        int before = state.cart.size();
        Mall.until(() -> {
            ShadowToast.reset();
            page.findViewById(R.id.activity_mall_web_details_add_shopping_cart).performClick();
            Mall.until(() -> state.cart.size() > before || ShadowToast.getTextOfLatestToast() != null);
            return state.cart.size() > before;
        });
    }

    @Test
    public void productBadgeAddToCartAndBuy() throws Exception {
        MallApi.State state = Mall.login();
        MallDetailsWebActivity page = open("2001");
        View badge = page.findViewById(R.id.activity_mall_web_details_count);
        addToCart(page, state);
        Mall.until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(Mall.text(page, R.id.activity_mall_web_details_count)));
        // The backend cart maps sku id to quantity; one add leaves "2001" at 1.
        assertEquals(Integer.valueOf(1), state.cart.get("2001"));

        page.findViewById(R.id.activity_mall_web_details_buy_now).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(PreOrderActivity.class.getName(), order.getComponent().getClassName());
        JSONObject data = new JSONObject(order.getStringExtra("data"));
        assertEquals("2001", data.getString("productId"));
        assertEquals("59.00", data.getString("money"));
        assertEquals(1, data.getInt("jr_quantity"));

        MallDetailsWebActivity instalment = open("1001");
        // The button label changes once the instalment product has loaded; clicking before then
        // would miss the instalment data.
        Mall.until(() -> instalment.getString(R.string.installment_buy).equals(Mall.text(instalment, R.id.activity_mall_web_details_buy_now)));
        instalment.findViewById(R.id.activity_mall_web_details_buy_now).performClick();
        JSONObject staged = new JSONObject(shadowOf(instalment).getNextStartedActivity().getStringExtra("data"));
        assertTrue(staged.getBoolean("isfenqi"));
        assertEquals("12", staged.getString("installmentNum"));
        // Twelve payments of 83.25 add up to 999.00.
        assertEquals("83.25", staged.getString("installmentOnePrice"));
    }

    @Test
    public void rechargeGoodsGoToTheRechargeCentreAndAGuestToLogin() {
        Mall.logout();
        MallDetailsWebActivity page = open("2001");
        // A guest's tap on the cart button must start LoginActivity.
        page.findViewById(R.id.activity_mall_web_details_go_shopping_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        MallDetailsWebActivity recharge = open("5001");
        // Retries the tap until a started intent is the recharge centre; each check consumes the
        // newest intent, so an earlier unrelated one does not end the loop.
        Mall.until(() -> {
            recharge.findViewById(R.id.activity_mall_web_details_add_shopping_cart).performClick();
            Intent next = shadowOf(recharge).getNextStartedActivity();
            return next != null && RechargeCenterActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
