/*
 * Displays label strings as CheckBoxes in a RecyclerView, one per list entry, each with the
 * shape_product_lable background. Binding sets only the text and the background and attaches no
 * listener, so the adapter keeps no selection state.
 */
package com.telravik.online.shopping.youmi.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telravik.online.shopping.youmi.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductGoodsLableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<String> list = new ArrayList<>();
    private OnClickListen onClickListen;
    private int clickPositon = -1;
    private Set<String> set = new HashSet<>();
    private String label;
    private Context mContext;

    /**
     * Keeps the given list itself, and getItemCount returns its size, so a null list would fail on
     * the first count.
     */
    public ProductGoodsLableAdapter(Context context, List<String> lis) {
        inflater = LayoutInflater.from(context);
        this.list = lis;
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_product_goods_lable, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.bindHolder(list.get(position));
        // The background is set again on every bind, so recycled rows look the same whatever they
        // showed before.
        itemHolder.tvName.setBackgroundResource(R.drawable.shape_product_lable);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Wraps the single CheckBox found by R.id.name in the item_product_goods_lable layout inflated
     * in onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (CheckBox) itemView.findViewById(R.id.name);
        }

        public void bindHolder(String s) {
            tvName.setText(s);
        }
    }


    public void setOnClickListen(OnClickListen onClickListen) {
        this.onClickListen = onClickListen;
    }

    public interface OnClickListen {
        void onClick(String str);
    }
}
