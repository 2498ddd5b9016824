/*
 * Tests the mall search screen against the backend search history of a logged-in user. It waits
 * for the history list and the hot-word tags to load, deletes one history row, clears the rest
 * through a confirm dialog, and then searches by tapping a tag. That tap opens the product list
 * and records the word as the newest history entry.
 */
package com.qb77.wallet.mall;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qb77.wallet.R;
import com.qb77.wallet.ui.activity.mall.list.MallListActivity;
import com.qb77.wallet.ui.activity.mall.query.MallQueryActivity;
import com.qb77.wallet.ui.view.MallTagContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.MallApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void hotWordsHistoryDeleteOneClearAllAndSearch() {
        MallApi.State state = Mall.login();
        MallQueryActivity screen = Robolectric.buildActivity(MallQueryActivity.class).setup().get();
        RecyclerView history = screen.findViewById(R.id.view_query_history_list);
        MallTagContainerView tags = screen.findViewById(R.id.view_tags);
        Mall.until(() -> history.getAdapter().getItemCount() == 2 && Mall.withText(tags, "电饭煲") != null);
        // The search box hint is filled in once the hot words load.
        Mall.until(() -> "华为 P30".equals(((EditText) screen.findViewById(R.id.edit_query)).getHint().toString()));

        // Creates and binds the holder for position 0 directly, so that row's text and delete
        // button can be used without relying on the list laying out its children.
        RecyclerView.ViewHolder row = history.getAdapter().createViewHolder(history, 0);
        history.getAdapter().bindViewHolder(row, 0);
        assertEquals("华为", Mall.text(row.itemView, R.id.text_query));
        row.itemView.findViewById(R.id.btn_del).performClick();
        Mall.until(() -> history.getAdapter().getItemCount() == 1);
        // Deleting the "华为" row leaves "电饭煲" as the only stored entry.
        assertEquals("电饭煲", state.history.get(0).get("content").getAsString());

        screen.findViewById(R.id.btn_clear_history).performClick();
        Mall.dialog().findViewById(R.id.btn_ok).performClick();
        Mall.until(() -> history.getAdapter().getItemCount() == 0);
        assertTrue(state.history.isEmpty());

        // Tapping a tag runs the search and adds that word to the history, so "小米" becomes the
        // first entry.
        Mall.withText(tags, "小米").performClick();
        MallListActivity list = Mall.follow(screen, MallListActivity.class).get();
        PullToRefreshListView products = list.findViewById(R.id.product_list);
        Mall.until(() -> Mall.items(products.getRefreshableView()).getCount() > 0);
        assertEquals("小米", state.history.get(0).get("content").getAsString());
        assertEquals("小米", Mall.text(list, R.id.btn_query));
    }
}
