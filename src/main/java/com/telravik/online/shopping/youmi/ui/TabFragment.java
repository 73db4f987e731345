/*
 * Hosts the main four-page pager (home, discover, shop and mine) and keeps a row of four tab
 * labels in step with it. initView finds the pager and the tabs, then initData builds the
 * fragments and the adapter and opens the starting page held in index. That order matters because
 * initData uses viewPager. Tab clicks, swipes and setIndex calls all end in initTab, which
 * recolors the tabs and records the current position in index. Clicking the first tab may also
 * show a home dialog, which stops appearing once the "shopDialogState" preference is stored as 1.
 */
package com.telravik.online.shopping.youmi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.dialog.HomeDialog;
import com.telravik.online.shopping.youmi.ui.discover.DiscoverFragment;
import com.telravik.online.shopping.youmi.ui.home.HomeFragment;
import com.telravik.online.shopping.youmi.ui.mine.MineFragment;
import com.telravik.online.shopping.youmi.ui.shop.ShopFragment;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;

import java.util.ArrayList;

public class TabFragment extends BaseFragment implements View.OnClickListener {

	private ArrayList<Fragment> mFragments;
	private TextView[] mTabArray;
	private ViewPager viewPager;

	private TabFragmentAdapter mAdapter;

	private HomeFragment homeFragment;
	private DiscoverFragment discoverFragment;
	private ShopFragment shopFragment;
	private MineFragment mineFragment;

	private boolean hasrequestdata;
	private HomeDialog mHomeDialog;
	private int mTextNormalColor;
	private int mTextSelectedColor;
	private ArrayList<String> mTitleList = new ArrayList<String>();

	/**
	 * Current page, from 0 to 3; any other value makes the mTabArray lookups throw.
	 */
	private int index = 0;
	private int num = 4;
	private Resources res;

	/**
	 * Before initView has run, viewPager is null, so only the index is stored and initData later
	 * opens that page. After that, the pager and the tabs change at once.
	 */
	public void setIndex(int index) {
		this.index = index;
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
			initTab(index);
			// Switching to page 1 also asks the discover fragment to load its data again.
			if (index == 1 && discoverFragment != null) {
				discoverFragment.getData();
			}
		}
	}

	public TabFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public TabFragment(int index) {
		super();
		this.index = index;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public int bindLayout() {
		return R.layout.fragment_main;
	}

	@Override
	public void initView(View view) {

		res = getResources();
		mTextNormalColor = getResources().getColor(R.color.main_bottom_tab_textcolor_normal);
		mTextSelectedColor = getResources().getColor(R.color.tab_color_light);

		viewPager = $(R.id.tab_pager);

		// num fixes both the number of tabs and the range of valid indexes.
		mTabArray = new TextView[num];

		mTabArray[0] = $(R.id.btn1);
		mTabArray[1] = $(R.id.btn2);
		mTabArray[2] = $(R.id.btn3);
		mTabArray[3] = $(R.id.btn4);

		mTabArray[index].setSelected(true);

		for (int i = 0; i < num; i++) {
			mTabArray[i].setOnClickListener(this);
		}
	}

	@Override
	public void initData(Context mContext) {
		homeFragment = new HomeFragment();
		shopFragment = new ShopFragment();
		mineFragment = new MineFragment();
		discoverFragment = new DiscoverFragment();

		mFragments = new ArrayList<Fragment>();
		mFragments.add(homeFragment);
		mFragments.add(discoverFragment);
		mFragments.add(shopFragment);
		mFragments.add(mineFragment);
		// Four empty titles, one per fragment, so getPageTitle never reads past the end of the
		// list.
		mTitleList.add("");
		mTitleList.add("");
		mTitleList.add("");
		mTitleList.add("");

		mAdapter = new TabFragmentAdapter(getFragmentManager());
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(this.index);
		initTab(this.index);

		// Keeps the highlight correct when the user swipes instead of tapping a tab.
		viewPager.setOnPageChangeListener(new PagerOnPageChangeListener());
	}

	private void initTab(int position) {
		// Every tab is reset first so that only one stays highlighted. For example, moving from 2
		// to 0 clears tab 2 before selecting tab 0.
		for (int i = 0; i < num; i++) {
			mTabArray[i].setSelected(false);
			mTabArray[i].setTextColor(mTextNormalColor);
		}

		mTabArray[position].setSelected(true);
		mTabArray[position].setTextColor(mTextSelectedColor);
		index = position;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			onTabClicked(0);
			// The dialog shows only while the stored state is not 1 and a user is logged in.
			// onClickShopList stores 1, which stops it from appearing again.
			if (PreferencesTool.getInt(getContext(), "shopDialogState") != 1) {
				if (UserBean.isLogin(mApplication)) {
					 mHomeDialog = new HomeDialog();
					 mHomeDialog.show(getChildFragmentManager(), "dialog");
					 mHomeDialog.setmClickListener(new clickListener());
				}
				
			}
			// Playing videos are released when going to pages 0, 2 or 3; going to page 1 leaves
			// them running.
			JzvdStdVideo.releaseAllVideos();
			break;
		case R.id.btn2:
			onTabClicked(1);
			break;
		case R.id.btn3:
			onTabClicked(2);
			JzvdStdVideo.releaseAllVideos();
			break;
		case R.id.btn4:
			onTabClicked(3);
			JzvdStdVideo.releaseAllVideos();
			break;
		default:
			break;
		}
	}

	public void onTabClicked(int index) {
		// The highlight is set right away. If the page changes, onPageSelected calls initTab again
		// with the same position.
		initTab(index);
		viewPager.setCurrentItem(index);
	}

	class clickListener implements HomeDialog.clickListener{

		@Override
		public void onClickShopList() {
			PreferencesTool.putInt(getContext(), "shopDialogState", 1);
			// mHomeDialog is the dialog this listener was attached to in onClick, so it is
			// dismissed before the home page scrolls.
			mHomeDialog.dismiss();
			homeFragment.scrollView();

		}
	}

	public class PagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int postion) {
			initTab(postion);
		}
	}

	class TabFragmentAdapter extends FragmentPagerAdapter {

		public TabFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instances, so each page keeps the same fragment object for as
			// long as mFragments lives.
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitleList.get(position);
		}
	}
	
	
}
