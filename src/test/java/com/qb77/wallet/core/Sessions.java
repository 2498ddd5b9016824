/*
 * Creates test accounts on the Backend, logs them in and copies the issued token into Global.
 */
package com.qb77.wallet.core;

import com.qb77.wallet.Global;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * Logging in for a test: on the stand-in, with the token kept in the app as a login would.
 */
public class Sessions {
    private static final AtomicInteger PHONES = new AtomicInteger();

    public static String login(String phone) {
        Backend backend = Backend.get();
        backend.login(phone);
        // Runs after login, so the token read is the one this login issued.
        Global.setUserToken(backend.tokenOf(phone));
        return Global.getUserToken();
    }

    /** A fresh account of its own, logged in. */
    public static Backend.Account newUser() {
        Backend.Account account = new Backend.Account();
        // The counter keeps phones distinct within a run: the first call gives 13900000001 and the
        // second gives 13900000002.
        account.phone = String.format("1390000%04d", PHONES.incrementAndGet());
        account.password = "abc123456";
        account.name = "张三";
        account.idCard = "110101199001011234";
        Backend.get().accounts.put(account.phone, account);
        login(account.phone);
        return account;
    }
}
