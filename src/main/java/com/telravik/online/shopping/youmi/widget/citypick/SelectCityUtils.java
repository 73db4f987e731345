/*
 * Walks the user through three levels as a loop of request and dialog. getData clears the picks
 * and asks for the top level. Each reply either opens a list or ends the pick, and each tap
 * records a name and asks for the level under the tapped item. The names list is the only shared
 * state. Its size is the current depth, which picks the dialog title and decides whether another
 * level is fetched.
 */
package com.telravik.online.shopping.youmi.widget.citypick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.citypick.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省、市、区县：依次从 /person/getArea 取下一级（带上一级的 id），每级在列表对话框里点选，
 * 选完（或某级没有下级）后把 "省 市 区" 写进给定的 TextView
 */
public class SelectCityUtils {

    private static final String DOMAIN = "https://api.shop.example/api";
    private static final String AREA_PATH = "/person/getArea";
    private static final String[] TITLES = {"选择省份", "选择城市", "选择区县"};

    private final Activity activity;
    private final TextView textView;
    /** 已选的各级名称 */
    private final List<String> names = new ArrayList<>();

    public SelectCityUtils(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    /**
     * 取省份列表并开始选择
     */
    public void getData() {
        // Clearing first lets one instance run a fresh pick; stale names would shift the depth and
        // the titles.
        names.clear();
        loadLevel(null);
    }

    /** 取 parent 的下一级；parent 为 null 时取省份 */
    private void loadLevel(final ProvinceBean parent) {
        Map<String, Object> map = new HashMap<>();
        if (parent != null) {
            map.put("id", parent.getId());
        }
        OkHttpGetMethod.getInstance(activity).getData(activity, DOMAIN, AREA_PATH, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                List<ProvinceBean> list = null;
                // Transport code 1, a non-empty body and a positive server code are all needed;
                // otherwise list stays null.
                if (code == 1 && StringUtil.isVale(result)) {
                    ListResponse<ProvinceBean> response = new Gson().fromJson(result,
                            new TypeToken<ListResponse<ProvinceBean>>() {
                            }.getType());
                    if (response != null && response.getCode() > 0) {
                        list = response.getData();
                    }
                }
                // A level with no children ends the pick here: an empty reply after two picks
                // falls to finish and writes just "province city", while a failed first level
                // shows the toast instead.
                if (list != null && !list.isEmpty() && names.size() < TITLES.length) {
                    showList(list);
                } else if (names.isEmpty()) {
                    ToastTool.toastMessage(activity, "获取地区失败，请稍后再试");
                } else {
                    finish();
                }
            }
        });
    }

    private void showList(final List<ProvinceBean> list) {
        // A reply arriving after the activity began finishing opens no dialog and leaves the
        // TextView unchanged.
        if (activity.isFinishing()) {
            return;
        }
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.get(i).getName();
        }
        // The caller only gets here with 0 to 2 names, so the title index stays in range.
        new AlertDialog.Builder(activity)
                .setTitle(TITLES[names.size()])
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProvinceBean bean = list.get(which);
                        names.add(bean.getName());
                        if (names.size() < TITLES.length) {
                            loadLevel(bean);
                        } else {
                            finish();
                        }
                    }
                })
                .show();
    }

    /** 把已选的各级名称用空格连起来写进 TextView */
    private void finish() {
        // Only reached with at least one name; names {"A","B"} become "A B".
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(name);
        }
        textView.setText(text.toString());
    }
}
