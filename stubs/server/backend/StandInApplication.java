package backend;

import com.qb77.wallet.LoanApplication;

/**
 * The app as the tests and the start run it in Robolectric: the backend stand-in starts before
 * the app does, so every address the app builds points at it.
 */
public class StandInApplication extends LoanApplication {

    @Override
    public void onCreate() {
        Backend.get();
        super.onCreate();
    }
}
