/*
 * Shows a product's parameter groups, one row per group, each with a title and a two-column grid
 * of selectable values. getView creates a ProductParamValueAdapter for each row and gives it the
 * row position as the group index, the group's current choice, and its list of values. The click
 * listener is shared with every grid, so a tap reports both the group and the value picked.
 */
package com.telravik.online.shopping.youmi.ui.shop.adapetr;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductCanshuBean;

import java.util.ArrayList;
import java.util.List;

public class ProductParamAdapter extends BaseAdapter {
    private List<ProductCanshuBean> data=new ArrayList<>();
    private Activity context;
    private LayoutInflater inflater;
    private OnClickLisetener<String> lisetener;
    /**
     * The listener is passed unchanged to each nested value adapter, which checks it for null
     * before calling it.
     */
    public ProductParamAdapter(Activity context, OnClickLisetener<String> lisetener){
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.lisetener=lisetener;
    }

    public List<ProductCanshuBean> getData() {
        return data;
    }

    public void setData(List<ProductCanshuBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are inflated once and reused; the tag carries the holder so later binds skip the
        // lookups.
        if (contentView==null){
            holder=new ViewHolder();
            contentView=inflater.inflate(R.layout.item_product_param,null);
            holder.layout= (LinearLayout) contentView.findViewById(R.id.layout);
            holder.titleTextView= (TextView) contentView.findViewById(R.id.title);

            holder.recyclerView = contentView.findViewById(R.id.recyclerview);
            contentView.setTag(holder);
        }else{
            holder=(ViewHolder) contentView.getTag();
        }
        final ProductCanshuBean config=data.get(position);
        // The title is the group name followed by a full-width colon.
        holder.titleTextView.setText(config.getGroup()+"：");
        // Two spans with reverse layout, so the grid is laid out from the bottom and the first
        // value sits at the bottom of the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        layoutManager.setReverseLayout(true) ;//实现反转效果
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setHasFixedSize(true);
        ProductParamValueAdapter recycleAdapter = null;
        if (recycleAdapter==null){
            recycleAdapter=new ProductParamValueAdapter(context,lisetener);
        }
        // The row position becomes the group index sent back through the listener, so the order of
        // data must match however the listener finds groups.
        recycleAdapter.setIndex(position);
        // getcName gives the group's chosen value, which the grid draws in the selected style.
        recycleAdapter.setCname(config.getcName());
        recycleAdapter.setData(config.getParam());
        holder.recyclerView.setAdapter(recycleAdapter);
        return contentView;
    }

    public class ViewHolder{
        private LinearLayout layout;
        private TextView titleTextView;
        private RecyclerView recyclerView;
    }
}
