/*
 * Checks the record screens of seeded orders: repayment, extension and instalment records, and the
 * loan record list with its click-through to the repay detail. Each screen is started with an
 * orderId extra, or none for the whole list, and read once its RecyclerView reaches the expected
 * count. Rows are read by binding a fresh view holder instead of from laid-out views, so no layout
 * pass is needed.
 */
package com.qb77.wallet.loans;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.ui.activity.loan.record.LoanRecordActivity;
import com.qb77.wallet.ui.activity.record.delay.DelayRecordActivity;
import com.qb77.wallet.ui.activity.record.multi.MultiRecordActivity;
import com.qb77.wallet.ui.activity.record.repay.RepayRecordActivity;
import com.qb77.wallet.ui.activity.repay.multi.MultiRepayActivity;
import com.qb77.wallet.ui.activity.repay.single.SingleRepayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    static {
        // Backend.get() runs once when the class loads, ahead of every test in it.
        Backend.get();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String orderId) {
        // Starts the screen through setup() with the order id under the orderId extra, the key
        // each record screen is given here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", orderId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Creates a holder of view type 0 and binds it to the position, so a row's text can be
        // read even when the list never laid that row out; every row is taken to share view type
        // 0.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void repaymentExtensionAndInstalmentRecordsOfAnOrder() {
        Loans.login();
        // order 10005 was extended twice and repaid once; 10004 is in its second of three months
        RepayRecordActivity repays = open(RepayRecordActivity.class, "10005");
        RecyclerView repayList = repays.findViewById(R.id.view_datas);
        // Order 10005 has one repayment record, 510.00.
        Await.until(() -> repayList.getAdapter().getItemCount() == 1);
        assertEquals("510.00", text(repayList, 0, R.id.text_repay_amount));

        DelayRecordActivity delays = open(DelayRecordActivity.class, "10005");
        RecyclerView delayList = delays.findViewById(R.id.view_datas);
        Await.until(() -> delayList.getAdapter().getItemCount() == 2);
        // Two extension records; the second row is numbered 2 and shows 10.00元.
        assertEquals("2", text(delayList, 1, R.id.text_number));
        assertEquals("10.00元", text(delayList, 1, R.id.text_money));

        MultiRecordActivity instalments = open(MultiRecordActivity.class, "10004");
        RecyclerView instalmentList = instalments.findViewById(R.id.view_datas);
        // Order 10004 lists three instalments: row 0, numbered 1/3, is repaid, and row 1 is
        // waiting with 1060.00 owed.
        Await.until(() -> instalmentList.getAdapter().getItemCount() == 3);
        assertEquals("1/3", text(instalmentList, 0, R.id.text_number));
        assertEquals(instalments.getString(R.string.loan_record_multe_repayed), text(instalmentList, 0, R.id.text_status));
        assertEquals(instalments.getString(R.string.loan_record_wait_repay), text(instalmentList, 1, R.id.text_status));
        assertEquals("1060.00", text(instalmentList, 1, R.id.text_money));
    }

    @Test
    public void loanRecordsListTheLentLoansAndOpenTheirDetail() {
        Loans.login();
        LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class).setup().get();
        // The list view may not exist until the screen has loaded, so it is checked for null
        // before its five loans are counted.
        Await.until(() -> records.findViewById(R.id.view_loan_list) != null
                && ((RecyclerView) records.findViewById(R.id.view_loan_list)).getAdapter().getItemCount() == 5);
        RecyclerView list = records.findViewById(R.id.view_loan_list);
        // Row 0 is the 分期购物 (instalment shopping) loan and row 4 is marked overdue.
        assertEquals("分期购物", text(list, 0, R.id.text_product_name));
        assertEquals(records.getString(R.string.string_overdue), text(list, 4, R.id.text_status));
        // Tapping row 1 opens the single-repay detail for order 10006; row 0, an instalment loan,
        // opens the multi-repay detail instead.
        Loans.tap(list, 1);
        Intent single = Loans.next(records);
        assertEquals(SingleRepayActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("10006", single.getStringExtra("orderId"));
        Loans.tap(list, 0);
        assertEquals(MultiRepayActivity.class.getName(), Loans.next(records).getComponent().getClassName());

        // from "to repay" the ended loan is left out
        LoanRecordActivity toRepay = Robolectric.buildActivity(LoanRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoanRecordActivity.class).putExtra("data", 1)).setup().get();
        // With the data extra set to 1 the list keeps 4 of the 5 loans.
        Await.until(() -> toRepay.findViewById(R.id.view_loan_list) != null
                && ((RecyclerView) toRepay.findViewById(R.id.view_loan_list)).getAdapter().getItemCount() == 4);
    }
}
