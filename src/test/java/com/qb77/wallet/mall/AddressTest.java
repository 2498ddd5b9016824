/*
 * Exercises the receiving-address screens against the backend. The tests cover the list, adding an
 * address through the four-level region popup, setting the default, editing and deleting, and
 * using the list as a picker that returns the tapped address. Each step is checked both on screen
 * and in the account state that Mall.login returns. The list screen is paused and resumed between
 * steps so that it fetches again.
 */
package com.qb77.wallet.mall;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.ReceiveAddressInfo;
import com.qb77.wallet.module.receivingaddress.ReceivingAddressActivity;
import com.qb77.wallet.module.receivingaddress.ReceivingAddressAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Picks a row of the region list the popup shows now, once the level has loaded. */
    private static void pick(String name) {
        // The popup's list is looked up fresh on each call, from the latest popup, because each
        // level's rows replace the previous ones.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.layout_select_address_popup_window_list);
        // Rows are built through the adapter and clicked; the wait goes on while the next level is
        // still loading and the name is absent, and fails at the Mall.until limit if it never
        // appears.
        Mall.until(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (Mall.text(Mall.row(list, i), android.R.id.text1).equals(name)) {
                    Mall.row(list, i).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void addWithTheRegionPickerSetDefaultEditAndDelete() {
        MallApi.State state = Mall.login();
        // The controller is kept so the list screen can be paused and resumed later to make it
        // reload.
        ActivityController<ReceivingAddressActivity> listScreen = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
        ReceivingAddressActivity list = listScreen.get();
        ListView listView = list.findViewById(R.id.activity_receiving_address_list_view);
        // The account starts with one seed address.
        Mall.until(() -> listView.getAdapter().getCount() == 1);

        list.findViewById(R.id.activity_receiving_address_add).performClick();
        // The add button starts the add screen; Mall.follow builds it from the recorded intent.
        ReceivingAddressAddActivity add = Mall.follow(list, ReceivingAddressAddActivity.class).get();
        ((EditText) add.findViewById(R.id.activity_add_address_name)).setText("李四");
        ((EditText) add.findViewById(R.id.activity_add_address_phone)).setText("13900139000");
        ((EditText) add.findViewById(R.id.activity_add_address_detail)).setText("工体北路8号");
        add.findViewById(R.id.activity_add_address_area).performClick();
        pick("北京");
        pick("北京市");
        pick("朝阳区");
        pick("三里屯街道");
        // The four picked names are joined with spaces into the area field.
        assertEquals("北京 北京市 朝阳区 三里屯街道", Mall.text(add, R.id.activity_add_address_area));
        add.findViewById(R.id.activity_add_address_save).performClick();
        Mall.until(add::isFinishing);
        ReceiveAddressInfo saved = (ReceiveAddressInfo) shadowOf(add).getResultIntent().getSerializableExtra("data");
        // The saved address carries the fourth-level id from the last pick and is not the default.
        assertEquals("1010102", saved.getReceiveAreaId4());
        assertFalse(saved.getDefault());

        // After a pause and resume the list fetches again and the new address appears as the
        // second row.
        listScreen.pause().resume();
        Mall.until(() -> listView.getAdapter().getCount() == 2);
        // Making the second address default clears the flag on the first, as the adapter items
        // show once the reply is handled.
        Mall.row(listView, 1).findViewById(R.id.layout_address_item_default).performClick();
        Mall.until(() -> list.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));
        Mall.until(() -> ((ReceiveAddressInfo) listView.getAdapter().getItem(1)).getDefault());
        assertFalse(((ReceiveAddressInfo) listView.getAdapter().getItem(0)).getDefault());

        Mall.row(listView, 1).findViewById(R.id.layout_address_item_modify).performClick();
        ReceivingAddressAddActivity edit = Mall.follow(list, ReceivingAddressAddActivity.class).get();
        ((EditText) edit.findViewById(R.id.activity_add_address_detail)).setText("工体北路9号");
        // a region pick left after the province keeps the saved region whole
        edit.findViewById(R.id.activity_add_address_area).performClick();
        pick("北京");
        edit.findViewById(R.id.activity_add_address_save).performClick();
        Mall.until(edit::isFinishing);
        // The backend record at index 1 shows the new street, the fourth-level id saved before the
        // edit, and the default flag set earlier.
        assertEquals("工体北路9号", state.addresses.get(1).get("receiveAddress").getAsString());
        assertEquals("1010102", state.addresses.get(1).get("receiveAreaId4").getAsString());
        assertTrue(state.addresses.get(1).get("def").getAsBoolean());

        // Another pause and resume refreshes the rows before the delete button is used.
        listScreen.pause().resume();
        Mall.row(listView, 1).findViewById(R.id.layout_address_item_delete).performClick();
        // Deleting asks for confirmation in a dialog; only its confirm button sends the delete.
        Mall.dialog().findViewById(R.id.layout_dialog_multi_confirm).performClick();
        Mall.until(() -> listView.getAdapter().getCount() == 1);
        // Only the seed address a1 is left.
        assertEquals("a1", state.addresses.get(0).get("id").getAsString());
        assertTrue("the remaining address becomes the default", state.addresses.get(0).get("def").getAsBoolean());
    }

    @Test
    public void pickingAnAddressReturnsIt() {
        Mall.login();
        ReceivingAddressActivity list = Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.activity_receiving_address_list_view);
        Mall.until(() -> listView.getAdapter().getCount() == 1);
        // In the default pick mode a tap on a row's content finishes the list at once with
        // RESULT_OK and the address under data; no wait is used, so this happens synchronously.
        Mall.row(listView, 0).findViewById(R.id.layout_address_item_content).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("a1", ((ReceiveAddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("data")).getId());

        // With clickable set to false the list only browses, so the same tap must leave it open.
        Intent noPick = new Intent(list, ReceivingAddressActivity.class).putExtra("clickable", false);
        ReceivingAddressActivity browse = Robolectric.buildActivity(ReceivingAddressActivity.class, noPick).setup().get();
        ListView browseList = browse.findViewById(R.id.activity_receiving_address_list_view);
        Mall.until(() -> browseList.getAdapter().getCount() == 1);
        Mall.row(browseList, 0).findViewById(R.id.layout_address_item_content).performClick();
        assertFalse(browse.isFinishing());
    }
}
