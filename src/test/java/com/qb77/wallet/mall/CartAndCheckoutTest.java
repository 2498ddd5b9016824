/*
 * Tests the shopping cart and the pre-order checkout against the backend. The first test seeds
 * three products into the account's cart and opens the cart from the category screen. It then
 * changes quantities, deselects and deletes a row, checks out and reaches payment, tracing each
 * total shown against the cart. The second test adds a far address and checks that choosing it at
 * checkout changes the amount. It also checks that the bill is made with that address.
 */
package com.qb77.wallet.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.ShoppingCartInfo;
import com.qb77.wallet.module.receivingaddress.ReceivingAddressActivity;
import com.qb77.wallet.module.shoppingcart.ShoppingCartActivity;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.ui.activity.mall.type.MallTypesActivity;
import com.qb77.wallet.ui.activity.order.PreOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartAndCheckoutTest {

    /**
     * The footer total's whole label text, which the waits below compare as one string.
     */
    private static String total(Activity a) {
        return Mall.text(a, R.id.activity_shopping_cart_total);
    }

    @Test
    public void cartQuantitiesSelectionDeleteAndCheckout() {
        MallApi.State state = Mall.login();
        // The cart maps product id to quantity: one 2001 at 59, two 4001 at 199 and one 3002, so
        // 3002 costs 5456 - 59 - 398 = 4999, and the submit label counts 1 + 2 + 1 = 4 pieces.
        state.cart.put("2001", 1);
        state.cart.put("4001", 2);
        state.cart.put("3002", 1);
        MallTypesActivity types = Robolectric.buildActivity(MallTypesActivity.class).setup().get();
        types.findViewById(R.id.view_shopping_cart_container).performClick();
        ShoppingCartActivity cart = Mall.follow(types, ShoppingCartActivity.class).get();
        ListView list = cart.findViewById(R.id.activity_shopping_cart_list_view);
        Mall.until(() -> "合计：¥5456.00".equals(total(cart)));
        assertEquals("结算(4)", Mall.text(cart, R.id.activity_shopping_cart_submit));

        // Row 0 is 2001, so plus adds 59 (5515); row 1 is 4001, so minus takes off 199 (5316);
        // both quantities are written to the backend cart.
        Mall.row(list, 0).findViewById(R.id.layout_shopping_cart_item_plus).performClick();
        Mall.until(() -> "合计：¥5515.00".equals(total(cart)));
        Mall.row(list, 1).findViewById(R.id.layout_shopping_cart_item_minus).performClick();
        Mall.until(() -> "合计：¥5316.00".equals(total(cart)));
        assertEquals(Integer.valueOf(2), state.cart.get("2001"));
        assertEquals(Integer.valueOf(1), state.cart.get("4001"));

        // Unchecking the 3002 row leaves 2 x 59 + 199 = 317 and unticks select-all; deleting it
        // then removes both the row and the backend entry.
        Mall.row(list, 2).findViewById(R.id.layout_shopping_cart_item_select).performClick();
        Mall.until(() -> "合计：¥317.00".equals(total(cart)));
        assertFalse(((CheckBox) cart.findViewById(R.id.activity_shopping_cart_select_all)).isChecked());
        Mall.row(list, 2).findViewById(R.id.layout_shopping_cart_item_delete).performClick();
        Mall.until(() -> list.getAdapter().getCount() == 2);
        assertFalse(state.cart.containsKey("3002"));

        // Submit passes the selection to the pre-order screen in the intent; 3 is the selected
        // quantity (2 + 1), and the multi-merchant view shows for it.
        cart.findViewById(R.id.activity_shopping_cart_submit).performClick();
        PreOrderActivity order = Mall.follow(cart, PreOrderActivity.class).get();
        ShoppingCartInfo sent = (ShoppingCartInfo) order.getIntent().getSerializableExtra("data_from_shopping_cart");
        assertEquals(3, sent.getSelectedNum());
        assertEquals(View.VISIBLE, order.findViewById(R.id.view_multi_mechant).getVisibility());
        // 2 x 59 + 199 = 317, free freight from 99; coupons u1 (10) and u2 (20) fit, at most a
        // tenth (31.70) is taken off: 20 then 10 is 30.
        Mall.until(() -> "应还287.00元".equals(Mall.text(order, R.id.text_pay_amount)));
        Mall.until(() -> "应还0.00元".equals(Mall.text(order, R.id.text_freight_amount)));
        order.findViewById(R.id.btn_submit).performClick();
        OnlinePayActivity pay = Mall.follow(order, OnlinePayActivity.class).get();
        // Submitting creates a mall bill and starts the pay screen with the bill number as
        // orderId; the cart is emptied and both coupons are marked used.
        JsonObject bill = Mall.bills(state).get(0);
        assertEquals(bill.get("no").getAsString(), pay.getIntent().getStringExtra("orderId"));
        assertEquals("287.00", bill.get("totalPay").getAsString());
        assertTrue(state.cart.isEmpty());
        assertTrue(state.coupons.get(0).has("used") && state.coupons.get(1).has("used"));
    }

    @Test
    public void theAddressChosenAtCheckoutIsUsedWithItsFreight() throws Exception {
        MallApi.State state = Mall.login();
        // The second address copies the seed one and changes only the id, the default flag and the
        // region, leaving the fourth-level id empty.
        JsonObject far = state.addresses.get(0).deepCopy();
        far.addProperty("id", "a2");
        far.addProperty("def", false);
        far.addProperty("receiveArea", "新疆 乌鲁木齐市 天山区");
        far.addProperty("receiveAreaId", "3");
        far.addProperty("receiveAreaId2", "301");
        far.addProperty("receiveAreaId3", "30101");
        far.addProperty("receiveAreaId4", "");
        state.addresses.add(far);
        // A direct purchase: the product arrives as a JSON string extra instead of from the cart.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreOrderActivity.class)
                .putExtra("data", "{\"productId\":\"2001\",\"jr_quantity\":1,\"money\":\"59.00\",\"title\":\"绿联 快充充电器\"}");
        PreOrderActivity order = Robolectric.buildActivity(PreOrderActivity.class, intent).setup().get();
        // With the default address the amount is 67.00 for a price of 59.
        Mall.until(() -> "应还67.00元".equals(Mall.text(order, R.id.text_pay_amount)));
        assertTrue(Mall.text(order, R.id.user_address).startsWith("北京"));

        // Tapping the address block starts the address list; the test builds that list from the
        // recorded intent, picks row 1 and hands the result back with receiveResult, as the system
        // would.
        order.findViewById(R.id.user_info).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        ReceivingAddressActivity addresses = Robolectric.buildActivity(ReceivingAddressActivity.class, pick).setup().get();
        ListView list = addresses.findViewById(R.id.activity_receiving_address_list_view);
        Mall.until(() -> list.getAdapter().getCount() == 2);
        Mall.row(list, 1).findViewById(R.id.layout_address_item_content).performClick();
        shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // Only the address changed, so the rise from 67.00 to 84.00 is the freight the backend
        // charges for the far region.
        Mall.until(() -> "应还84.00元".equals(Mall.text(order, R.id.text_pay_amount)));
        assertTrue(Mall.text(order, R.id.user_address).startsWith("新疆"));

        order.findViewById(R.id.btn_submit).performClick();
        Mall.until(() -> Mall.bills(state).size() == 1);
        // The bill records the chosen address a2 and the higher total.
        assertEquals("a2", Mall.bills(state).get(0).getAsJsonObject("billAddressDto").get("id").getAsString());
        assertEquals("84.00", Mall.bills(state).get(0).get("totalPay").getAsString());
    }
}
