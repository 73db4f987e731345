/*
 * Sets up a vertical product list for an id passed in the fragment's arguments. initView finds the
 * RecyclerView, reads the "yh_id" argument into voucherId, gives the list a vertical
 * LinearLayoutManager and attaches a FuPingRecycleAdapter built with the shared application
 * object. initData and initListener are empty, so the adapter keeps its initial empty list in the
 * code here.
 */
package com.telravik.online.shopping.youmi.ui.fuping.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.fuping.adapter.FuPingRecycleAdapter;

public class FuPingDetailsFragment extends BaseFragment {

    private String voucherId;
    private RecyclerView recyclerview;
    private RecyclerView.LayoutManager layoutManager;
    private FuPingRecycleAdapter mProductRecycleAdapter;

    public FuPingDetailsFragment() {
        super();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container,
                savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.fuping_list;
    }

    @Override
    public void initView(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // getArguments() must be non-null here; a fragment created without an arguments bundle
        // throws NullPointerException on this line.
        voucherId = getArguments().getString("yh_id");
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // full relayout when items change.
        recyclerview.setHasFixedSize(true);
        // mApplication comes from the base class and is passed through to the adapter.
        mProductRecycleAdapter = new FuPingRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean bean, boolean flag) {

            }
        });
        recyclerview.setAdapter(mProductRecycleAdapter);
    }

    @Override
    public void initData(Context mContext) {
    }

    @Override
    public void initListener() {

    }


}
