/*
 * Drives the activation goods screen, JihuoActivity, through Robolectric. Each test seeds extra
 * products, opens the screen either from the home image or directly, and pages or refreshes its
 * list. The first test checks that tapping a product starts login while no user is signed in, and
 * starts the product detail with that product once a user is. setUp and tearDown bracket every
 * test, so each one begins after StandIn.start with permissions allowed and ends with all screens
 * closed.
 */
package com.telravik.online.shopping.youmi.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JihuoTest {

    @Before
    public void setUp() {
        StandIn.start();
        HomeJobs.allowPermissions();
    }

    @After
    public void tearDown() {
        HomeJobs.closeAll();
    }

    @Test
    public void activationGoodsPageAndOpenLoginThenTheProduct() {
        HomeJobs.moreProducts(5, 8, "isactive", 1);
        JihuoActivity jihuo = HomeJobs.open(JihuoActivity.class, HomeJobs.fromHome(R.id.img_home));
        RecyclerView goods = jihuo.findViewById(R.id.list);
        HomeJobs.rows(goods, 10);
        // The first page shows 10 rows. Pushing the layout up loads the next page, so 12 rows
        // show, and the row at index 11 carries the suffix 8 that was given to moreProducts.
        HomeJobs.pushUp(jihuo.findViewById(R.id.easylayout));
        HomeJobs.rows(goods, 12);
        assertEquals("野生蜂蜜 8", HomeJobs.text(goods, 11, R.id.title));

        HomeJobs.tapRow(goods, 0, R.id.layout);
        // While signed out, the tap starts LoginActivity instead of the detail screen. The same
        // tap is repeated after signIn to reach the detail.
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
        StandIn.signIn("13800000003");
        HomeJobs.tapRow(goods, 0, R.id.layout);
        Intent product = StandIn.nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("野生蜂蜜", ((ProductBean) product.getSerializableExtra("productBean")).getGoodsname());
        assertEquals(1, product.getIntExtra("produceType", 0));
    }

    @Test
    public void pullingToRefreshEmptiesTheShownGoodsUntilTheyCome_soAScrollThenBindsNoMissingRow() {
        HomeJobs.moreProducts(5, 8, "isactive", 1);
        JihuoActivity jihuo = HomeJobs.open(JihuoActivity.class, new Intent(RuntimeEnvironment.getApplication(), JihuoActivity.class));
        RecyclerView goods = jihuo.findViewById(R.id.list);
        HomeJobs.rows(goods, 10);

        // The refresh empties the shown goods until new ones come. The 2000 px scroll forces rows
        // to bind during that gap, and 10 rows must show again afterwards.
        HomeJobs.pullDown(jihuo.findViewById(R.id.easylayout));
        goods.scrollBy(0, 2000);
        HomeJobs.rows(goods, 10);
    }
}
