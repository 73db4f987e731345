/*
 * Customer-service screen. On init it fetches service data, shows its list of problems in a
 * vertical list, and opens ServiceConActivity with the problem that is tapped. A call button asks
 * for CALL_PHONE at run time on Android 6.0 and later, then opens the dialer with the service's
 * mobile number. mServiceBean is the state shared between the request callback, the list and the
 * dialer, and it stays null until a successful response arrives.
 */
package com.telravik.online.shopping.youmi.ui.mine.serviceCenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.ServiceBean;
import com.telravik.online.shopping.youmi.permission.PermissionHelper;
import com.telravik.online.shopping.youmi.permission.PermissionInterface;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 客服
 */

public class ServiceActivity extends BaseActivity {

    @BindView(R.id.recy_service)
    RecyclerView recyService;

    /**
     * Null until the request returns code 1. Both the list adapter and callPhone read it.
     */
    private ServiceBean mServiceBean;


    /**
     * Launches this screen with no extras; it needs nothing from the caller.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ServiceActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_service;
    }

    @Override
    public void initView(View view) {
        // From API 21 on, content is laid out under the status and navigation bars, and both bars
        // are made transparent. The version check guards the window colour setters, which first
        // appear at that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        action_title.setText(R.string.service_phone);
        // Alpha 00 makes the title bar fully transparent, so the content laid out under it shows
        // through.
        action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));

    }


    @Override
    public void initData(Context mContext) {
        // No parameter map is passed, so only the host and the /person/cusService path define the
        // request.
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/person/cusService", null, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Only code 1 counts as success. Any other code leaves mServiceBean null, so the
                // list is never built and a call tap returns early.
                if (code == 1) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps ServiceBean as the generic argument
                    // at run time, so Gson builds ServiceBean objects for data instead of generic
                    // maps.
                    TypeToken<ModelResponse<ServiceBean>> typeToken = new TypeToken<ModelResponse<ServiceBean>>() {
                    };
                    ModelResponse<ServiceBean> data = gson.fromJson(result, typeToken.getType());
                    mServiceBean = data.getData();
                    // Runs only after data arrives, because the adapter is handed
                    // mServiceBean.problem directly.
                    initSetData();
                }
            }
        });

    }

    private void initSetData() {
        recyService.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is raw, so items arrive as Object and are cast back to ServiceBean.Problem
        // to read problemname.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(getContext(), mServiceBean.problem, R.layout.item_service) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                helper.setText(R.id.tv_service_content, ((ServiceBean.Problem) item).problemname);
            }
        };
        recyService.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes the same problem list the adapter displays, so the
                // row and the opened problem match.
                ServiceBean.Problem problem = mServiceBean.problem.get(position);
                ServiceConActivity.startActivity(getContext(), problem);
            }
        });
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
        // Binds the @BindView field and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);

    }


    @OnClick(R.id.call_phone)
    public void onViewClicked() {
        // From 6.0 the CALL_PHONE grant is requested at run time and dialing waits for it; a
        // refusal does nothing. Below 6.0 the dialer opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            PermissionHelper mPermissionHelper = new PermissionHelper(getContext(), new PermissionInterface() {
                @Override
                public int getPermissionsRequestCode() {
                    // 1000 is the request code that identifies this permission request when its
                    // result comes back.
                    return 1000;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.CALL_PHONE};
                }

                @Override
                public void requestPermissionsSuccess() {
                    callPhone();
                }

                @Override
                public void requestPermissionsFail() {

                }
            });
            mPermissionHelper.requestPermissions();

        } else {
            //6.0以下走这里
            callPhone();
        }
    }

    private void callPhone() {
        // Guards against a tap that comes before the service data has loaded.
        if (mServiceBean == null) {
            return; // the service number has not come (its request is out or failed)
        }
        String phoneNum = mServiceBean.mobile;
        // The number is prefixed with the tel: scheme, so a mobile value of 12345 becomes
        // tel:12345. ACTION_DIAL fills it into the dialer and leaves the user to place the call.
        String phoneurl = "tel:" + phoneNum;
        Log.i("URL", phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse(phoneurl);
        intent.setData(data);
        getContext().startActivity(intent);
    }
}
