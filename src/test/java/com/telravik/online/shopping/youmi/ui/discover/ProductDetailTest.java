/*
 * Checks the product detail screen, reached from the Discover feed or from a flash sale. Tests
 * shape server data with StandIn and ShopSteps, open the page through productFromFeed or by
 * tapping through screens with next, then poll with StandIn.until for text the page loads
 * asynchronously before asserting. The cases cover prices and stock, pictures and reviews, coins
 * for staying on the page, favourites and sharing, the delivery address, service and supplier
 * links, and the flash-sale countdown. tearDown closes every screen a test opened.
 */
package com.telravik.online.shopping.youmi.ui.discover;

import static com.telravik.online.shopping.youmi.StandIn.nextStarted;
import static com.telravik.online.shopping.youmi.StandIn.rows;
import static com.telravik.online.shopping.youmi.StandIn.tap;
import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.freshImages;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.mainScreen;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.next;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.productFromFeed;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.products;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.quickCoins;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.served;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.shop.ShopSteps;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.limit.BuyLimitActivity;
import com.telravik.online.shopping.youmi.ui.limit.BuyLimitTest;
import com.telravik.online.shopping.youmi.ui.mine.AddressListActivity;
import com.telravik.online.shopping.youmi.ui.mine.ShubiDialogActivity;
import com.telravik.online.shopping.youmi.ui.mine.serviceCenter.ServiceActivity;
import com.telravik.online.shopping.youmi.ui.mine.supplier.SupplierActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        ShopSteps.closeScreens();
    }

    @Test
    public void pageShowsTheProductAndItsReviewsAndStayingEarnsCoins() {
        long uid = StandIn.signIn("13800000001").getId();
        freshImages();
        // firstPicture holds how many times the first picture's path has been served before the
        // page opens. After a second of looper time a later request must raise that count.
        long firstPicture = served("/uploads/goods/3-1.png");
        ProductDetailActivity page = productFromFeed();
        StandIn.until(() -> "云南普洱茶".equals(text(page, R.id.tv_product_name)));
        assertEquals("41", text(page, R.id.tiyanjia));
        assertEquals("32.8", text(page, R.id.pifajia));
        // Sales and stock are joined into one line with two spaces between them, so spacing
        // changes break this check.
        assertEquals("累计销量：33件  库存：109件", text(page, R.id.tv_shangping_xiaoliang));
        assertEquals("云南普洱茶，产地直供，品质保证。", text(page, R.id.tv_product_discription));
        assertEquals("赠8批发额度", text(page, R.id.tv_tejia_tip));
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_time).getVisibility());
        assertEquals("1/3", text(page, R.id.tv_play_num));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.until(() -> served("/uploads/goods/3-1.png") > firstPicture);
        // The label list must hold exactly two entries for this product.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_lable)).getAdapter().getItemCount());

        // Tapping the reviews header hides the detail web view and shows the review panel, whose
        // title carries the review count of 2.
        tap(page.findViewById(R.id.pingjia_rl));
        assertEquals(View.GONE, page.findViewById(R.id.xiangqiang_web).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pingjia_all_rl).getVisibility());
        assertEquals("评价 （2）", text(page, R.id.pingjia_num_tv));
        RecyclerView reviews = page.findViewById(R.id.pingjia_fenlei_recycler);
        StandIn.until(() -> reviews.getChildCount() == 2);
        View newest = reviews.getChildAt(0);
        // The newest review comes first, and the reviewer's phone number shows with its middle
        // four digits masked.
        assertEquals("138****0002", ((TextView) newest.findViewById(R.id.name_comment)).getText().toString());
        assertEquals("包装很好，发货快。", ((TextView) newest.findViewById(R.id.comment_content)).getText().toString());

        quickCoins(page);
        StandIn.until(() -> "已获得".equals(text(page, R.id.txt_percent)));
        assertTrue(started(ShubiDialogActivity.class));
        JsonObject coins = rows("coin_records").get(0).getAsJsonObject();
        assertEquals(uid, coins.get("uid").getAsLong());
        // Staying on the detail page records type 1 for product 3, where watching in the feed
        // records type 4.
        assertEquals(1, coins.get("type").getAsInt());
        assertEquals(3, coins.get("source_id").getAsInt());
    }

    @Test
    public void aProductWithoutAWholesalePriceOffersOnlyItsOtherPrice() {
        StandIn.signIn("13800000001");
        // An empty pifaprice string must hide the wholesale buy button while the other buy button
        // stays visible.
        products(p -> p.addProperty("pifaprice", ""));
        ProductDetailActivity page = productFromFeed();
        StandIn.until(() -> "云南普洱茶".equals(text(page, R.id.tv_product_name)));
        assertEquals(View.GONE, page.findViewById(R.id.bt_buy_pifa).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_buy_tiyan).getVisibility());
    }

    @Test
    public void theDetailReachesItsWebViewWholeWithColoursAndPercentages() {
        StandIn.signIn("13800000001");
        String detail = "<p style=\"color:#e4393c\">100%纯正普洱</p><p>产地直供</p>";
        // The markup contains both "#" and "%", and must reach the WebView unchanged.
        products(p -> p.addProperty("goodsdetail", detail));
        ProductDetailActivity page = productFromFeed();
        StandIn.until(() -> "云南普洱茶".equals(text(page, R.id.tv_product_name)));
        // markup handed over as is (loadData without an encoding would read "#" as the end of it)
        assertEquals(detail, shadowOf((WebView) page.findViewById(R.id.xiangqiang_web)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void favouriteAndShareTheProduct() {
        long uid = StandIn.signIn("13800000001").getId();
        // The existing follow row makes the icon start favourited; the test polls because that
        // state arrives asynchronously.
        StandIn.table("follows", "[{\"id\":1,\"uid\":" + uid + ",\"goodsid\":3}]");
        ProductDetailActivity page = productFromFeed();
        ImageView icon = page.findViewById(R.id.iv_sc);
        StandIn.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_ysc);

        // The first tap removes the follow and the second adds it back for goodsid 3. Waiting on
        // each toast makes each check run only after its request has finished.
        tap(page.findViewById(R.id.ll_sc));
        StandIn.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_wsc, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0, rows("follows").size());
        tap(page.findViewById(R.id.ll_sc));
        StandIn.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_ysc, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(3, rows("follows").get(0).getAsJsonObject().get("goodsid").getAsInt());

        // Sharing from the detail page uses the same dialog and chooser as the feed; here the text
        // must begin with the name and a newline.
        tap(page.findViewById(R.id.msg_icom));
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share.findViewById(R.id.share_wx));
        Intent chooser = nextStarted();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("云南普洱茶\n") && text.endsWith("https://shop.example/share/index.html"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSigningInTheFavouriteAsksToSignIn() {
        // With no user signed in, the favourite control only opens LoginActivity.
        ProductDetailActivity page = productFromFeed();
        tap(page.findViewById(R.id.ll_sc));
        assertTrue(started(LoginActivity.class));
    }

    @Test
    public void theAddressPickedInTheListIsShownOnThePage() {
        long uid = StandIn.signIn("13800000001").getId();
        // Of the two addresses, the one with is_default 1 is shown on arrival, as receive_address
        // and detail_address joined by a space.
        StandIn.table("addresses", "[{\"id\": 1, \"uid\": " + uid + ", \"receive_name\": \"张三\", \"receive_mobile\": \"13800000001\", "
                + "\"receive_address\": \"广东省 广州市 天河区\", \"detail_address\": \"体育西路1号\", \"is_default\": 1}, "
                + "{\"id\": 2, \"uid\": " + uid + ", \"receive_name\": \"李四\", \"receive_mobile\": \"13800000002\", "
                + "\"receive_address\": \"广东省 深圳市 南山区\", \"detail_address\": \"科技园2号\", \"is_default\": 0}]");
        ProductDetailActivity page = productFromFeed();
        StandIn.until(() -> "广东省 广州市 天河区 体育西路1号".equals(text(page, R.id.select_dizhi)));

        tap(page.findViewById(R.id.select_addrees_rl));
        AddressListActivity list = next(AddressListActivity.class);
        RecyclerView addresses = list.findViewById(R.id.recyclerview);
        StandIn.until(() -> addresses.getChildCount() == 2);
        // Picking the second row closes the list at once and writes its address back onto the page
        // still open beneath it.
        tap(addresses.getChildAt(1).findViewById(R.id.layout));
        assertTrue(list.isFinishing());
        assertEquals("广东省 深圳市 南山区 科技园2号", text(page, R.id.select_dizhi));
    }

    @Test
    public void customerServiceAndTheSupplierOpenFromTheProduct() {
        StandIn.signIn("13800000001");
        // Only product 3 is marked is_supp, and its page must show the supplier layout.
        products(p -> p.addProperty("is_supp", p.get("id").getAsInt() == 3 ? 1 : 0));
        ProductDetailActivity page = productFromFeed();
        tap(page.findViewById(R.id.ll_kf));
        // next only checks that ServiceActivity started; the test then keeps tapping the same
        // detail page.
        next(ServiceActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_supplier).getVisibility());
        tap(page.findViewById(R.id.tv_check));
        next(SupplierActivity.class);
    }

    @Test
    public void aFlashSaleProductShowsItsSaleAndCountsDown() {
        StandIn.signIn("13800000001");
        ViewGroup grid = mainScreen().findViewById(R.id.gridview);
        StandIn.until(() -> grid.getChildCount() > 0);
        // The sale is reached from the first cell of the home grid, and the product from the first
        // item of the sale list.
        tap(grid.getChildAt(0).findViewById(R.id.layout));
        BuyLimitActivity sale = next(BuyLimitActivity.class);
        RecyclerView goods = BuyLimitTest.goods(sale);
        StandIn.until(() -> goods.getChildCount() > 0);
        tap(goods.getChildAt(0).findViewById(R.id.layout));
        ProductDetailActivity page = next(ProductDetailActivity.class);
        StandIn.until(() -> "有机大米5kg".equals(text(page, R.id.tv_product_name)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.qinggopu_rl).getVisibility());
        // For a sale item the sale price fills the wholesale price field, and the sold and
        // remaining counts share one line.
        assertEquals("18.8", text(page, R.id.pifajia));
        assertEquals("已抢:30件  仅剩：103件", text(page, R.id.yiqianggou));
        // The countdown fields start at 0 and 1. After 71 seconds of looper time the countdown row
        // is hidden and the remaining-time view shows instead.
        assertEquals("0", text(page, R.id.shi_tv));
        assertEquals("1", text(page, R.id.fen_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        assertEquals(View.GONE, page.findViewById(R.id.shijian_li).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.shengyu_shijian).getVisibility());
    }
}
