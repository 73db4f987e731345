/*
 * Runs a three-column cascading picker. initData fills the first column from /person/getArea with
 * no id. A tap in column one or two does four things: it records that item's name in addressBean,
 * highlights the item, empties every column below it, and requests that item's children by id into
 * the next column. A tap in column three records the last name, saves all three names to
 * preferences under "sheng", "shi" and "qu", posts addressBean on the default EventBus and closes
 * the screen. addressBean and the three adapters are the state shared by the click handlers and
 * getData.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.AddressBean;
import com.telravik.online.shopping.youmi.model.ShiBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.adapter.ShiListAdapter;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CityActivity extends BaseActivity {

    /**
     * Starts the picker with no extras. Its choice leaves only through preferences and the
     * EventBus post, never through an activity result.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, CityActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * There is one adapter per column. setLastPosition marks the tapped row and is reset to -1
     * whenever that column is emptied.
     */
    private ShiListAdapter adapter1;
    private ShiListAdapter adapter2;
    private ShiListAdapter adapter3;
    private ListView listView1, listView2, listView3;

    @Override
    public int bindLayout() {
        return R.layout.shengshi;
    }

    @Override
    public void initView(View view) {
        // Each click handler overwrites only its own field of this bean. The lower fields keep
        // their old names until the user taps in those columns again.
        addressBean = new AddressBean();
        action_fav.setVisibility(View.GONE);
        action_share.setVisibility(View.GONE);
        listView1 = (ListView) findViewById(R.id.listview1);
        listView2 = (ListView) findViewById(R.id.listview2);
        listView3 = (ListView) findViewById(R.id.listview3);
        loding = (LinearLayout) findViewById(R.id.loading);
        action_title.setText("选择城市");
        adapter1 = new ShiListAdapter(this, new OnClickLisetener<ShiBean>() {
            @Override
            public void onClicked(int position, int action, ShiBean info, boolean value) {
                addressBean.setEname(info.getName());

                adapter1.setLastPosition(position);
                adapter1.notifyDataSetChanged();

                // Both lower columns are emptied before the request, so children of the previous
                // pick cannot be tapped while the new list loads.
                adapter2.getData().clear();
                adapter2.setLastPosition(-1);
                adapter2.notifyDataSetChanged();

                adapter3.getData().clear();
                adapter3.setLastPosition(-1);
                adapter3.notifyDataSetChanged();

                // Every level uses the same endpoint. Only the id of the tapped item differs
                // between requests.
                getData("/person/getArea", adapter2, info);
            }
        });
        listView1.setAdapter(adapter1);
        adapter2 = new ShiListAdapter(this, new OnClickLisetener<ShiBean>() {
            @Override
            public void onClicked(int position, int action, ShiBean info, boolean value) {
                addressBean.setIname(info.getName());

                adapter2.setLastPosition(position);
                adapter2.notifyDataSetChanged();

                adapter3.getData().clear();
                adapter3.setLastPosition(-1);
                adapter3.notifyDataSetChanged();

                getData("/person/getArea", adapter3, info);
            }
        });
        listView2.setAdapter(adapter2);
        adapter3 = new ShiListAdapter(this, new OnClickLisetener<ShiBean>() {
            @Override
            public void onClicked(int position, int action, ShiBean info, boolean value) {
                addressBean.setCname(info.getName());
                adapter3.setLastPosition(position);
                adapter3.notifyDataSetChanged();
                // The names are written before finishing, so a screen that reads these keys when
                // it resumes sees the new choice.
                PreferencesTool.putString(getContext(), "sheng", addressBean.getEname());
                PreferencesTool.putString(getContext(), "shi", addressBean.getIname());
                PreferencesTool.putString(getContext(), "qu", addressBean.getCname());
                EventBus.getDefault().post(addressBean);
                AppManager.getAppManager().finishActivity();
                PageAnimationUtil.downd(getContext());

            }
        });
        listView3.setAdapter(adapter3);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Context mContext) {
        // The top column is requested with a null info, so no id parameter is sent.
        getData("/person/getArea", adapter1, null);
    }

    /**
     * getData empties the target column at once. It fills the column only if all of these hold:
     * the HTTP code is positive, the body passes StringUtil.isVale, the parsed code is positive
     * and the list has at least one item. Otherwise the column stays empty with no message; for
     * example, a parsed code of 0 leaves it blank.
     */
    private void getData(String url, final ShiListAdapter adapter, ShiBean info) {
        loding.setVisibility(View.GONE);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        Map<String, Object> maps = new HashMap<>();
        if (info != null) {
            maps.put("id", info.getId());
        }
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", url, maps, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String data, int code) {
                loding.setVisibility(View.GONE);
                if (code > 0 && StringUtil.isVale(data)) {
                    // The anonymous TypeToken subclass gives Gson the full ListResponse<ShiBean>
                    // type, which erasure would otherwise lose.
                    ListResponse<ShiBean> response = new Gson().fromJson(data, new TypeToken<ListResponse<ShiBean>>() {
                    }.getType());
                    if (response.getCode() > 0) {
                        List<ShiBean> daos = response.getData();
                        if (daos != null && daos.size() > 0) {
                            adapter.setData(daos);
                            adapter.notifyDataSetChanged();
                        }
                    }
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

    private LinearLayout loding;
    private AddressBean addressBean;
}
