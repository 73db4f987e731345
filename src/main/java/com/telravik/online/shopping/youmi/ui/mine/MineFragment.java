/*
 * Shows the user's profile header and a set of entry rows, each of which opens another screen.
 * initView binds the views, and initListener must run after it because it attaches listeners to
 * them. Most taps go to onClick, which sends a signed-out user to the login screen before it looks
 * at which view was tapped. On every onResume, resumeUserInfo either resets the header to the
 * guest state or posts the stored token to the information endpoint and fills the header through
 * setData. Logout deletes three cached objects and reruns resumeUserInfo, so the header falls back
 * to the guest state right away.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.AppCheckBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.permission.PermissionHelper;
import com.telravik.online.shopping.youmi.permission.PermissionInterface;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.mine.account.AccountActivity;
import com.telravik.online.shopping.youmi.ui.mine.bean.UserInfoBean;
import com.telravik.online.shopping.youmi.ui.mine.collection.MyCollectionActivity;
import com.telravik.online.shopping.youmi.ui.mine.consignment.MyConsignmentActivity;
import com.telravik.online.shopping.youmi.ui.mine.friend.FriendActivity;
import com.telravik.online.shopping.youmi.ui.mine.serviceCenter.ServiceActivity;
import com.telravik.online.shopping.youmi.ui.mine.setting.SettingActivity;
import com.telravik.online.shopping.youmi.ui.mine.supplier.SupplierDetailsActivity;
import com.telravik.online.shopping.youmi.ui.mine.ttc.TTCActivity;
import com.telravik.online.shopping.youmi.ui.mine.updater.AppCheckDialog;
import com.telravik.online.shopping.youmi.ui.mine.wallet.WalletActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.EveryDayShubiActivity;
import com.telravik.online.shopping.youmi.ui.order.MyOrderActivity;
import com.telravik.online.shopping.youmi.ui.personalCenter.PersonalCenterActivity;
import com.telravik.online.shopping.youmi.ui.shop.InviteActivity;
import com.telravik.online.shopping.youmi.util.AppUtils;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {


    /**
     * These rows and the ones below are bound in initView and all share this fragment as their
     * click listener, so the view id decides what each tap does.
     */
    protected TableRow addressTableRow;
    protected TableRow frienfTableRow;
    protected TableRow settingTableRow;
    protected TableRow serviceTableRow;
    protected TableRow opinionTableRow;
    private TableRow collectTableRow;
    private TableRow supplierTableRow;
    private TableRow userinfoTableRow;
    private TableRow accountTableRow;
    private TextView mine_consignment;


    private TextView mine_wallet;
    private TextView mine_umi;
    private TextView mine_my_order;

    private RoundImageView roundImage;
    private TextView nameTextView;
    private TextView numberTextView;
    private TextView isActivityTextView;
    private ImageView action_favs;
    private TextView authorTextView;
    private TextView loginTextView;

    /**
     * Created in initView with the no-argument constructor, so it posts to the looper of the
     * thread that ran initView; updater uses it to move its reply handling off the network
     * callback.
     */
    private Handler handler = null;

    private AppCheckDialog appCheckDialog = null;
    private LinearLayout userLayout;
    private LinearLayout userInfo;

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Views must be bound here before initListener or resumeUserInfo touch them, because those
     * methods dereference the fields without null checks.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(View view) {
        action_title.setVisibility(View.INVISIBLE);
        handler = new Handler();
        action_back.setVisibility(View.VISIBLE);
        // userLayout is the header area; tapping it opens the personal center for a signed-in
        // user.
        userLayout = $(R.id.userLayout);

        // userInfo and userinfoTableRow (bound below) look up the same id, so they are one view
        // seen as two types; setting the listener on both just sets the same listener twice.
        userInfo = $(R.id.userinfo);
        roundImage = $(R.id.roundImage);
        nameTextView = $(R.id.name);
        isActivityTextView = $(R.id.is_activity);
        action_favs = $(R.id.action_favs);
        authorTextView = $(R.id.author);
        numberTextView = $(R.id.number);
        loginTextView = $(R.id.exit);

        mine_my_order = $(R.id.mine_my_order);
        mine_consignment = $(R.id.mine_consignment);
        mine_wallet = $(R.id.mine_wallet);
        mine_umi = $(R.id.mine_umi);
        // The back button is shown and given the calendar icon because initListener turns it into
        // the entry for the daily page rather than a way back.
        action_back.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.rili));

        supplierTableRow = $(R.id.supplier);
        // Same view as userInfo, which was bound above with the same id.
        userinfoTableRow = $(R.id.userinfo);
        accountTableRow = $(R.id.account);
        collectTableRow = $(R.id.collect);
        opinionTableRow = $(R.id.opinion);
        settingTableRow = $(R.id.mine_setting);
        addressTableRow = $(R.id.addressLayout);
        serviceTableRow = $(R.id.serviceLayout);
        frienfTableRow = $(R.id.friendLayout);

    }

    @Override
    public void initData(Context mContext) {

    }

    /**
     * Every row and text entry funnels into onClick. The three title-bar buttons get their own
     * anonymous listeners, because each one needs its own login handling or none at all.
     */
    @Override
    public void initListener() {

        userLayout.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        roundImage.setOnClickListener(this);
        mine_umi.setOnClickListener(this);
        frienfTableRow.setOnClickListener(this);


        mine_my_order.setOnClickListener(this);
        mine_wallet.setOnClickListener(this);
        mine_consignment.setOnClickListener(this);

        userinfoTableRow.setOnClickListener(this);
        accountTableRow.setOnClickListener(this);
        collectTableRow.setOnClickListener(this);
        settingTableRow.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        opinionTableRow.setOnClickListener(this);
        addressTableRow.setOnClickListener(this);
        supplierTableRow.setOnClickListener(this);
        serviceTableRow.setOnClickListener(this);
        // A signed-in user goes to the daily page and anyone else goes to login. Both branches use
        // the right-to-left page transition.
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserBean.isLogin(mApplication)){

                    EveryDayShubiActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                }else{
                    LoginActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });
        // The message list opens with no login check, unlike the other title-bar buttons.
        action_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageListActivity.startActivity(getActivity());
            }
        });
        // For a signed-in user, the invite screen receives the user's token under the extra key
        // "qrcodeString". A signed-out user is sent to login instead.
        action_favs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserBean.isLogin(mApplication)){

                    startActivity(new Intent(getActivity(), InviteActivity.class).putExtra("qrcodeString", UserBean.getUser(mApplication).getToken()));
                }else{
                    LoginActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Refreshing on every resume means a login or logout done on another screen shows up as soon
     * as this fragment returns to view.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The outer isLogin check decides first: a signed-out user is sent to login for every id,
     * including service and settings, with no animation and no toast. Only a signed-in user
     * reaches the switch on the view id.
     */
    @Override
    public void onClick(View v) {
        if (!UserBean.isLogin(mApplication)) {
            LoginActivity.startActivity(getContext());
        } else {
            switch (v.getId()) {
                case R.id.userinfo:
                    if (UserBean.isLogin(mApplication)) {
                        PersonalCenterActivity.startActivity(getContext());
                    } else {
                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());

                        ToastTool.toastMessage(getContext(), R.string.login_please);
                    }

                    break;
                case R.id.userLayout:
                    if (UserBean.isLogin(mApplication)) {
                        PersonalCenterActivity.startActivity(getContext());
                    } else {
                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                    }
                    break;
                // The avatar has no action for a signed-in user; only the signed-out branch does
                // anything.
                case R.id.roundImage:
                    if (!UserBean.isLogin(mApplication)) {
                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                    }
                    break;
                case R.id.addressLayout:
                    if (UserBean.isLogin(mApplication)) {
                        AddressListActivity.startActivity(getContext(), false);
                        PageAnimationUtil.right_left(getContext());
                    } else {

                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                        ToastTool.toastMessage(getContext(), R.string.login_please);
                    }
                    break;
                case R.id.collect:
                    if (UserBean.isLogin(mApplication)) {
                        MyCollectionActivity.startActivity(getContext());
                    } else {

                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                        ToastTool.toastMessage(getContext(), R.string.login_please);
                    }
                    break;
                // The exit row doubles as login and logout, and its label is switched by
                // resumeUserInfo and setData. For a signed-in user it opens the logout
                // confirmation instead of logging out at once.
                case R.id.exit:
                    if (UserBean.isLogin(mApplication)) {
                        logout();
                    } else {
                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());

                    }
                    break;
                // Service, settings and consignment open directly, with no inner login check and
                // no page transition.
                case R.id.serviceLayout:
                    ServiceActivity.startActivity(getContext());
                    break;
                case R.id.friendLayout:
                    if (UserBean.isLogin(mApplication)) {
                        FriendActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                    } else {

                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                    }
                    break;
                case R.id.opinion:
                    if (UserBean.isLogin(mApplication)) {
                        MineOpinionActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                    } else {

                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                        ToastTool.toastMessage(getContext(), R.string.login_please);
                    }
                    break;
                case R.id.mine_setting:
                    SettingActivity.startActivity(getContext());
                    break;
                case R.id.account:
                    if (UserBean.isLogin(mApplication)) {
                        AccountActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                    } else {

                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                    }
                    break;
                case R.id.mine_wallet:
                    if (UserBean.isLogin(mApplication)) {

                        WalletActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                    } else {
                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                        ToastTool.toastMessage(getContext(), R.string.login_please);

                    }
                    break;
                case R.id.mine_umi:
                    if (UserBean.isLogin(mApplication)) {
                    TTCActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                    } else {
                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                        ToastTool.toastMessage(getContext(), R.string.login_please);

                    }
                    break;
                case R.id.mine_my_order:
                    if (UserBean.isLogin(mApplication)) {
                    MyOrderActivity.startActivity(getContext());
                    PageAnimationUtil.right_left(getContext());
                    } else {
                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                        ToastTool.toastMessage(getContext(), R.string.login_please);

                    }
                    break;
                case R.id.mine_consignment:
                    MyConsignmentActivity.startActivity(getContext());
                    break;
                case R.id.supplier:
                    if (UserBean.isLogin(mApplication)) {
                        SupplierDetailsActivity.startActivity(getContext());
                    } else {
                        LoginActivity.startActivity(getContext());
                        PageAnimationUtil.right_left(getContext());
                        ToastTool.toastMessage(getContext(), R.string.login_please);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and leaves the user to place the
     * call, so no call permission is needed for it.
     */
    private void callPhone() {

        String phoneNum = "10000000000";
        Log.i("URL", phoneNum);
        Intent mIntent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        mIntent.setData(data);
        getContext().startActivity(mIntent);


    }

    /**
     * Runtime permissions exist only from API 23, so older devices skip the request. Both result
     * callbacks are empty, so the outcome is not acted on here, and the request code 1000
     * identifies this request to PermissionHelper.
     */
    private void isHasPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final PermissionHelper mPermissionHelper = new PermissionHelper(getContext(), new PermissionInterface() {
                @Override
                public int getPermissionsRequestCode() {
                    return 1000;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                @Override
                public void requestPermissionsSuccess() {

                }

                @Override
                public void requestPermissionsFail() {

                }
            });
            mPermissionHelper.requestPermissions();
        }
    }

    /**
     * Sends the package name, channel, version code and a fixed id of 1 as a GET to the
     * force-update path. The reply is parsed as ModelResponse<AppCheckBean>.
     */
    private void updater() {

        Map<String, Object> request = new HashMap<>();
        request.put("packageName", getContext().getPackageName());
        request.put("channel", AppUtils.getChannelName(getContext()));
        request.put("versionCode", AppUtils.getVersionCode(getContext()));
        request.put("id", 1);

        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/Index/forceUpdate", request, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {

                Log.i("URL", "code==" + code);
                // A reply is used only when the transport code is positive and the body passes
                // StringUtil.isVale; otherwise nothing happens and no message is shown.
                if (code > 0) {
                    if (StringUtil.isVale(result)) {
                         Gson gson=new Gson();
                         ModelResponse<AppCheckBean> response = gson.fromJson(result, new TypeToken<ModelResponse<AppCheckBean>>() {}.getType());
                        if (response != null) {
                            if (response.getCode() > 0) {
                                AppCheckBean bean = response.getData();
                                if (bean != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });

                                }
                            } else {
                                // A non-positive code in the parsed reply means there is no newer
                                // version. The toast is posted through handler so it runs on that
                                // handler's thread instead of the HTTP callback's thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastTool.toastMessage(getContext(), "已经是最新版本！");
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation first. Cancel only closes the dialog, and OK clears the session
     * caches.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认要退出吗？");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The three cached objects are deleted before resumeUserInfo runs, so the refresh
                // reads the state after logout and redraws the header as a guest.
                mApplication.deleteObject("user_cache");
                mApplication.deleteObject("user_shop");
                mApplication.deleteObject("user_shop_product");
                resumeUserInfo();
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * A signed-in user gets a network refresh, and the header keeps its old contents until the
     * reply arrives. A signed-out user's header is reset at once to the default avatar and guest
     * name, with the level, realname and activation views hidden and the exit row labelled as
     * login.
     */
    protected void resumeUserInfo() {
        if (UserBean.isLogin(mApplication)) {
            getUserInfo();
        } else {
            ImageLoderUtil.getIstance().loadImage(roundImage, R.mipmap.touxiang);
            nameTextView.setText(R.string.customer);
            numberTextView.setText("");
            numberTextView.setVisibility(View.GONE);
            authorTextView.setText("");
            authorTextView.setVisibility(View.GONE);
            loginTextView.setText(R.string.login);
            isActivityTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 用户信息获取
     */
    public void getUserInfo() {
        // The token comes from the preferences key "token", not from UserBean. Only a reply with
        // code 1 is used.
        Map<String, Object> map = new HashMap<>();
        map.put("token", PreferencesTool.getString(getContext(), "token"));
        OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/Person/getInformation", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                    // The raw JSON is stored under "userInfoResult" before the data field is
                    // checked, so even a reply with no data replaces the cached result.
                    PreferencesTool.putString(getContext(), "userInfoResult", result);
                    if (userInfoBean.getData() != null) {
                        setData(userInfoBean.getData());
                    }
                }
            }
        });
    }


    /**
     * 个人中心显示
     * @param dataBean
     */
    private void setData(UserInfoBean.DataBean dataBean) {

        // The name is updated only when the cached UserBean has a username that passes
        // StringUtil.isVale; otherwise the name view keeps its earlier text.
        UserBean userBean = UserBean.getUser(mApplication);
        if (StringUtil.isVale(userBean.getUsername())) {
            nameTextView.setText(res.getString(R.string.customer_login) + dataBean.getNickname());
        }
        // The reply's avatar is loaded with the default avatar as the fallback resource.
        ImageLoderUtil.getIstance().load(roundImage, dataBean.getAvatar(), R.mipmap.touxiang);
        String[] data = {"普通用户", "会员", "创客", "体验店主", "事业合伙人"};
        // Levels run from 1 to 5 and are shifted down by one to index the array. For example,
        // level 1 shows the first label and level 5 shows the last; a value outside 1 to 5 (a new
        // account has level 0) has no label and shows none.
        int level = dataBean.getLevel();
        numberTextView.setText(level >= 1 && level <= data.length ? data[level - 1] : "");

        String isAuth = "未实名认证";
        // Only a value of exactly 1 counts as realname-verified. Any other value, including 0 or
        // 2, shows the unverified label.
        if (dataBean.getIs_realname() == 1) {
            isAuth = "实名认证";
        } else {
            isAuth = "未实名认证";

        }
        authorTextView.setText(isAuth);

        String isActivity = "未激活";
        // An is_normal value of 1 shows the activated label, recolors both the activation and
        // level texts and gives the activation text a background. Any other value shows the
        // not-activated label.
        if (dataBean.getIs_normal() == 1) {
            isActivity = "已激活";
            isActivityTextView.setTextColor(getResources().getColor(R.color.c_FF4E10));
            numberTextView.setTextColor(getResources().getColor(R.color.c_FF4E10));
            isActivityTextView.setBackgroundResource(R.drawable.item_bg);
        } else {
            isActivity = "未激活";
        }

        isActivityTextView.setText(isActivity);
        // These three views were hidden by the guest branch of resumeUserInfo, so they must be
        // made visible again here. The exit row now reads as logout.
        authorTextView.setVisibility(View.VISIBLE);
        numberTextView.setVisibility(View.VISIBLE);
        isActivityTextView.setVisibility(View.VISIBLE);
        loginTextView.setText(R.string.zhuxiao);
    }


}
