/*
 * Adapter base over a caller-owned list. onCreateViewHolder records the parent and context, then
 * asks the subclass for a holder, and onBindViewHolder hands it the item at that position.
 */
package com.telravik.online.shopping.youmi.ui.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 适配器基类：子类只需创建 ViewHolder 并填充每一项
 */
public abstract class BaseRecAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    protected Context context;
    private List<T> dataList;
    private ViewGroup parent;

    public BaseRecAdapter(List<T> list) {
        this.dataList = list;
    }

    public List<T> getData() {
        return dataList;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored so getViewByRes, called from onCreateHolder, can inflate against the parent;
        // before the first call, context is null.
        this.parent = parent;
        this.context = parent.getContext();
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        onHolder(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, which also keeps onBindViewHolder from being called.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 按布局创建一项的 View（挂在列表下，带 LayoutParams）
     */
    public View getViewByRes(int layoutRes) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    public abstract void onHolder(K holder, T bean, int position);

    public abstract K onCreateHolder();
}
