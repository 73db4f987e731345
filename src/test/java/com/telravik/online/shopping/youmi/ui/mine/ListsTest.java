/*
 * Checks the lists the Mine tab opens for a signed-in user, each fed by server tables the test
 * sets through StandIn. It covers saved goods, consignments on sale and sold with paging, invited
 * friends by activation with paging and refresh, and the TTC balance with its records. Helpers
 * append friend rows to the seeded users table, read the first friend's tag icon once a list
 * reaches a given count, and take the consignment screen out to the coin article and back.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.HomeJobs;
import com.telravik.online.shopping.youmi.ui.home.NewsDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.collection.MyCollectionActivity;
import com.telravik.online.shopping.youmi.ui.mine.consignment.MyConsignmentActivity;
import com.telravik.online.shopping.youmi.ui.mine.friend.FriendActivity;
import com.telravik.online.shopping.youmi.ui.mine.ttc.TTCActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The Mine tab's lists: the collection, consignments, friends and TTC. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn("13800000001"); // the seed data gives the first user consignments and TTC records
    }

    @Test
    public void seeMyCollectionAndOpenAProduct() {
        // Two rows belong to user 1 (goods 3 and 9) and one to user 2, so the signed-in user's
        // collection shows two rows.
        StandIn.table("follows", "[{\"id\":1,\"uid\":1,\"goodsid\":3},{\"id\":2,\"uid\":1,\"goodsid\":9},{\"id\":3,\"uid\":2,\"goodsid\":4}]");
        MyCollectionActivity collection = Mine.open(Mine.tab(), R.id.collect, MyCollectionActivity.class);
        RecyclerView rows = Mine.rows(collection, R.id.recyclerview, 2);
        assertEquals("赣南脐橙", Mine.rowText(rows, 1, R.id.title));
        // Row 0's tap starts the product screen with the product passed as the serializable extra
        // productBean, so the goods name is read from that intent.
        rows.getChildAt(0).findViewById(R.id.layout).performClick();
        ActivityController<ProductDetailActivity> detail = Mine.started(collection, ProductDetailActivity.class);
        assertEquals("云南普洱茶", ((ProductBean) detail.get().getIntent().getSerializableExtra("productBean")).getGoodsname());
        detail.pause().stop().destroy(); // its coin count would go on into later tests
    }

    /** Twelve on sale over two pages, then sold; coming back from the coin article starts the tab's list again at page 1. */
    @Test
    public void seeMyConsignmentsOnSaleAndSold() {
        // One sold row (state 1, id 100) first, then twelve on-sale rows (state 0) with ids and
        // goods 1 to 12, all for user 1.
        StringBuilder table = new StringBuilder("[{\"id\":100,\"uid\":1,\"goodsid\":5,\"jishouprice\":\"55.00\",\"jishounum\":\"3\",\"state\":1}");
        for (int goods = 1; goods <= 12; goods++) {
            table.append(",{\"id\":").append(goods).append(",\"uid\":1,\"goodsid\":").append(goods)
                    .append(",\"jishouprice\":\"41.00\",\"jishounum\":\"1\",\"state\":0}");
        }
        StandIn.table("consignments", table.append("]").toString());
        ActivityController<MyConsignmentActivity> controller = Mine.started(Mine.tab(), R.id.mine_consignment, MyConsignmentActivity.class);
        MyConsignmentActivity consignments = controller.get();
        // The first page holds ten of the twelve on-sale rows; pushing up loads the other two, for
        // twelve.
        RecyclerView rows = Mine.rows(consignments, R.id.recyclerview, 10);
        assertEquals("有机大米5kg 在售", Mine.rowText(rows, 0, R.id.title) + " " + Mine.rowText(rows, 0, R.id.tv_shop_state));
        HomeJobs.pushUp(consignments.findViewById(R.id.easylayout));
        Mine.rows(rows, 12);
        // Returning reloads from page 1, so the list drops back from twelve rows to ten and the
        // same first row shows again.
        comeBackFromTheCoinArticle(controller, rows);
        Mine.rows(rows, 10);
        assertEquals("有机大米5kg 在售", Mine.rowText(rows, 0, R.id.title) + " " + Mine.rowText(rows, 0, R.id.tv_shop_state));
        HomeJobs.pushUp(consignments.findViewById(R.id.easylayout));
        Mine.rows(rows, 12);

        // The sold tab shows only the state-1 row; coming back to it keeps the sold tab and still
        // shows that one row.
        consignments.findViewById(R.id.rb_sold).performClick();
        Mine.rows(rows, 1);
        assertEquals("野生蜂蜜 已售出", Mine.rowText(rows, 0, R.id.title) + " " + Mine.rowText(rows, 0, R.id.tv_shop_state));
        comeBackFromTheCoinArticle(controller, rows);
        Mine.rows(rows, 1);
        assertEquals("野生蜂蜜 已售出", Mine.rowText(rows, 0, R.id.title) + " " + Mine.rowText(rows, 0, R.id.tv_shop_state));
    }

    /**
     * Taps the coin link, keeps the started article's controller, then pauses and resumes the
     * consignment screen as if returning from it. The wait compares the adapter's data list by
     * identity, so it ends only when the reload puts a new list in the adapter, not when rows
     * change in place.
     */
    private static void comeBackFromTheCoinArticle(ActivityController<MyConsignmentActivity> controller, RecyclerView rows) {
        Mine.tap(controller.get(), R.id.txt_shubiget);
        ActivityController<NewsDetailActivity> article = Mine.started(controller.get(), NewsDetailActivity.class);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) rows.getAdapter();
        List<?> shown = adapter.getData();
        controller.pause().resume();
        StandIn.until(() -> adapter.getData() != shown);
        article.pause().stop().destroy(); // its reading count would go on into later tests
    }

    /** The users this user invited: eleven activated over two pages, and one not; a tab shown again starts again at page 1. */
    @Test
    public void seeMyFriendsActivatedAndNot() {
        // Drops the closing bracket of the seeded users array so more user objects can be appended
        // to it.
        String users = StandIn.table("users");
        StringBuilder table = new StringBuilder(users.substring(0, users.length() - 1));
        // Ids 2 to 12: eleven users invited by user 1 (pid 1) and activated (status 1).
        for (int id = 2; id <= 12; id++) {
            table.append(",{\"id\":").append(id).append(",\"nickname\":\"友").append(id).append("\",\"avatar\":\"/uploads/a/")
                    .append(id).append(".png\",\"pid\":1,\"status\":1}");
        }
        // User 13 is invited by user 1 but not activated; user 14 has pid 2, so it shows in
        // neither of this user's tabs.
        StandIn.table("users", table + ",{\"id\":13,\"nickname\":\"乙\",\"avatar\":\"/uploads/a/13.png\",\"pid\":1,\"status\":0}"
                + ",{\"id\":14,\"nickname\":\"丙\",\"avatar\":\"/uploads/a/14.png\",\"pid\":2,\"status\":0}]");
        FriendActivity friends = Mine.open(Mine.tab(), R.id.friendLayout, FriendActivity.class);
        // The friend lists live in a fragment inside fragment_container; the first page shows ten
        // activated friends with the activated tag.
        assertEquals(R.mipmap.friend_tag_jihuo, tag(friends, 10));
        HomeJobs.pushUp(friends.findViewById(R.id.fragment_container).findViewById(R.id.easylayout));
        tag(friends, 11);

        // Two tabs: activated first, not activated second. The second shows only user 13, with the
        // not-activated tag.
        RecyclerView tabs = Mine.rows(friends, R.id.recyclerview, 2);
        tabs.getChildAt(1).findViewById(R.id.layout).performClick();
        assertEquals(R.mipmap.friend_tag_jihuo_none, tag(friends, 1));
        // Going back to the first tab reloads from page 1: ten rows again, then eleven after
        // pushing up.
        tabs.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(R.mipmap.friend_tag_jihuo, tag(friends, 10));
        HomeJobs.pushUp(friends.findViewById(R.id.fragment_container).findViewById(R.id.easylayout));
        tag(friends, 11);
    }

    /** The friend screen made again by the system (a rotation) shows the activated friends again. */
    @Test
    public void myFriendsShowAgainWhenTheScreenIsMadeAgain() {
        inviteActivated(2);
        // Two activated friends must show before the screen is recreated; afterwards the
        // controller's new activity must show both again.
        ActivityController<FriendActivity> controller = Mine.started(Mine.tab(), R.id.friendLayout, FriendActivity.class);
        tag(controller.get(), 2);
        controller.recreate();
        assertEquals(R.mipmap.friend_tag_jihuo, tag(controller.get(), 2));
    }

    /** While a pull to refresh waits for its reply, the friends shown stay and can be scrolled. */
    @Test
    public void myFriendsScrollWhileTheyRefresh() {
        inviteActivated(10);
        FriendActivity friends = Mine.open(Mine.tab(), R.id.friendLayout, FriendActivity.class);
        tag(friends, 10);
        View shown = friends.findViewById(R.id.fragment_container);
        RecyclerView list = shown.findViewById(R.id.recyclerview);
        // A list 300 pixels tall shows only part of the ten rows, so the scroll below has room to
        // move.
        StandIn.layout(list, 300);
        HomeJobs.pullDown(shown.findViewById(R.id.easylayout));
        list.scrollBy(0, 2000); // before the reply
        // The refresh is over once the pull layout shows its finished label; the ten rows and
        // their tag must still be there.
        StandIn.until(() -> StandIn.find(shown.findViewById(R.id.easylayout), "刷新完成") != null);
        assertEquals(R.mipmap.friend_tag_jihuo, tag(friends, 10));
    }

    /** The first user has invited that many users, all activated. */
    private static void inviteActivated(int count) {
        // Built the same way as above: with count 2, users 2 and 3 are added, both invited by user
        // 1 and activated.
        String users = StandIn.table("users");
        StringBuilder table = new StringBuilder(users.substring(0, users.length() - 1));
        for (int id = 2; id <= count + 1; id++) {
            table.append(",{\"id\":").append(id).append(",\"nickname\":\"友").append(id).append("\",\"avatar\":\"/uploads/a/")
                    .append(id).append(".png\",\"pid\":1,\"status\":1}");
        }
        StandIn.table("users", table + "]");
    }

    /** The tag of the first friend in the list the friend screen shows, once it shows that many. */
    private static int tag(FriendActivity friends, int count) {
        View shown = friends.findViewById(R.id.fragment_container);
        // The fragment's list may be added after the screen starts, so the wait comes before
        // looking it up.
        StandIn.until(() -> shown.findViewById(R.id.recyclerview) != null);
        RecyclerView list = Mine.rows((RecyclerView) shown.findViewById(R.id.recyclerview), count);
        // The resource id Robolectric records for the drawable of row 0's icon, compared against
        // the activated and not-activated mipmaps.
        return shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void seeMyTtcBalanceAndHistory() {
        // Relies on the seed data for user 1: three TTC records and a balance of 25.
        TTCActivity ttc = Mine.open(Mine.tab(), R.id.mine_umi, TTCActivity.class);
        RecyclerView rows = Mine.rows(ttc, R.id.recyclerview, 3);
        assertEquals("25", StandIn.text(ttc, R.id.umied_bj_value));
        assertEquals("好友激活奖励 +10TTC", Mine.rowText(rows, 0, R.id.title) + " " + Mine.rowText(rows, 0, R.id.number));
        assertEquals("兑换商品 -5TTC", Mine.rowText(rows, 1, R.id.title) + " " + Mine.rowText(rows, 1, R.id.number));
    }
}
