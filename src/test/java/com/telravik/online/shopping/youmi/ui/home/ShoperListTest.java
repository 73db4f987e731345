/*
 * Tests the store list reached from home grid cell 9, and a store's own page, using Robolectric
 * shadows for permissions and location. Location permission is denied first, so distances start
 * empty. The permission request that the list starts for result is then answered by allowInDialog,
 * after which each row shows its distance from a fixed network location. A row tap passes its
 * ShoperBean to ShopActivity, whose goods list reloads per category. A second test pulls to
 * refresh and scrolls while the list is refilling.
 */
package com.telravik.online.shopping.youmi.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.ShoperBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShoperListTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        HomeJobs.closeAll();
    }

    /** The system's permission dialog, answered "allow" for all it asks. */
    private static void allowInDialog(Activity activity, Intent ask) {
        // Builds the result that a permission request returns: the same names plus a results array
        // of zeros. Zero equals PackageManager.PERMISSION_GRANTED, so every entry reads as
        // granted; for two location permissions the array is {0, 0}. The names are also granted in
        // the shadow application first, so permission checks made inside the callback pass as
        // well.
        String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void storesShowTheirDistanceOnceLocationIsAllowed_andAStoreShowsItsGoodsByCategory() {
        // Grants the permissions that setup needs; the two location permissions are denied again
        // after home opens.
        HomeJobs.allowPermissions();
        HomeJobs.moreRows("experience_stores", 9, "tydname");
        HomeFragment home = HomeJobs.openHome();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // This is a fixed last-known network location. The expected distances of 4.5km and 11.8km
        // for the first two stores are measured from this point.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        GridView grid = home.getView().findViewById(R.id.gridview);
        // All ten grid cells must be bound before cell 9 is tapped.
        StandIn.until(() -> grid.getAdapter().getCount() == 10);
        HomeJobs.tapCell(grid, 9, R.id.layout);
        ShoperListActivity stores = HomeJobs.open(ShoperListActivity.class, StandIn.nextStarted());
        RecyclerView list = stores.findViewById(R.id.recyclerview);
        HomeJobs.rows(list, 10);
        HomeJobs.pushUp(stores.findViewById(R.id.easylayout));
        HomeJobs.rows(list, 12);
        assertEquals("天天云市·国贸店 9", HomeJobs.text(list, 11, R.id.city));
        assertEquals("天天云市·国贸店", HomeJobs.text(list, 0, R.id.city));
        // While location is denied, the distance shows as an empty string.
        assertEquals("", HomeJobs.text(list, 0, R.id.distance));

        // The list asks for location permission through an activity started for result, which the
        // shadow records so it can be answered.
        ShadowActivity.IntentForResult ask = shadowOf(stores).getNextStartedActivityForResult();
        allowInDialog(stores, ask.intent);
        // Lets the permission result, and the work it triggers, run before the distances are read.
        HomeJobs.settle();
        assertEquals("4.5km", HomeJobs.text(list, 0, R.id.distance));
        assertEquals("11.8km", HomeJobs.text(list, 1, R.id.distance));

        HomeJobs.tapRow(list, 0, R.id.layout);
        Intent open = StandIn.nextStarted();
        // The first row is the store with id 1, and its name and address then show on the shop
        // page.
        assertEquals(1, ((ShoperBean) open.getSerializableExtra("shoperBean")).getId());
        ShopActivity shop = HomeJobs.open(ShopActivity.class, open);
        assertEquals("天天云市·国贸店", ((TextView) shop.findViewById(R.id.name)).getText().toString());
        assertEquals("北京市朝阳区建国门外大街1号", ((TextView) shop.findViewById(R.id.address)).getText().toString());
        // Waits until the store's avatar path has been requested.
        StandIn.until(() -> HomeJobs.served("/uploads/store/avatar1.png"));
        RecyclerView goods = shop.findViewById(R.id.recyclerview);
        HomeJobs.rows(goods, 3);
        assertEquals("有机大米5kg", HomeJobs.text(goods, 0, R.id.title));

        ListView categories = shop.findViewById(R.id.listview);
        // The third category has no goods, so the empty marker shows and the adapter holds zero
        // items.
        categories.getChildAt(2).findViewById(R.id.text).performClick();
        StandIn.until(() -> shop.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, goods.getAdapter().getItemCount());
    }

    @Test
    public void pullingToRefreshEmptiesTheShownStoresUntilTheyCome_soAScrollThenBindsNoMissingRow() {
        HomeJobs.allowPermissions();
        HomeJobs.moreRows("experience_stores", 9, "tydname");
        ShoperListActivity stores = HomeJobs.open(ShoperListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoperListActivity.class));
        RecyclerView list = stores.findViewById(R.id.recyclerview);
        HomeJobs.rows(list, 10);

        // Refreshes, then scrolls 2000 px while the new stores are still on the way; 10 rows must
        // show again afterwards.
        HomeJobs.pullDown(stores.findViewById(R.id.easylayout));
        list.scrollBy(0, 2000);
        HomeJobs.rows(list, 10);
    }
}
