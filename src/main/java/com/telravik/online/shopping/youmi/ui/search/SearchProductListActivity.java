/*
 * Product list that searches by the keyword passed in the intent and pages through the results
 * with pull-to-refresh and load-more. Each fetch sends the keyword and page number to searchGoods.
 * mData collects every page shown, while resultData holds only the latest page and decides whether
 * more can be loaded. A refresh resets mPage to 1, which clears mData before the request, and
 * load-more raises mPage by one. Tapping a product opens the login page when no user is logged in
 * and the product detail otherwise; tapping the title goes back to SearchActivity.
 */
package com.telravik.online.shopping.youmi.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.search.adapter.ProductSearchAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.widget.BGAFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 商品列表页面（包含可以搜索）
 */

public class SearchProductListActivity extends BaseActivity {

	private View headView;
	private BGAFlowLayout bgaFlowLayout;
	private LayoutManager layoutManager;
	private RecyclerView recyclerView;
	private ProductSearchAdapter productListAdapter;
	private EasyRefreshLayout easyRefreshLayout;
	private ImageView noDataView;
	/**
	 * The page requested last; only the refresh and load-more handlers change it after the first
	 * fetch.
	 */
	private int mPage = 1;
	/**
	 * Created in initData before the first fetch, because getProductByProductid clears and fills
	 * it.
	 */
	private List<ProductBean> mData = null;
	/**
	 * Holds only the rows of the latest response and is cleared at the start of every request.
	 */
	private List<ProductBean> resultData = new ArrayList<ProductBean>();
	private String keyword;

	public static void startActivity(Context context, String keyword) {
		Intent intent = new Intent(context, SearchProductListActivity.class);
		intent.putExtra("keyword", keyword);
		context.startActivity(intent);
	}

	@Override
	public int bindLayout() {
		return R.layout.product_list;
	}

	@Override
	public void initView(View view) {
		fullWindow();
		action_title.setText("商品列表");
		headView = LayoutInflater.from(getContext()).inflate(R.layout.shoper_list_head, null);
		bgaFlowLayout = (BGAFlowLayout) headView.findViewById(R.id.flowLayout);

		noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
		easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		layoutManager = new LinearLayoutManager(this);
		((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		productListAdapter = new ProductSearchAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
			@Override
			public void onClicked(int state, int code, ProductBean bean, boolean isDismiss) {

				// The login state is checked at tap time, so someone who logs in later can open
				// details without reloading the list.
				if(!UserBean.isLogin(mApplication)){
					LoginActivity.startActivity(getContext());
				}else {
					ProductDetailActivity.startActivity(getContext(),bean,false,2);
					PageAnimationUtil.right_left(getContext());
				}
			}
		});
		recyclerView.setAdapter(productListAdapter);
	}

	@Override
	public void initData(Context context) {
		mData = new ArrayList<ProductBean>();

		Intent intent = getIntent();
		// getStringExtra returns null when the intent carries no "keyword" extra.
		keyword = intent.getStringExtra("keyword");
		getProductByProductid(mPage);
	}

	@Override
	public void initListener() {
		easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
			@Override
			public void onLoadMore() {
				// Requests the page after the last one asked for.
				mPage = mPage + 1;
				getProductByProductid(mPage);
			}

			@Override
			public void onRefreshing() {
				mPage = 1;
				getProductByProductid(mPage);
			}
		});
		action_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.startActivity(getContext());
				PageAnimationUtil.right_left(getContext());
			}
		});
	}

	@Override
	public void resume() {
	}

	@Override
	public void destroy() {
	}

	private void getProductByProductid(int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keywords", keyword);
		params.put("page", page);
		String apiMethod = "/index/searchGoods";
		// Page 1 starts a new result set and drops the earlier pages; any later page appends to
		// them.
		if (page == 1) {
			mData.clear();
		}
		resultData.clear();
		OkHttpGetMethod.getInstance(this).getData(getContext(), "https://shop.example/api", apiMethod, params, new HttpResultInterface() {
			@Override
			public void onHttpSuccess(String result, int code) {
				// Rows are kept only when the transport code is 1 and the body's own code is
				// positive. Any other answer adds nothing but still runs the UI updates below.
				if (code == 1) {
					Gson gson = new Gson();
					ListResponse<ProductBean> listResponse = gson.fromJson(result, new TypeToken<ListResponse<ProductBean>>() {
					}.getType());
					if (listResponse != null) {
						if (listResponse.getCode() > 0) {
							List<ProductBean> list = listResponse.getData();
							if (CollectionUtil.isValid(list)) {
								resultData.addAll(list);
								mData.addAll(list);
							}
						}
					}
				}

				// Page 1 comes from the first load or a pull-to-refresh, so it ends the refresh
				// spinner; any other page closes the load-more footer instead.
				if (page == 1) {
					easyRefreshLayout.refreshComplete();
				} else {
					easyRefreshLayout.closeLoadView();
					recyclerView.scrollToPosition((productListAdapter.getData().size()));
				}

				// fewer than a full page means there is nothing more to load
				if (resultData.size() < 10) {
					// For example, a page of 7 rows, or a failed call that leaves 0, turns
					// load-more off, while a page of 10 leaves it on.
					easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
				} else {
					easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
				}

				// The empty-state image depends on all loaded rows, not just the latest page.
				if (mData.size() > 0) {
					noDataView.setVisibility(View.GONE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
				}

				// The adapter receives the whole accumulated list each time and then redraws.
				productListAdapter.setData(mData);
				productListAdapter.notifyDataSetChanged();
			}
		});
	}
}
