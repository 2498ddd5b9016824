// Stand-in for NetEase Qiyu's Unicorn (a customer-service chat service, not served by Maven
// Central): no chat service is here, so it opens nothing and says so.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + ": customer service is not available", Toast.LENGTH_SHORT).show();
    }
}
