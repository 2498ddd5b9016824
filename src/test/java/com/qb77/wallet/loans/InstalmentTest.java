package com.qb77.wallet.loans;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.module.instalmentorder.InstalmentOrderActivity;
import com.qb77.wallet.module.instalmentorder.ProductTransferActivity;
import com.qb77.wallet.module.loan.InstalmentConfirmActivity;
import com.qb77.wallet.module.loan.InstalmentConfirmStateActivity;
import com.qb77.wallet.module.repayment.RepaymentMultiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.LoanApi;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InstalmentTest {

    static {
        Backend.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(InstalmentOrderActivity orders, int position) {
        ListView list = orders.findViewById(R.id.activity_instalment_order_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private static String state(InstalmentOrderActivity orders, int position) {
        return ((TextView) row(orders, position).findViewById(R.id.layout_instalment_order_item_state)).getText().toString();
    }

    private static InstalmentOrderActivity orders() {
        InstalmentOrderActivity orders = Robolectric.buildActivity(InstalmentOrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.activity_instalment_order_list_view);
        Await.until(() -> list.getAdapter().getCount() == 3);
        return orders;
    }

    @Test
    public void aPurchaseIsConfirmedThenItsProductTransferredAndRepaid() throws Exception {
        Backend.Account account = Loans.login();
        InstalmentOrderActivity orders = orders();
        assertEquals("待确认", state(orders, 0));
        row(orders, 0).findViewById(R.id.layout_instalment_order_item_action).performClick();

        InstalmentConfirmActivity confirm = Loans.follow(orders, InstalmentConfirmActivity.class);
        ListView schedule = confirm.findViewById(R.id.activity_instalment_confirm_list);
        Await.until(() -> schedule.getAdapter() != null);
        assertEquals(6, schedule.getAdapter().getCount());
        assertEquals("2999.00元", text(confirm, R.id.activity_instalment_confirm_repay_amount));
        ((CheckBox) confirm.findViewById(R.id.activity_instalment_confirm_agree)).setChecked(true);
        confirm.findViewById(R.id.activity_instalment_confirm_action).performClick();
        Loans.dialog().findViewById(R.id.layout_dialog_multi_content_confirm).performClick();

        InstalmentConfirmStateActivity done = Loans.follow(confirm, InstalmentConfirmStateActivity.class);
        done.findViewById(R.id.activity_instalment_confirm_state_action).performClick();
        ProductTransferActivity transfer = Loans.follow(done, ProductTransferActivity.class);
        Await.until(() -> "M1001".equals(text(transfer, R.id.activity_product_transfer_order_no)));
        assertEquals("¥2699.10", text(transfer, R.id.activity_product_transfer_price));
        ((CheckBox) transfer.findViewById(R.id.activity_product_transfer_agree)).setChecked(true);
        transfer.findViewById(R.id.activity_product_transfer_action).performClick();
        Loans.dialog().findViewById(R.id.layout_dialog_multi_confirm).performClick();
        Await.until(transfer::isFinishing);

        assertEquals(9, Loans.state(account).loan("30001").status());
        InstalmentOrderActivity after = orders();
        assertEquals("还款中", state(after, 0));
        row(after, 0).findViewById(R.id.layout_instalment_order_item_action).performClick();
        assertEquals(RepaymentMultiActivity.class.getName(), Loans.next(after).getComponent().getClassName());
    }

    @Test
    public void tabsFilterByStateAndACancelledOrderMovesToTheHistory() throws Exception {
        Backend.Account account = Loans.login();
        InstalmentOrderActivity orders = orders();
        ListView list = orders.findViewById(R.id.activity_instalment_order_list_view);
        assertEquals("待认证", state(orders, 1));
        row(orders, 1).findViewById(R.id.layout_instalment_order_item_cancel).performClick();
        Loans.dialog().findViewById(R.id.layout_dialog_multi_confirm).performClick();
        Await.until(() -> list.getAdapter().getCount() == 3 && "已取消".equals(state(orders, 1)));
        assertEquals(8, Loans.state(account).loan("30002").status());

        RadioGroup tabs = orders.findViewById(R.id.activity_instalment_order_rg);
        tabs.getChildAt(1).performClick();
        Await.until(() -> list.getAdapter().getCount() == 2);
        tabs.getChildAt(2).performClick();
        Await.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("已取消", state(orders, 0));
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.layout_instalment_order_item_action_layout).getVisibility());

        // a tab left before its page came in adds nothing to the next one
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        Await.until(() -> list.getAdapter().getCount() >= 3);
        Await.settle();
        assertEquals(3, list.getAdapter().getCount());
    }
}
