/*
 * Lists the products of one category, with a horizontal row of subtype tabs above a vertical
 * product list that supports pull-to-refresh. initData reads the ProductType extra and calls
 * getProduceByType. That method loads the subtypes, builds the tab adapter and then loads page 1
 * for the first subtype. Tab clicks, pull-to-refresh and load-more all lead into
 * getProductByProductid, which reads the shared mTypeId and mPage and collects results in mData.
 * Tapping a product opens its detail page when the user is logged in, and the login screen
 * otherwise.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.ProductTypeBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.ProductRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private ProductRecycleAdapter productListAdapter;
	private ProductType productType;

	private RecyclerView recyType;

	/**
	 * The next page to request. Refresh and tab changes reset it to 1, and it is incremented
	 * before each load-more request.
	 */
	private int mPage = 1;
	/**
	 * Position of the highlighted tab; the tab adapter compares each row's position with it when
	 * binding.
	 */
	private int mTypeIndex;
	private int mTypeId;
	private ImageView noDataView;
	private EasyRefreshLayout easyRefreshLayout;



	public static void startActivity(Context context,ProductType productType) {
		Intent i = new Intent(context, ProductListActivity.class);
		i.putExtra("productType",productType);
		context.startActivity(i);
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_product_list;
	}

	@Override
	public void initView(View view) {
		fullWindow();
		noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
		easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		recyType = (RecyclerView) view.findViewById(R.id.recy_type);
		layoutManager = new LinearLayoutManager(this);
		((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		productListAdapter = new ProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
			@Override
			public void onClicked(int state, int code, ProductBean bean, boolean flag) {
				// Login is checked on every tap, so after the user logs in, the next tap opens the
				// detail page.
				if (UserBean.isLogin(mApplication)) {
					ProductDetailActivity.startActivity(getContext(), bean, false, 2);
					PageAnimationUtil.right_left(getContext());
				} else {
					LoginActivity.startActivity(getContext());
				}
			}
		});
		recyclerView.setAdapter(productListAdapter);


	}

	@Override
	public void fullWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// Runs on all versions: the action bar background gets alpha 0, so it is fully
		// transparent.
		action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
	}

	@Override
	public void initData(Context context) {
		// mData must exist before getProductByProductid runs, because that method clears it and
		// appends to it without a null check.
		mData = new ArrayList<>();
		productType = (ProductType)getIntent().getSerializableExtra("productType");
		if (productType == null) {
			AppManager.getAppManager().finishActivity();
			return;
		}
		action_title.setText(productType.getCategory_name());
		getProduceByType();
	}

	private void getProduceByType() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("type",productType.getId());
		// Subtypes are always fetched with the page fixed at 1.
		map.put("page",1);
		OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/index/getTwoTypeGoods", map, new HttpResultInterface() {
			@Override
			public void onHttpSuccess(String result, int code) {
				ModelResponse<ProductTypeBean> data = new Gson().fromJson(result, new TypeToken<ModelResponse<ProductTypeBean>>(){}.getType());
				// typelist is null when the response or its data is missing; the adapter is still
				// built, and mTypeId falls back to 0 below.
				List<ProductTypeBean.Typelist> typelist = data != null && data.getData() != null ? data.getData().typelist : null;
				BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<ProductTypeBean.Typelist>(getContext(), typelist, R.layout.story_tab) {
					@Override
					protected void convert(BaseViewHolder helper, ProductTypeBean.Typelist item) {
						helper.setText(R.id.name, item.category_name);
						TextView textView = (TextView) helper.getView(R.id.name);
						ImageView line = (ImageView) helper.getView(R.id.line);
						// Only the row whose position equals mTypeIndex is drawn bold with its
						// underline visible, so calling notifyDataSetChanged after a click moves
						// the highlight.
						if (mTypeIndex == helper.getAdapterPosition()) {
							textView.setTextColor(getResources().getColor(R.color.tab_color_light));
							textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
							line.setVisibility(View.VISIBLE);
						} else {
							textView.setTextColor(getResources().getColor(R.color.tab_color_normal));
							textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
							line.setVisibility(View.INVISIBLE);
						}
					}
				};
				adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						mTypeIndex = position;
						// Reads from the typelist captured when the adapter was built. The id
						// chosen here drives every later product request until another tab is
						// clicked.
						mTypeId = typelist.get(mTypeIndex).id;
						adapter.notifyDataSetChanged();
						mPage = 1;
						getProductByProductid(mPage);
					}

				});
				LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL) ;
				recyType.setLayoutManager(layoutManager);
				recyType.setAdapter(adapter);
				// Defaults to the first subtype, which matches mTypeIndex's initial 0, so the
				// first tab appears selected and its products load.
				mTypeId = CollectionUtil.isValid(typelist) ? typelist.get(0).id : 0;
				getProductByProductid(mPage);
			}
		});
	}

	@Override
	public void initListener() {
		easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
			@Override
			public void onLoadMore() {
				mPage++;
				getProductByProductid(mPage);
			}

			@Override
			public void onRefreshing() {
				mPage=1 ;
				getProductByProductid(mPage);
			}
		});
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	private List<ProductBean> mData= null;

	private List<ProductBean> resultData = new ArrayList<>();

	private void getProductByProductid(int page) {
		Map<String, Object> map = new HashMap<>();
		map.put("typeid", mTypeId);
		map.put("page", page);
		// Page 1 replaces the collected list; later pages append to it.
		if (page == 1) {
			mData.clear();
		}
		// resultData holds only this request's items and is used below to decide whether more
		// pages exist.
		resultData.clear();
		OkHttpGetMethod.getInstance(this).getData(getContext(),"https://shop.example/api", "/index/getTwoList", map, (result, code) -> {
			// The body is parsed only when code is 1 and the response code is positive. Otherwise
			// nothing is added, but the spinners, the load-more mode and the empty view are still
			// updated.
			if (code == 1) {
				ListResponse<ProductBean> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<ProductBean>>() {
				}.getType());
				if (listResponse != null && listResponse.getCode() > 0) {
					List<ProductBean> list = listResponse.getData();
					if (CollectionUtil.isValid(list)) {
						resultData.addAll(list);
						mData.addAll(list);
					}
				}
			}

			// Ends whichever spinner started the request: the refresh spinner for page 1 and the
			// load-more spinner otherwise. After a load-more, the list scrolls to the position
			// equal to the adapter's current item count.
			if (page == 1) {
				easyRefreshLayout.refreshComplete();
			} else {
				easyRefreshLayout.closeLoadView();
				recyclerView.scrollToPosition(productListAdapter.getData().size());
			}
			//判断是否显示加载更多
			if (resultData.size() < 10) {
				// A response with fewer than 10 items is taken as the last page: 7 items turn
				// load-more off, while exactly 10 leave it on.
				easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
			} else {
				easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
			}
			//判断数据是否为0
			if (mData.size() > 0) {
				// The empty image replaces the list only when all of mData is empty, not just when
				// the latest page is empty.
				noDataView.setVisibility(View.GONE);
				easyRefreshLayout.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				easyRefreshLayout.setVisibility(View.GONE);
			}
			//刷新列表
			productListAdapter.setData(mData);
			productListAdapter.notifyDataSetChanged();
		});
	}

}
