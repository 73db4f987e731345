/*
 * Abstract base for the app's support-library fragments. onCreateView inflates bindLayout() once
 * and caches the view, running initHeadView and initView only on that first inflation. initData
 * and initListener run on every onCreateView. The lifecycle overrides report to MobclickAgent and
 * release all JzvdStdVideo players. qrcode() opens the scan screen and requests runtime
 * permissions first on API 23 and above.
 */
package com.telravik.online.shopping.youmi.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.permission.PermissionHelper;
import com.telravik.online.shopping.youmi.permission.PermissionInterface;
import com.telravik.online.shopping.youmi.ui.zxing.CaptureActivity;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment implements IBaseFragment {
    /**
     * Kept for the whole life of the fragment instance, so a recreated view hierarchy reuses the
     * first one.
     */
    private View mContextView = null;
    protected TokenApplication mApplication = null;
    protected final String TAG = getClass().getSimpleName();
    protected ImageButton action_back, action_fav, action_share;
    protected TextView action_title, action_right;

    protected RelativeLayout action_layout;
    protected Resources res;

    protected View loading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JzvdStdVideo.releaseAllVideos();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        res = getResources();
        // getContext() is overridden below to return getActivity(), so this needs an attached
        // activity. The cast also requires the application to be a TokenApplication.
        mApplication = (TokenApplication) getContext().getApplicationContext();
        // 已创建过的视图先从旧父布局中移除再复用
        if (mContextView != null) {
            // A View can have only one parent, and adding it again while it is attached throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) mContextView.getParent();
            if (parent != null) {
                parent.removeView(mContextView);
            }
        } else {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            mContextView = inflater.inflate(bindLayout(), container, false);
            initHeadView(mContextView);
            initView(mContextView);
        }
        // Runs on every onCreateView, including when the cached view is reused, so subclass
        // initData and initListener must tolerate repeated calls.
        initData(getActivity());
        initListener();
        return mContextView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onResume() {
        // The analytics call comes before super here, unlike in BaseActivity.
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        JzvdStdVideo.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        JzvdStdVideo.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JzvdStdVideo.releaseAllVideos();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // Searches the cached root, so this works only after onCreateView has inflated it; before
        // that mContextView is null and the call throws NullPointerException.
        return (T) mContextView.findViewById(id);
    }

    @Override
    public Activity getContext() {
        // getActivity() returns null while the fragment is not attached.
        return getActivity();
    }

    /**
     * Unlike BaseActivity, no back-button listener is attached here.
     */
    public void initHeadView(View view) {
        loading = $(R.id.loading);
        action_layout = $(R.id.layout_action);
        action_back = (ImageButton) $(R.id.action_back);
        action_title = (TextView) $(R.id.action_title);
        action_right = (TextView) $(R.id.action_right);
        action_fav = (ImageButton) $(R.id.action_fav);
        action_share = (ImageButton) $(R.id.action_share);

    }



/**
 * On API 23 and above, PermissionHelper asks for phone state, storage and camera permissions
 * before opening CaptureActivity. Older versions grant these at install time, so the scan screen
 * opens directly.
 */
public void qrcode(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PermissionHelper mPermissionHelper = new PermissionHelper(getContext(), new PermissionInterface() {
            @Override
            public int getPermissionsRequestCode() {
                // Identifies this request when the permission result comes back.
                return 1000;
            }

            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public void requestPermissionsSuccess() {
                CaptureActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
            }

            // If the permissions are denied, nothing happens and the scan screen is not opened.
            @Override
            public void requestPermissionsFail() {
            }
        });
        mPermissionHelper.requestPermissions();
    } else {
        CaptureActivity.startActivity(getContext());
        PageAnimationUtil.right_left(getContext());
    }
}
}
