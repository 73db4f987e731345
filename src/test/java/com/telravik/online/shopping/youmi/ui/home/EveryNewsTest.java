/*
 * Tests the daily-news screen reached from Home's shortcut grid, checking its category tabs and
 * article list against StandIn's article_cates and articles tables. openNews opens Home through
 * HomeJobs, waits for the full grid, taps the news shortcut and opens the EveryNewsActivity that
 * tap started. Permissions are granted before each test, and every screen opened through
 * HomeJobs.open is closed after it.
 */
package com.telravik.online.shopping.youmi.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EveryNewsTest {

    @Before
    public void setUp() {
        StandIn.start();
        HomeJobs.allowPermissions();
    }

    @After
    public void tearDown() {
        HomeJobs.closeAll();
    }

    /** Daily news from the Home shortcut: Home, then news by category, then an article. */
    static EveryNewsActivity openNews() {
        HomeFragment home = HomeJobs.openHome();
        GridView grid = home.getView().findViewById(R.id.gridview);
        // Cell 7 is tapped only after all 10 shortcuts are in the grid's adapter.
        StandIn.until(() -> grid.getAdapter().getCount() == 10);
        HomeJobs.tapCell(grid, 7, R.id.layout);
        return HomeJobs.open(EveryNewsActivity.class, StandIn.nextStarted());
    }

    @Test
    public void newsByCategoryOpensTheArticle_whichAsksALoggedOutReaderToLogIn() {
        // With this extra category the screen shows 4 tabs where the third test sees 3.
        HomeJobs.addRow("article_cates", "{\"id\": \"4\", \"cat_name\": \"活动预告\"}");
        EveryNewsActivity news = openNews();
        RecyclerView tabs = news.findViewById(R.id.recyclerview);
        RecyclerView list = news.findViewById(R.id.list);
        HomeJobs.rows(tabs, 4);
        HomeJobs.rows(list, 2);
        assertEquals("体验店新增三家门店", HomeJobs.text(list, 0, R.id.txt_name));
        assertEquals("2026-12-12", HomeJobs.text(list, 0, R.id.txt_time));

        // The tab at position 3 has no articles, so the no-data image must appear; choosing tab 2
        // afterwards must hide it again and show 3 articles.
        HomeJobs.tapRow(tabs, 3, R.id.layout);
        StandIn.until(() -> news.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        HomeJobs.tapRow(tabs, 2, R.id.layout);
        HomeJobs.rows(list, 3);
        assertEquals(View.GONE, news.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals("赤币生息任务包说明", HomeJobs.text(list, 0, R.id.txt_name));

        // Tapping an article starts an intent carrying FLAG "6". Opening that detail screen while
        // signed out then starts LoginActivity.
        HomeJobs.tapRow(list, 1, R.id.ll_click);
        Intent article = StandIn.nextStarted();
        assertEquals("6", article.getStringExtra("FLAG"));
        NewsDetailActivity detail = HomeJobs.open(NewsDetailActivity.class, article);
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void loadingMoreAddsTheNextPageOfArticles() {
        // Adds 11 copies of the first article with " 1" to " 11" appended to the title, giving 13
        // articles. The first page shows 10 rows, pushing up loads the remaining 3, and row 12 is
        // copy 11.
        HomeJobs.moreRows("articles", 11, "title");
        EveryNewsActivity news = openNews();
        RecyclerView list = news.findViewById(R.id.list);
        HomeJobs.rows(list, 10);

        HomeJobs.pushUp(news.findViewById(R.id.easylayout));
        HomeJobs.rows(list, 13);
        assertEquals("体验店新增三家门店", HomeJobs.text(list, 0, R.id.txt_name));
        assertEquals("年货节开启，全场满199减30 11", HomeJobs.text(list, 12, R.id.txt_name));
    }

    @Test
    public void anotherTabEmptiesTheShownListUntilItsArticlesCome_soATapThenReadsNoMissingRow() {
        EveryNewsActivity news = openNews();
        RecyclerView tabs = news.findViewById(R.id.recyclerview);
        RecyclerView list = news.findViewById(R.id.list);
        HomeJobs.rows(tabs, 3);
        HomeJobs.rows(list, 2);

        HomeJobs.tapRow(tabs, 2, R.id.layout);
        // A frame is laid out right after the tab tap, before any reply. Each laid-out row is then
        // clicked, and the child count must equal the adapter's item count, so every drawn row has
        // an item behind it.
        HomeJobs.frame(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.ll_click).performClick();
        }
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        HomeJobs.rows(list, 3);
        assertEquals("赤币生息任务包说明", HomeJobs.text(list, 0, R.id.txt_name));
    }
}
