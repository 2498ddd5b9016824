package com.qb77.wallet.loans;

import android.app.Activity;
import android.content.Intent;

import com.qb77.wallet.Global;
import com.qb77.wallet.core.Await;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.LoanApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a fresh logged-in account on the stand-in (with its own copy of the loan seed),
 * and following the app from one screen to the next.
 */
final class Loans {

    private static final AtomicInteger PHONES = new AtomicInteger();

    private Loans() {
    }

    static Backend.Account login() {
        Backend backend = Backend.get();
        Backend.Account account = new Backend.Account();
        account.phone = String.format("1390000%04d", PHONES.incrementAndGet());
        account.password = "abc123456";
        account.name = "张三";
        account.idCard = "110101199001011234";
        backend.accounts.put(account.phone, account);
        backend.login(account.phone);
        Global.setUserToken(backend.tokenOf(account.phone));
        return account;
    }

    static LoanApi.State state(Backend.Account account) {
        return LoanApi.state(account);
    }

    /** Waits for the screen to start another one and returns that intent. */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the screen to start the given one and builds it from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent intent = next(from);
        while (!intent.getComponent().getClassName().equals(to.getName())) {
            intent = next(from);
        }
        return Robolectric.buildActivity(to, intent).setup().get();
    }
}
