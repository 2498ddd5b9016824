package com.qb77.wallet.mall;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.ActivityProductInfo;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.module.taobaospreader.TaobaoSpreaderActivity;
import com.qb77.wallet.widget.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaobaoSpreaderTest {

    @Test
    public void tagsAndGoodsFromTheServerAndAnItemOpensItsTradePage() {
        Mall.logout();
        TaobaoSpreaderActivity screen = Robolectric.buildActivity(TaobaoSpreaderActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.activity_taobao_spreader_grid_view);
        RadioGroup tags = screen.findViewById(R.id.activity_taobao_spreader_rg);
        Mall.until(() -> grid.getAdapter().getCount() == 2 && tags.getChildCount() == 2);
        assertEquals("每日精选", screen.getTitle().toString());
        assertEquals("零食", ((RadioButton) tags.getChildAt(1)).getText().toString());

        grid.performItemClick(Mall.row(grid, 0), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent trade = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trade.getAction());
        assertEquals("the coupon link is preferred", "https://uland.taobao.example/coupon?t1", trade.getDataString());

        ((RadioButton) tags.getChildAt(1)).setChecked(true);
        Mall.until(() -> grid.getAdapter().getCount() == 1);
        assertEquals("每日坚果 30袋", ((ActivityProductInfo) grid.getAdapter().getItem(0)).getName());
        grid.performItemClick(Mall.row(grid, 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("without a coupon link the product link opens", "https://item.taobao.example/t3",
                shadowOf(screen).getNextStartedActivity().getDataString());

        // a tag left before its page came in adds nothing to the next one
        ((RadioButton) tags.getChildAt(0)).setChecked(true);
        ((RadioButton) tags.getChildAt(1)).setChecked(true);
        Mall.until(() -> grid.getAdapter().getCount() >= 1);
        Await.settle();
        assertEquals(1, grid.getAdapter().getCount());
    }
}
