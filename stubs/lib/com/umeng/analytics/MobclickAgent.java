// Stand-in for Umeng's MobclickAgent (analytics; Umeng's SDK is not served by Maven Central and
// reports to Umeng's servers): records the events it is given.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        synchronized (EVENTS) {
            EVENTS.add(eventId);
        }
    }
}
