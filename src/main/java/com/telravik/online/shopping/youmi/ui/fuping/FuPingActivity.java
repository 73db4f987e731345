/*
 * Builds a tabbed pager of FuPingDetailsFragment pages from a fixed list of six categories.
 * onCreate sets the layout, looks up the pager and the tab bar, then calls initData. initData
 * fills packageList and calls initChannel, which orders the names with checked entries first and
 * unchecked ones after, keeping list order within each group. One fragment is created per name and
 * receives that name under the "yh_id" argument. The fragments and the names go to
 * TabFuPingFragmentAdapter in the same order.
 */
package com.telravik.online.shopping.youmi.ui.fuping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.FuPingTablesInfo;
import com.telravik.online.shopping.youmi.ui.fuping.adapter.TabFuPingFragmentAdapter;
import com.telravik.online.shopping.youmi.ui.fuping.fragment.FuPingDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class FuPingActivity extends FragmentActivity {

    private List<FuPingTablesInfo> packageList = new ArrayList<>();
    private List<String> sortData = new ArrayList<>();
    private TabFuPingFragmentAdapter adapter;

    private ViewPager viewPager;
    private XTabLayout tabLayout;

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (XTabLayout) findViewById(R.id.tabLayout);
    }

    public void initData() {
        // Cleared first so that calling initData again does not duplicate the entries.
        packageList.clear();
        packageList.add(new FuPingTablesInfo("平台精选", "1", true));
        packageList.add(new FuPingTablesInfo("优质大米", "2", false));
        packageList.add(new FuPingTablesInfo("特级面粉", "3", false));
        packageList.add(new FuPingTablesInfo("食用粮油", "4", false));
        packageList.add(new FuPingTablesInfo("瓜果蔬菜", "5", false));
        packageList.add(new FuPingTablesInfo("干货饮料", "6", false));
        initChannel();
    }

    private void initChannel() {
        // Uses two passes. With only the first entry checked, the order stays as listed; if the
        // third entry were also checked, it would move to second place.
        sortData = new ArrayList<>();
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).isCheck()) {
                sortData.add(packageList.get(i).getName());
            }
        }
        for (int i = 0; i < packageList.size(); i++) {
            if (!packageList.get(i).isCheck()) {
                sortData.add(packageList.get(i).getName());
            }
        }

        List<Fragment> fragments = new ArrayList<>();
        if (fragments != null) {
            fragments.clear();
        }
        for (int i = 0; i < sortData.size(); i++) {
            Fragment fragment = new FuPingDetailsFragment();
            Bundle bundle = new Bundle();
            // The argument holds the category name, not the second value given to the
            // FuPingTablesInfo constructor.
            bundle.putString("yh_id", sortData.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        adapter = new TabFuPingFragmentAdapter(fragments, sortData, getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Runs after setAdapter so that the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_ping);
        ButterKnife.bind(this);
        initView();
        initData();
    }
}
