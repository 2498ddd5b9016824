/*
 * Drives the share picker with the chat client faked as installed by Shares. Each test builds
 * ShareActivity with a title, description, link and JPEG icon, clicks a grid position, and checks
 * the outgoing request or the finished result. NATIVE graphics mode makes Bitmap creation and JPEG
 * compression run real graphics code.
 */
package com.qb77.wallet.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cn.lorvemex.share.ShareTargetEnum;
import cn.lorvemex.share.activity.ShareActivity;
import cn.lorvemex.share.model.ShareTargetBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Before
    public void setUp() {
        // Installed before each test so the picker, built afterwards, sees the client.
        Shares.installWeChat();
    }

    private ShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("share_title", "钱包").putExtra("share_desc", "借钱购物都方便")
                .putExtra("share_target_url", "https://wallet.example/register").putExtra("share_icon_url", "https://wallet.example/icon.png")
                .putExtra("share_icon", icon());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** As the callers send it: the logo as JPEG bytes. */
    private static byte[] icon() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 160 by 160 bitmap compressed at quality 100.
        Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static void choose(ShareActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.share_gridview);
        // Clicks by position with no view; position and id are both the index. Idling runs the
        // click handling before callers look at results.
        grid.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void weChatShareGoesToWeChatAndItsAnswerComesBack() {
        ShareActivity activity = open();
        GridView grid = activity.findViewById(R.id.share_gridview);
        // registered at start: QQ, Weibo, then WeChat with its chat and timeline targets
        assertEquals(4, grid.getAdapter().getCount());
        // Position 2 is the WeChat entry, so its label is checked before it is chosen.
        TextView label = grid.getAdapter().getView(2, null, grid).findViewById(R.id.share_target);
        assertEquals(activity.getString(R.string.share_to_wechat), label.getText().toString());

        choose(activity, 2);
        // The picker must hand off to the client package, passing the link and title in the extras
        // that client reads.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("https://wallet.example/register", request.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("钱包", request.getStringExtra("_wxobject_title"));

        // Answering with the success code must finish the picker with RESULT_OK and return the
        // chosen WECHAT target under "data".
        Shares.answer(request, Shares.OK);
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ShareTargetBean target = (ShareTargetBean) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(ShareTargetEnum.WECHAT, target.getType());
    }

    @Test
    public void qqWithoutItsClientEndsTheShareWithItsError() {
        ShareActivity activity = open();
        // Position 0 is a target whose client is not installed here; the picker must still finish,
        // with a non-OK result.
        choose(activity, 0);
        Await.until(activity::isFinishing);
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
