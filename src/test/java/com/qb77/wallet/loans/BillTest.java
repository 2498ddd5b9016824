package com.qb77.wallet.loans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.module.bill.BillActivity;
import com.qb77.wallet.module.bill.BillDetailActivity;
import com.qb77.wallet.module.bill.InvoicingActivity;
import com.qb77.wallet.module.bill.LogisticsActivity;
import com.qb77.wallet.module.bill.ReceivedSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillTest {

    static {
        Backend.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(BillActivity bills, int position) {
        ListView list = bills.findViewById(R.id.activity_bill_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private static JsonObject bill(Backend.Account account, String no) {
        for (JsonObject bill : Loans.state(account).bills) {
            if (bill.get("no").getAsString().equals(no)) {
                return bill;
            }
        }
        return null;
    }

    @Test
    public void ordersByTabDetailLogisticsReceiptAndInvoice() {
        Backend.Account account = Loans.login();
        BillActivity bills = Robolectric.buildActivity(BillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillActivity.class).putExtra("type", BillActivity.TYPE_RECEIVING)).setup().get();
        ListView list = bills.findViewById(R.id.activity_bill_list_view);
        Await.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("待收货", ((TextView) row(bills, 0).findViewById(R.id.layout_bill_item_state)).getText().toString());

        row(bills, 0).findViewById(R.id.layout_bill_item_action2).performClick();
        LogisticsActivity logistics = Loans.follow(bills, LogisticsActivity.class);
        Await.until(() -> "SF1234567890".equals(text(logistics, R.id.activity_logistics_express_no)));
        assertEquals(2, ((ListView) logistics.findViewById(R.id.activity_logistics_list_view)).getAdapter().getCount());

        row(bills, 0).findViewById(R.id.layout_bill_item_action).performClick();
        Loans.dialog().findViewById(R.id.layout_dialog_multi_confirm).performClick();
        ReceivedSuccessActivity received = Loans.follow(bills, ReceivedSuccessActivity.class);
        assertEquals(3, bill(account, "B1002").get("state").getAsInt());
        received.findViewById(R.id.action_bar_common_right).performClick();
        assertEquals(true, received.isFinishing());

        // all orders; the one just received is done and can be invoiced from its detail
        ((RadioGroup) bills.findViewById(R.id.activity_bill_rg)).getChildAt(0).performClick();
        Await.until(() -> list.getAdapter().getCount() == 4);
        row(bills, 2).findViewById(R.id.layout_bill_item).performClick();
        BillDetailActivity detail = Loans.follow(bills, BillDetailActivity.class);
        assertEquals("B1002", text(detail, R.id.activity_bill_detail_no));
        assertEquals(detail.getString(R.string.invoicing), text(detail, R.id.action_bar_common_right));
        detail.findViewById(R.id.action_bar_common_right).performClick();
        InvoicingActivity invoicing = Loans.follow(detail, InvoicingActivity.class);
        ((EditText) invoicing.findViewById(R.id.activity_invoicing_email)).setText("zhang@example.com");
        invoicing.findViewById(R.id.activity_invoicing_submit).performClick();
        Loans.dialog().findViewById(R.id.layout_dialog_multi_confirm).performClick();
        Await.until(invoicing::isFinishing);
        assertEquals("zhang@example.com", bill(account, "B1002").getAsJsonObject("billInvoiceDto").get("email").getAsString());
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetail() {
        Backend.Account account = Loans.login();
        BillActivity bills = Robolectric.buildActivity(BillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillActivity.class).putExtra("type", BillActivity.TYPE_REPAYMENT)).setup().get();
        ListView list = bills.findViewById(R.id.activity_bill_list_view);
        Await.until(() -> list.getAdapter().getCount() == 1);
        row(bills, 0).findViewById(R.id.layout_bill_item).performClick();
        BillDetailActivity detail = Loans.follow(bills, BillDetailActivity.class);
        detail.findViewById(R.id.activity_bill_detail_action_cancel).performClick();
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        reasons.getContentView().findViewById(R.id.layout_cancel_bill_popup_window_confirm).performClick();
        Await.until(detail::isFinishing);
        JsonObject bill = bill(account, "B1001");
        assertEquals(4, bill.get("state").getAsInt());
        assertEquals(detail.getResources().getStringArray(R.array.array_cancel_bill_reason)[0], bill.get("cancelReason").getAsString());
    }

    @Test
    public void anInvoiceNeedsAValidTitleTaxNumberAndEmail() {
        Backend.Account account = Loans.login();
        InvoicingActivity invoicing = Robolectric.buildActivity(InvoicingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoicingActivity.class).putExtra("billNo", "B1003")).setup().get();
        ((RadioGroup) invoicing.findViewById(R.id.activity_invoicing_type_rg)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, invoicing.findViewById(R.id.activity_invoicing_company_layout).getVisibility());
        ((EditText) invoicing.findViewById(R.id.activity_invoicing_company_name)).setText("甲");
        invoicing.findViewById(R.id.activity_invoicing_submit).performClick();
        assertEquals(invoicing.getString(R.string.error_invoicing_company_name_min), ShadowToast.getTextOfLatestToast());
        ((EditText) invoicing.findViewById(R.id.activity_invoicing_company_name)).setText("湛江七七科技有限公司");
        ((EditText) invoicing.findViewById(R.id.activity_invoicing_company_id)).setText("12345");
        invoicing.findViewById(R.id.activity_invoicing_submit).performClick();
        assertEquals(invoicing.getString(R.string.error_invoicing_company_id), ShadowToast.getTextOfLatestToast());
        ((EditText) invoicing.findViewById(R.id.activity_invoicing_company_id)).setText("91440800MA4W000000");
        ((EditText) invoicing.findViewById(R.id.activity_invoicing_email)).setText("not-an-email");
        invoicing.findViewById(R.id.activity_invoicing_submit).performClick();
        assertEquals(invoicing.getString(R.string.string_not_valid_email), ShadowToast.getTextOfLatestToast());
        ((EditText) invoicing.findViewById(R.id.activity_invoicing_email)).setText("caiwu@example.com");
        invoicing.findViewById(R.id.activity_invoicing_submit).performClick();
        Loans.dialog().findViewById(R.id.layout_dialog_multi_confirm).performClick();
        Await.until(invoicing::isFinishing);
        JsonObject invoice = bill(account, "B1003").getAsJsonObject("billInvoiceDto");
        assertEquals("91440800MA4W000000", invoice.get("taxNumber").getAsString());
        assertEquals(2, invoice.get("type").getAsInt());
    }

    @Test
    public void pullingUpLoadsTheNextTenAndPullingDownStartsAgain() {
        Backend.Account account = Loans.login();
        JsonObject unpaid = bill(account, "B1001");
        for (int i = 0; i < 10; i++) {
            JsonObject more = unpaid.deepCopy();
            more.addProperty("no", "B2" + i);
            Loans.state(account).bills.add(more);
        }
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.activity_bill_list_view);
        Await.until(() -> list.getAdapter().getCount() == 10);
        PullToRefreshScrollView pull = bills.findViewById(R.id.activity_bill_pull);
        Loans.pull(pull, 400);
        Await.until(() -> list.getAdapter().getCount() == 14);
        Loans.pull(pull, -400);
        Await.until(() -> list.getAdapter().getCount() == 10);

        // pulled up again before the next page came in: the page is asked once more, not added twice
        Loans.pull(pull, 400);
        Loans.pull(pull, 400);
        Await.until(() -> list.getAdapter().getCount() >= 14);
        Await.settle();
        assertEquals(14, list.getAdapter().getCount());
    }
}
