/*
 * Helpers shared by the account tests. create puts a fresh account keyed by phone into the
 * backend's map. loginAs logs in through Sessions, and clickInLatestDialog clicks a view in the
 * most recently shown dialog.
 */
package com.qb77.wallet.account;

import android.app.Dialog;
import android.view.View;

import com.qb77.wallet.core.Sessions;

import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Test accounts of their own (the seed account stays as it is for the other areas) and sessions.
 */
class Accounts {

    static Backend.Account create(String phone, String password, String idCard) {
        Backend.Account account = new Backend.Account();
        account.phone = phone;
        account.password = password;
        account.idCard = idCard;
        account.name = "测试";
        // The map is keyed by phone, so calling create again with the same phone replaces the
        // earlier account, and each test starts with a fresh one.
        Backend.get().accounts.put(phone, account);
        return account;
    }

    /** Logs in on the stand-in and keeps the token in the app, as a login would. */
    static String loginAs(String phone) {
        return Sessions.login(phone);
    }

    static void clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a NullPointerException if no dialog has been shown or the dialog lacks the
        // view.
        View view = dialog.findViewById(id);
        view.performClick();
    }
}
