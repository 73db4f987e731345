/*
 * Shows one customer-service problem: its name, its answer and its last update time. The Problem
 * arrives as a Serializable intent extra under the key "Problem", which startActivity sets and
 * initView reads back. The activity must therefore be started with that extra.
 */
package com.telravik.online.shopping.youmi.ui.mine.serviceCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.ServiceBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.DateTimeTool;

/**
 * 客服
 */

public class ServiceConActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_con)
    TextView tvCon;
    private ServiceBean.Problem mProblem;


    public static void startActivity(Context context, ServiceBean.Problem problem) {
        // The Serializable overload of putExtra is used, so the Problem is serialized into the
        // intent.
        Intent i = new Intent(context, ServiceConActivity.class).putExtra("Problem", problem);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_service_con;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.service_details);
        // If the extra is missing this yields null, and the lines that follow cannot read its
        // fields.
        mProblem = (ServiceBean.Problem) getIntent().getSerializableExtra("Problem");
        tvTitle.setText(mProblem.problemname);
        tvCon.setText(mProblem.problemanswer);
        // updatetime is treated as seconds and turned into milliseconds. Multiplying by 1000L
        // works in long, so 1600000000 becomes 1600000000000 without overflowing an int.
        tvTime.setText(DateTimeTool.formatDateTime(mProblem.updatetime * 1000L));
    }


    @Override
    public void initData(Context mContext) {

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
        ButterKnife.bind(this);

    }



}
