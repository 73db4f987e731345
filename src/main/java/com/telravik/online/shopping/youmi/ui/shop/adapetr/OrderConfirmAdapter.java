/*
 * ListView adapter for an order-confirmation list with one row per product. Each row reuses the
 * cart item layout and gives its nested RecyclerView a one-element view of data through
 * OrderConfirmProductAdapter. The adapter's flag is copied into every inner adapter when its row
 * is bound.
 */
package com.telravik.online.shopping.youmi.ui.shop.adapetr;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单列表适配器
 */

public class OrderConfirmAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<ProductBean> data = new ArrayList<>();
    private List<Long> keys = new ArrayList<Long>();

    public OrderConfirmAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }

    public List<Long> getKeys() {
        return keys;
    }

    public void setKeys(List<Long> keys) {
        this.keys = keys;
    }

    @Override
    public int getCount() {
        // One row per product; unlike the cart adapter, rows are indexed directly by position in
        // data.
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

    /**
     * Passed to each inner OrderConfirmProductAdapter during getView, so a change reaches only
     * rows bound after it.
     */
    private boolean flag = false;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        OrderConfirmProductAdapter orderConfirmProductAdapter = null;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.gouwuche_item, null);
            holder.layout = (LinearLayout) contentView.findViewById(R.id.layout);
            holder.titleTextView = contentView.findViewById(R.id.title);
            holder.recyclerView = contentView.findViewById(R.id.recyclerview);
            contentView.setTag(holder);
        }
        holder = (ViewHolder) contentView.getTag();
        // subList gives a one-element view backed by data; position 2, for example, yields only
        // data.get(2). The view depends on data not being structurally changed while it is in use.
        List<ProductBean> list = data.subList(position, position + 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setHasFixedSize(true);
        if(orderConfirmProductAdapter == null){
            // A new inner adapter and layout manager are created on every bind, so recycled rows
            // carry nothing from their previous product.
            orderConfirmProductAdapter = new OrderConfirmProductAdapter(context);
        }
        orderConfirmProductAdapter.setData(list);
        orderConfirmProductAdapter.setFlag(flag);
        holder.recyclerView.setAdapter(orderConfirmProductAdapter);
        return contentView;
    }


    public class ViewHolder{
        private LinearLayout layout;
        private RecyclerView recyclerView;
        private TextView titleTextView;
    }
}
