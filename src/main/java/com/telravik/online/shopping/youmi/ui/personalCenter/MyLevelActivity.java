/*
 * Shows the signed-in user's name, avatar and membership level, and draws a five-step level track
 * above a row of level labels. initView reads the cached user, and initData sends that user's
 * token in a GET request to the level endpoint; the success callback passes the parsed response to
 * initRevyView. initRevyView reads the level and avatar from the user info JSON stored in
 * preferences under userInfoResult and keeps the level in myLevel. It then builds two horizontal
 * lists over the same five labels: one whose icons mark reached, current and remaining steps from
 * myLevel, and one that shows only the label text.
 */
package com.telravik.online.shopping.youmi.ui.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.bean.LevelBean;
import com.telravik.online.shopping.youmi.ui.mine.bean.UserInfoBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLevelActivity extends BaseActivity {


    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.recy_level)
    RecyclerView recyLevel;
    @BindView(R.id.recy_level_con)
    RecyclerView recyLevelCon;

    private UserBean userBean;
    /**
     * Level labels in rank order; index i holds the label for level i + 1, and the array length
     * fixes the five-step track.
     */
    private String[] data = {"普通用户", "会员", "创客", "体验店主", "事业合伙人"};
    /**
     * Level read from the cached user info; stays 0 when that info or its data is missing, and the
     * icon adapter reads it on every bind.
     */
    private int myLevel ;
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyLevelActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_level;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.my_level);

        // initData needs userBean for the request token, so it must be assigned here before
        // initData runs.
        userBean = UserBean.getUser(mApplication);
        tvUserName.setText(userBean.getNickname());
    }

    @Override
    public void initData(Context mContext) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/person/getLevel", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {

                Log.i(TAG, "onHttpSuccess: " + result);
                LevelBean levelBean = new Gson().fromJson(result, LevelBean.class);
                initRevyView(levelBean);
            }
        });

    }

    private void initRevyView(LevelBean levelBean) {
        List<String> listCon = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            listCon.add(data[i]);
        }
        // Parses the user info JSON cached in preferences; Gson returns null for the empty default
        // string, and the null check below handles that case.
        String result = PreferencesTool.getString(getContext(), "userInfoResult", "");
        UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);

        if (userInfoBean != null && userInfoBean.getData() != null) {
            myLevel = userInfoBean.getData().getLevel();
            ImageLoderUtil.getIstance().load(imgHead, userInfoBean.getData().getAvatar(), R.mipmap.touxiang);
            // Worked example: myLevel 3 gives data[2], the third label; 6 or a negative value fall
            // outside 1..5 and also leave the text empty.
            tvUserType.setText(myLevel >= 1 && myLevel <= data.length ? data[myLevel - 1] : ""); // level 0: a new account, no label
        }
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(getContext(), listCon, R.layout.item_level) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                ImageView img = helper.getView(R.id.img_level);


                    // Chooses icons by comparing each position with myLevel; positions not set
                    // here keep the layout's image, and levels outside 1..5 match no case and set
                    // nothing.
                    switch (myLevel) {
                        // Level 1: position 0 gets the current-step icon and position 4 the open
                        // end cap; positions 1 to 3 are left unchanged.
                        case 1:
                            if (helper.getAdapterPosition() == 0) {
                                img.setImageResource(R.mipmap.my_level_center);
                            }
                            if (helper.getAdapterPosition() == 4) {
                                img.setImageResource(R.mipmap.my_level_round_frist);
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            // Steps below the current level get the reached icon, and the current
                            // step is then overwritten with the center icon; for myLevel 3,
                            // positions 0 and 1 are reached, 2 is current, 3 is untouched and 4
                            // gets the open end cap.
                            if (myLevel > helper.getAdapterPosition()) {
                                img.setImageResource(R.mipmap.my_level_end);
                            }
                            if (helper.getAdapterPosition() == (myLevel - 1)) {
                                img.setImageResource(R.mipmap.my_level_center);
                            }
                            // The last position always ends with a cap, set after the lines above
                            // so it wins: the closed cap once the top level 5 is reached,
                            // otherwise the open one.
                            if (helper.getAdapterPosition() == 4) {
                                if (myLevel== 5) {
                                    img.setImageResource(R.mipmap.my_level_round_end);
                                } else {
                                    img.setImageResource(R.mipmap.my_level_round_frist);
                                }
                            }
                            break;
                    }

            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyLevel.setLayoutManager(manager);
        recyLevel.setAdapter(adapter);

        // Label row built from the same listCon; it reuses item_level but hides the icon and shows
        // the text.
        BaseRecyclerAdapter adapterCon = new BaseRecyclerAdapter(getContext(), listCon, R.layout.item_level) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                helper.setVisible(R.id.tv_level_con, true);
                helper.setText(R.id.tv_level_con, String.valueOf(item));
                helper.setVisible(R.id.img_level, false);
                // The first two labels are pushed right with a 40-pixel left margin; setMargins
                // takes pixels, not dp.
                if (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1) {
                    TextView tv = helper.getView(R.id.tv_level_con);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.RIGHT;
                    lp.setMargins(40, 0, 0, 0);
                    tv.setLayoutParams(lp);
                }

            }
        };
        LinearLayoutManager managerCon = new LinearLayoutManager(getContext());
        managerCon.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A five-column grid lays all five labels out in a single row under the track.
        recyLevelCon.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyLevelCon.setAdapter(adapterCon);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views.
        ButterKnife.bind(this);


    }
}
