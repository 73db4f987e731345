/*
 * Shows the cart for one shop. startActivity passes the shop id as an intent extra, and initData
 * reads it back. initData then clears the checked flag on every product in the application-wide
 * cart map and copies only this shop's list into a local map. That map and its key list go to
 * GouwucheAdapter, whose click callback marks products checked. The buy button scans the same
 * local map and shows a toast when no product is checked.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.GouwucheAdapter;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GouwucheActivity extends BaseActivity {
    private CustomListView listview;

    private TextView productNum;
    private TextView totle_price;
    private GouwucheAdapter gouwucheAdapter;
    /**
     * Zero means the launching intent carried no shop id.
     */
    private long shopId;

    public static void startActivity(Context context, long shopId) {
        Intent i = new Intent(context, GouwucheActivity.class);
        i.putExtra("shopId", shopId);
        context.startActivity(i);
    }

    private TextView btn_buy;

    @Override
    public int bindLayout() {
        return R.layout.gouwuche;
    }


    @Override
    public void initView(View view) {
        action_title.setText(R.string.gouwuche);
        btn_buy = (TextView) findViewById(R.id.btn_buy);
        productNum = (TextView) findViewById(R.id.productNum);
        totle_price = (TextView) findViewById(R.id.totle_price);
        listview = (CustomListView) findViewById(R.id.listview);

    }

    @Override
    public void initData(Context mContext) {
        // Falls back to 0 when the extra is absent, which the next check treats as no shop.
        shopId = getIntent().getLongExtra("shopId", 0);

        if (shopId == 0) {
            AppManager.getAppManager().finishActivity();
        }
        Map<Long, List<ProductBean>> cheMap;
        // Resets every shop's list, not only this one, so each visit to a cart starts with nothing
        // selected.
        for (Long key : mApplication.getCheMap().keySet()) {
            if (mApplication.getCheMap().get(key) != null) {
                mApplication.getCheMap().put(key, resetMap(mApplication.getCheMap().get(key)));
            }
        }
        // Holds at most the single entry for shopId, so the adapter shows only this shop's
        // products.
        cheMap = new HashMap<>();

        if (mApplication.getCheMap().get(shopId) != null) {
            cheMap.put(shopId, mApplication.getCheMap().get(shopId));
        }

        // Has zero or one element, matching the local map, and gives the adapter its grouping
        // keys.
        List<Long> keys = new ArrayList<>();
        for (Long key : cheMap.keySet()) {
            keys.add(key);
        }

        gouwucheAdapter = new GouwucheAdapter(this, mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean bean, boolean flag) {
                // Marks the clicked product checked only when flag is false; a true flag leaves it
                // as it was.
                if (!flag) bean.setChcked(true);
            }
        });
        listview.setAdapter(gouwucheAdapter);
        // Keys and data are both set before notifyDataSetChanged, so the refresh sees a consistent
        // pair.
        gouwucheAdapter.setKeys(keys);
        gouwucheAdapter.setData(cheMap);
        gouwucheAdapter.notifyDataSetChanged();
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a "select products" toast when isHas finds no checked item.
                if (!isHas(cheMap)) {

                    ToastTool.toastMessage(getContext(), "请选择商品！");
                }
            }

            // Scans each list in the map and returns true at the first checked product; an empty
            // map returns false.
            private boolean isHas(Map<Long, List<ProductBean>> map) {
                for (long key : map.keySet()) {
                    List<ProductBean> products = map.get(key);
                    for (ProductBean productBean : products) {
                        if (productBean.isChcked()) {
                            return true;
                        }
                    }
                }

                return false;
            }
        });
    }

    /**
     * Unchecks each product in place and returns the same list. For example, three checked items
     * come back as the same three items, all unchecked. A null or empty list comes back as null,
     * so the cart map stores null instead of an empty list for that shop.
     */
    private List<ProductBean> resetMap(List<ProductBean> data) {
        if (data != null && data.size() > 0) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                data.get(i).setChcked(false);
            }
        } else {
            data = null;
        }
        return data;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
