package com.qb77.wallet.mall;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.BindCardDto;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.ui.activity.mall.pay.AddCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddCardTest {

    /** Opens the bank picker, turns it to {@code scrollTo} (or leaves it) and confirms. */
    private static void chooseBank(AddCardActivity screen, int scrollTo) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.activity_bind_card_bank).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = Mall.dialog();
        NumberPicker picker = dialog.findViewById(R.id.cards_picker);
        if (scrollTo >= 0) {
            NumberPicker.OnValueChangeListener l = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
            int old = picker.getValue();
            picker.setValue(scrollTo);
            l.onValueChange(picker, old, scrollTo);
        }
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void bindACardWithTheSmsCodeTheServerSent() {
        MallApi.State state = Mall.login();
        AddCardActivity screen = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        Await.until(() -> "张三".equals(Mall.text(screen, R.id.activity_bind_card_name)));
        assertFalse(screen.findViewById(R.id.activity_bind_card_name).isEnabled());

        chooseBank(screen, 1);
        assertEquals("建设银行", Mall.text(screen, R.id.activity_bind_card_bank));
        chooseBank(screen, -1);
        assertEquals("the picker reports the bank it shows", "建设银行", Mall.text(screen, R.id.activity_bind_card_bank));

        ((EditText) screen.findViewById(R.id.activity_bind_card_card_number)).setText("6217000010002222");
        ((EditText) screen.findViewById(R.id.activity_phone_num)).setText("13700137000");
        screen.findViewById(R.id.activity_bind_card_submit).performClick();
        assertEquals(screen.getString(R.string.add_card_activity_toast_send_sms_first), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_send_code).performClick();
        Await.until(() -> Backend.get().smsCodes.containsKey("13700137000"));
        Await.until(() -> screen.getString(R.string.string_certify_code_success).equals(ShadowToast.getTextOfLatestToast()));
        String code = Backend.get().smsCodes.get("13700137000");

        ((EditText) screen.findViewById(R.id.activity_bind_card_certify_num)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.activity_bind_card_submit).performClick();
        Await.until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, state.cards.size());

        ((EditText) screen.findViewById(R.id.activity_bind_card_certify_num)).setText(code);
        screen.findViewById(R.id.activity_bind_card_submit).performClick();
        Await.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BindCardDto card = (BindCardDto) shadowOf(screen).getResultIntent().getSerializableExtra("data");
        assertEquals("建设银行", card.getBankName());
        assertEquals("2222", card.getCardCodeSub());
        assertEquals("1", state.cards.get(2).get("defaultFlag").getAsString());
        assertEquals("0", state.cards.get(0).get("defaultFlag").getAsString());
    }
}
