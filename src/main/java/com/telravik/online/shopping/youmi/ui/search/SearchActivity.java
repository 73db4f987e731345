/*
 * Search page that keeps a history of past keywords, lists it with a FilterListAdapter, and opens
 * SearchProductListActivity for a keyword typed into the box or tapped in the history. The history
 * lives in searchResponse and is restored from and saved to the application cache under
 * "secrch_cache". It is mirrored in the set field, so a keyword already present is not added
 * again. The history tap and the action_right button share the same steps: insert a new keyword at
 * the front, save, and rebuild the adapter and the set through resetSet.
 */
package com.telravik.online.shopping.youmi.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.SearchResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * 搜索
 */

public class SearchActivity extends BaseActivity {

	private ListView listView;
	private SearchResponse searchResponse = null;
	private FilterListAdapter adapter;
	private EditText searchEdit;

	private FilterPopupWindow filterPopupWindow;
	/**
	 * Mirrors the history list for the duplicate check; resetSet refills it after each change.
	 */
	private Set<String> set = new HashSet<String>();

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int bindLayout() {
		return R.layout.search;
	}

	@Override
	public void initView(View view) {
		fullWindow();
		action_title.setText("商品列表");
		// initData replaces this with the cached response when one can be read.
		searchResponse = new SearchResponse();

		searchEdit = (EditText) findViewById(R.id.search);
		listView = (ListView) findViewById(R.id.listview);

		adapter = new FilterListAdapter(getContext(), new OnClickLisetener<String>() {
			@Override
			public void onClicked(int pose, int code, String bean, boolean isDismiss) {
				if (StringUtil.isVale(bean)) {
					// A keyword already in the history keeps its place and is not saved again, but
					// the search still opens.
					if (!set.contains(bean)) {
						searchResponse.getData().add(0, bean);
						mApplication.saveObject(searchResponse, "secrch_cache");
						resetSet(searchResponse.getData());
					}
					SearchProductListActivity.startActivity(getContext(), bean);
					PageAnimationUtil.right_left(getContext());
				}
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	public void initData(Context context) {
		// resetSet uses adapter, so this depends on initView having run first.
		if (mApplication.isReadDataCache("secrch_cache")) {
			SearchResponse response = (SearchResponse) mApplication.readObject("secrch_cache");
			if (response != null) {
				searchResponse = response;
				List<String> list = searchResponse.getData();
				if (list != null) {
					resetSet(list);
				}
			}
		}
	}

	@Override
	public void initListener() {
		action_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = searchEdit.getText().toString().trim();

				if (StringUtil.isVale(title)) {
					// For example, typing "shoes" with a history of [hat] stores [shoes, hat],
					// while typing "hat" leaves the history unchanged.
					if (!set.contains(title)) {
						searchResponse.getData().add(0, title);
						mApplication.saveObject(searchResponse, "secrch_cache");
						resetSet(searchResponse.getData());
					}
					SearchProductListActivity.startActivity(getContext(), title);
					PageAnimationUtil.right_left(getContext());
				}
			}
		});
	}

	@Override
	public void resume() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * A null list leaves both the adapter and the set as they were. The adapter receives this same
	 * list object, so it shows the history directly.
	 */
	private void resetSet(List<String> list) {
		if (list != null) {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			set.clear();
			if (list.size() > 0) {
				for (String value : list) {
					set.add(value);
				}
			}
		}
	}
}
