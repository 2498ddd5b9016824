/*
 * Robolectric tests for after-sales requests, going from the orders list to the request form, the
 * submitted record, and the service-record list. Each test logs in through Loans.login and reads
 * the backend account state through Loans.state, so what the form sends can be checked against
 * what the backend stored. The image helpers pair a click on an upload slot with a content URI
 * registered on the shadow content resolver, which stands in for the system picker.
 */
package com.qb77.wallet.loans;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.module.aftersales.AfterSalesActivity;
import com.qb77.wallet.module.bill.AfterServiceActivity;
import com.qb77.wallet.module.bill.ServiceRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import backend.Backend;
import backend.LoanApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    static {
        // The static block runs once when the class loads, before any test in it.
        Backend.get();
    }

    /** The after-sales row of the first bill's first product: its "apply" button. */
    private static View applyButton(AfterSalesActivity activity) {
        ListView bills = activity.findViewById(R.id.activity_sales_list_view);
        // A null convertView makes the adapter inflate a fresh row on every call, so each call
        // returns a new, unattached view.
        View bill = bills.getAdapter().getView(0, null, bills);
        ListView products = bill.findViewById(R.id.layout_after_sales_item_list);
        return products.getAdapter().getView(0, null, products).findViewById(R.id.layout_after_sales_product_item_action);
    }

    private static void pickImage(AfterServiceActivity activity) {
        LinearLayout images = activity.findViewById(R.id.activity_after_service_image_layout);
        // The last child of the image layout is the slot that opens the picker. After a deletion
        // or an added image it is still the last one.
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.layout_image_upload_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // nanoTime makes each URI unique, so a second pick does not reuse the stream registered
        // for the first.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        // This stands in for the picker returning RESULT_OK with the chosen URI, which the form
        // then reads through the content resolver.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void requestWithTypeCountTextAndImagesIsSubmittedAndListed() {
        Backend.Account account = Loans.login();
        // Reading the picked image needs READ_EXTERNAL_STORAGE, so the permission is granted
        // before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AfterSalesActivity sales = Robolectric.buildActivity(AfterSalesActivity.class).setup().get();
        ListView bills = sales.findViewById(R.id.activity_sales_list_view);
        // The list fills in asynchronously, so the test polls until the single seeded bill is
        // shown.
        Await.until(() -> bills.getAdapter().getCount() == 1);

        applyButton(sales).performClick();
        AfterServiceActivity form = Loans.follow(sales, AfterServiceActivity.class);
        RadioGroup types = form.findViewById(R.id.activity_after_service_type_rg);
        assertEquals(3, types.getChildCount());
        // The second of the three types is chosen, and it is stored as type 2 (checked below).
        types.getChildAt(1).performClick();
        form.findViewById(R.id.activity_after_service_count_up).performClick();
        assertEquals("2", ((TextView) form.findViewById(R.id.activity_after_service_count)).getText().toString());
        // One tap takes the count from 1 to 2 and then disables the up button, so 2 is this
        // product's limit.
        assertTrue(!form.findViewById(R.id.activity_after_service_count_up).isEnabled());
        ((EditText) form.findViewById(R.id.activity_after_service_problem_des)).setText("充不进电");

        // two images uploaded, the first deleted again
        pickImage(form);
        // Both the upload reaching LoanApi.IMAGES and the counter reading "1 / 5" are awaited,
        // because the counter alone could update before the upload lands.
        Await.until(() -> LoanApi.IMAGES.size() > 0 && "1 / 5".equals(((TextView) form.findViewById(R.id.activity_after_service_image_size)).getText().toString()));
        pickImage(form);
        Await.until(() -> "2 / 5".equals(((TextView) form.findViewById(R.id.activity_after_service_image_size)).getText().toString()));
        LinearLayout images = form.findViewById(R.id.activity_after_service_image_layout);
        // Deleting the first image takes the counter from 2 back to 1, so only the second upload
        // should be in the record.
        images.getChildAt(0).findViewById(R.id.layout_image_upload_del).performClick();
        Await.until(() -> "1 / 5".equals(((TextView) form.findViewById(R.id.activity_after_service_image_size)).getText().toString()));

        form.findViewById(R.id.activity_after_service_submit).performClick();
        Await.until(form::isFinishing);
        // The first service entry is taken because this account starts with none, as the
        // empty-description test confirms.
        JsonObject record = Loans.state(account).services.get(0);
        assertEquals(2, record.get("type").getAsInt());
        assertEquals(2, record.get("count").getAsInt());
        assertEquals("充不进电", record.get("intro").getAsString());
        assertEquals(1, record.getAsJsonArray("images").size());
        assertTrue(LoanApi.IMAGES.containsKey(record.getAsJsonArray("images").get(0).getAsString()));

        // the request shows in the records, and the product has nothing left to claim
        sales.findViewById(R.id.action_bar_common_right).performClick();
        // The right action-bar button on the after-sales screen opens the service records.
        ServiceRecordActivity records = Loans.follow(sales, ServiceRecordActivity.class);
        ListView list = records.findViewById(R.id.activity_service_record_list_view);
        Await.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("审核中", ((TextView) row.findViewById(R.id.layout_service_record_item_state)).getText().toString());
        // A new AfterSalesActivity reloads the list, so the apply button reflects the count
        // already claimed.
        AfterSalesActivity again = Robolectric.buildActivity(AfterSalesActivity.class).setup().get();
        Await.until(() -> ((ListView) again.findViewById(R.id.activity_sales_list_view)).getAdapter().getCount() == 1);
        applyButton(again).performClick();
        // A null next intent means the apply button no longer opens the form once the product's
        // full count has been requested.
        assertTrue(shadowOf(again).getNextStartedActivity() == null);
    }

    @Test
    public void emptyDescriptionIsRefusedWithoutARequest() {
        Backend.Account account = Loans.login();
        AfterSalesActivity sales = Robolectric.buildActivity(AfterSalesActivity.class).setup().get();
        Await.until(() -> ((ListView) sales.findViewById(R.id.activity_sales_list_view)).getAdapter().getCount() == 1);
        applyButton(sales).performClick();
        AfterServiceActivity form = Loans.follow(sales, AfterServiceActivity.class);
        form.findViewById(R.id.activity_after_service_submit).performClick();
        // Validation happens before any request, so the toast appears at once and no Await is
        // needed.
        assertEquals(form.getString(R.string.not_null_problem_des), ShadowToast.getTextOfLatestToast());
        // An empty services list shows that nothing reached the backend.
        assertEquals(0, Loans.state(account).services.size());
    }
}
