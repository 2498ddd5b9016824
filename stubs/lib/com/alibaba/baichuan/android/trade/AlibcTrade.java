// Stand-in for Alibaba Baichuan's AlibcTrade (trade SDK, not served by Maven Central): opens the
// page it is given with whatever app views it. No trade happens here, so no success is reported.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public class AlibcTrade {

    public static void show(Activity activity, AlibcPage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                            AlibcTradeCallback callback) {
        // Only the page url is used here. Baichuan's show also applies showParams to choose how
        // the page opens and taokeParams for the affiliate ids.
        String url = page.getUrl();
        if (url == null || url.isEmpty()) {
            callback.onFailure(-1, "empty page url");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            callback.onFailure(-1, "no app can open " + url);
        }
    }
}
