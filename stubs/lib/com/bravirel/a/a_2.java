// Stand-in, under the obfuscated name the crawler code calls, for the data-collection SDK's
// device-id helper: a(context, ...) sets up the id for this device, b() returns it.
package com.bravirel.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private String deviceId;

    public static a_2 a() {
        return INSTANCE;
    }

    /** The id comes from the Android id; without one, a random id is kept in preferences. */
    public synchronized void a(Context context, Object options) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            deviceId = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        deviceId = prefs.getString("id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("id", deviceId).apply();
        }
    }

    public synchronized String b() {
        return deviceId;
    }
}
