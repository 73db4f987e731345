/*
 * Checks searching from the Shop tab: an empty query opens nothing, a keyword opens a result list
 * and is kept in the history, and a history row searches again and leads on to a product page. A
 * keyword with no match must show the empty state. Screens come from ShopSteps, and tearDown
 * closes them after each test.
 */
package com.telravik.online.shopping.youmi.ui.search;

import static com.telravik.online.shopping.youmi.StandIn.nextStarted;
import static com.telravik.online.shopping.youmi.StandIn.tap;
import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.mainScreen;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.next;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.shop.ShopSteps;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.shop.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn("13800000001");
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the screens a test leaves open are closed
        // before the next test starts.
        ShopSteps.closeScreens();
    }

    /** The search screen, opened from the Shop tab's search box. */
    private static SearchActivity openSearch() {
        TabFragmentActivity main = mainScreen();
        tap(main.findViewById(R.id.btn3));
        // btn3 selects the Shop tab; tapping the title of that tab's fragment opens the search
        // screen.
        tap(tab(main, ShopFragment.class).getView().findViewById(R.id.action_title));
        return next(SearchActivity.class);
    }

    private static SearchProductListActivity search(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search)).setText(keyword);
        tap(screen.findViewById(R.id.action_right));
        return next(SearchProductListActivity.class);
    }

    private static String title(ListView list, int row) {
        // getChildAt reads laid-out row views, so callers first wait for the list's child count.
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void searchByKeywordKeepsItInTheHistory() {
        SearchActivity screen = openSearch();
        tap(screen.findViewById(R.id.action_right));
        // With the search field empty, the search button starts no screen.
        assertNull(nextStarted());

        // The keyword has spaces around it; the history row below shows 大米, so it is kept trimmed.
        SearchProductListActivity results = search(screen, " 大米 ");
        RecyclerView found = results.findViewById(R.id.recyclerview);
        StandIn.until(() -> found.getChildCount() == 1);
        assertEquals("有机大米5kg", ((TextView) found.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, results.findViewById(R.id.iv_no_data).getVisibility());
        ListView history = screen.findViewById(R.id.listview);
        StandIn.until(() -> history.getChildCount() == 1);
        // The history list belongs to the first search screen, still open under the results, and
        // shows the keyword once it has been saved.
        assertEquals("大米", title(history, 0));

        tap(results.findViewById(R.id.action_title));
        SearchActivity again = next(SearchActivity.class);
        ListView saved = again.findViewById(R.id.listview);
        // Tapping the results' title opens a new search screen whose history already holds the
        // keyword, so the history outlives the screen that saved it.
        StandIn.until(() -> saved.getChildCount() == 1);
        tap(saved.getChildAt(0).findViewById(R.id.layout));
        SearchProductListActivity fromHistory = next(SearchProductListActivity.class);
        RecyclerView list = fromHistory.findViewById(R.id.recyclerview);
        StandIn.until(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.layout));
        ProductDetailActivity page = next(ProductDetailActivity.class);
        // A result row opens the product page, whose name appears once the product has loaded.
        StandIn.until(() -> "有机大米5kg".equals(text(page, R.id.tv_product_name)));
    }

    @Test
    public void aKeywordNothingMatchesShowsNoResults() {
        SearchProductListActivity results = search(openSearch(), "榴莲");
        StandIn.until(() -> results.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        // No product matches 榴莲, so the no-data image shows and the adapter holds no items.
        assertEquals(0, ((RecyclerView) results.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
