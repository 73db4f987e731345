/*
 * Checks the news article screen for a signed-in reader. openArticle walks the news screen's
 * category tabs and article list to start NewsDetailActivity, and the tests then wait for server
 * data to appear in its views. One test shortens the reading bar through reflection so the coin
 * reward comes quickly, then checks the coin record, the start of ShubiDialogActivity and a like
 * toggled on and off. The other test opens the contact form from an article that shows its edit
 * link, and checks that name and phone are demanded in that order before the message is stored.
 */
package com.telravik.online.shopping.youmi.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.mine.ShubiDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * This is the user signed in by setUp; its id must match the uid in the stored coin record.
     */
    private UserBean reader;

    @Before
    public void setUp() {
        StandIn.start();
        HomeJobs.allowPermissions();
        reader = StandIn.signIn("13800000005");
    }

    @After
    public void tearDown() {
        HomeJobs.closeAll();
    }

    /** Opens article i of news category tab as a reader does. */
    private static NewsDetailActivity openArticle(int tab, int i) {
        EveryNewsActivity news = EveryNewsTest.openNews();
        RecyclerView tabs = news.findViewById(R.id.recyclerview);
        // Three category tabs must be bound before one of them can be tapped.
        HomeJobs.rows(tabs, 3);
        HomeJobs.tapRow(tabs, tab, R.id.layout);
        RecyclerView list = news.findViewById(R.id.list);
        // The list must hold rows whose name text is already filled before a row is tapped, not
        // merely a non-zero item count.
        StandIn.until(() -> list.getAdapter().getItemCount() > 0 && HomeJobs.text(list, 0, R.id.txt_name).length() > 0);
        HomeJobs.tapRow(list, i, R.id.ll_click);
        return HomeJobs.open(NewsDetailActivity.class, StandIn.nextStarted());
    }

    private static String text(NewsDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void readingEarnsCoinsAfterTheBar_andTheReaderLikesAndUnlikes() throws Exception {
        NewsDetailActivity detail = openArticle(0, 1);
        // Reflection reaches the screen's private percenttime field. It has to be set before the
        // wait below so the bar can finish inside the test's wait.
        Field step = NewsDetailActivity.class.getDeclaredField("percenttime");
        step.setAccessible(true);
        step.setInt(detail, 1); // the bar's 30 s, shortened
        StandIn.until(() -> "年货节开启，全场满199减30".equals(text(detail, R.id.txt_title)));
        assertEquals("129", text(detail, R.id.txt_seenumber));
        assertEquals("0", text(detail, R.id.txt_zan));
        // This article shows no edit link; the second test opens an article from tab 1 that does
        // show one.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_edit).getVisibility());

        // When the bar completes, three things happen: the reward text appears, the coin dialog
        // starts, and a type 2 record of 5 coins for source 1 is stored for the reader.
        StandIn.until(() -> "已获得".equals(text(detail, R.id.txt_percent)));
        assertEquals(ShubiDialogActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
        String coins = StandIn.table("coin_records");
        assertTrue(coins, coins.contains("\"uid\":" + reader.getId() + ",\"type\":2,\"source_id\":\"1\",\"number\":5"));

        detail.findViewById(R.id.ll_zan).performClick();
        StandIn.until(() -> "1".equals(text(detail, R.id.txt_zan)));
        assertTrue(detail.findViewById(R.id.img_zan).isSelected());
        detail.findViewById(R.id.ll_zan).performClick();
        StandIn.until(() -> "0".equals(text(detail, R.id.txt_zan)));
        assertFalse(detail.findViewById(R.id.img_zan).isSelected());
        // Unliking keeps the earned reward text on screen and leaves no praise row in the table.
        assertEquals("已获得", text(detail, R.id.txt_percent));
        assertEquals("[]", StandIn.table("article_praises").replaceAll("\\s", ""));
    }

    @Test
    public void aReaderLeavesAContactMessage_nameAndPhoneAreAskedFor() {
        NewsDetailActivity detail = openArticle(1, 0);
        StandIn.until(() -> detail.findViewById(R.id.txt_edit).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.txt_edit).performClick();
        Intent contact = StandIn.nextStarted();
        // The contact form is started with a FLAG of "3".
        assertEquals("3", contact.getStringExtra("FLAG"));
        ZhaoshangDialogActivity dialog = HomeJobs.open(ZhaoshangDialogActivity.class, contact);

        // An empty form stops at the name check first. With the name filled, the phone check comes
        // next. Only with both filled does the form finish and store the message for article 3.
        dialog.findViewById(R.id.txt_submit).performClick();
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("王先生");
        dialog.findViewById(R.id.txt_submit).performClick();
        assertEquals("请输入您的电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_tel)).setText("13900001111");
        dialog.findViewById(R.id.txt_submit).performClick();
        StandIn.until(dialog::isFinishing);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        String messages = StandIn.table("article_messages");
        assertTrue(messages, messages.contains("\"article_id\":3,\"name\":\"王先生\",\"mobile\":\"13900001111\""));
    }
}
