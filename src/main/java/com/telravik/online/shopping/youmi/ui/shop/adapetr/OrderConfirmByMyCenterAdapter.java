/*
 * Shows a list of orders, one order per row, using a BaseAdapter whose rows each hold a vertical
 * RecyclerView. For each position, getView takes a one-element view of the data list. It hands
 * that view, together with the shared flag, to a new OrderConfirmProductByMycenterAdapter, so each
 * nested list draws exactly one order. Callers set data and flag through the setters before the
 * list is drawn. setData swaps the list reference instead of copying its contents.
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
import com.telravik.online.shopping.youmi.model.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmByMyCenterAdapter extends BaseAdapter {
    /**
     * getCount and getItem read this list directly, so after replacing it the caller has to call
     * notifyDataSetChanged to redraw the rows.
     */
    private List<OrderBean> data=new ArrayList<>();
    private List<Long> keys=new ArrayList<>();
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Copied into each nested product adapter when its row is bound, so changing it only affects
     * rows bound afterwards.
     */
    private boolean flag=false;
    public OrderConfirmByMyCenterAdapter(Activity context){
        super();
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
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
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The id is just the position, so ids shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row view is inflated only when there is none to recycle; the holder stored in its tag
        // keeps the looked-up views for later binds.
        if (contentView==null){
            holder=new ViewHolder();
            contentView=inflater.inflate(R.layout.gouwuche_item,null);
            holder.layout= (LinearLayout) contentView.findViewById(R.id.layout);
            holder.titleTextView= (TextView) contentView.findViewById(R.id.title);
            holder.recyclerView = contentView.findViewById(R.id.recyclerview);
            contentView.setTag(holder);
        }else{
            holder=(ViewHolder) contentView.getTag();
        }
        // subList is a live view backed by data. Position 2 yields a list holding only the third
        // order, and structural changes to data afterwards invalidate it.
        List<OrderBean> orderBeanList=data.subList(position, position + 1);
        // A new layout manager and a new nested adapter are attached on every bind, so a recycled
        // row drops whatever it showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置纵向布局
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setHasFixedSize(true);
        OrderConfirmProductByMycenterAdapter recycleAdapter = null;
        if (recycleAdapter==null){
            recycleAdapter=new OrderConfirmProductByMycenterAdapter(context);
        }
        recycleAdapter.setData(orderBeanList);
        recycleAdapter.setFlag(flag);
        holder.recyclerView.setAdapter(recycleAdapter);
        return contentView;
    }

    public class ViewHolder{
        private LinearLayout layout;
        private TextView titleTextView;
        private RecyclerView recyclerView;
    }
}
