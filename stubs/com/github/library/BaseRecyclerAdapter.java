/*
 * Stand-in for the BaseRecyclerAdapter library (not served here): only the members this app calls, written from its callers.
 */
package com.github.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.library.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items that inflates one row layout per item and lets the
 * subclass fill it in {@link #convert}. A null list is taken as an empty one.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected final int mLayoutResId;
    protected List<T> mData;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /** Fills the row held by helper with item. */
    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Replaces the items; the caller then calls notifyDataSetChanged(). */
    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.onRecyclerItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(mLayoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onRecyclerItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onRecyclerItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
