/*
 * ListView adapter for a cart grouped by Long keys. keys gives the row order and data maps each
 * key to that group's products. Each row shows the first product's goods name as a title above a
 * nested RecyclerView that lists the group through GouwucheProductAdapter. The shared listener
 * passes item events from every group to the adapter's owner.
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
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车适配器
 */

public class GouwucheAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Group key to the products in that group; every list must hold at least one product, because
     * getView reads element 0 for the title.
     */
    private Map<Long, List<ProductBean>> data = new HashMap<Long, List<ProductBean>>();
    /**
     * Row order for the groups; row n shows the group stored under keys.get(n).
     */
    private List<Long> keys = new ArrayList<Long>();
    private TokenApplication application;
    private OnClickLisetener<ProductBean> lisetener = null;

    public GouwucheAdapter(Activity context, TokenApplication application, OnClickLisetener<ProductBean> lisetener) {
        this.context = context;
        this.application = application;
        this.inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }

    public Map<Long, List<ProductBean>> getData() {
        return data;
    }

    public void setData(Map<Long, List<ProductBean>> data) {
        // Both setters only swap the references. The caller must keep keys and data consistent and
        // refresh the list itself.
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
        // The row count comes from the map, while rows are resolved through keys, so keys needs
        // exactly one entry per map key.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // 数据按 keys 中的 Long 键存放
        return data.get(keys.get(position));
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        GouwucheProductAdapter  productAdapter = null;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.gouwuche_item, null);
            holder.layout = (LinearLayout) contentView.findViewById(R.id.layout);
            holder.titleTextView = contentView.findViewById(R.id.title);
            holder.recyclerView = contentView.findViewById(R.id.recyclerview);
            contentView.setTag(holder);
        }
        holder = (ViewHolder) contentView.getTag();
        Long key = keys.get(position);
        List<ProductBean> list = data.get(key);
        // The title is the first product's goods name followed by a full-width colon.
        holder.titleTextView.setText(list.get(0).getGoodsname()+"：");
        // Each bind gives the nested RecyclerView a new vertical layout manager and adapter, so a
        // recycled row drops the old group's state.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setHasFixedSize(true);
        if(productAdapter == null){
            // The shared listener lets clicks and quantity changes from any group reach the
            // adapter's owner.
            productAdapter = new GouwucheProductAdapter(context, application, lisetener);
        }

        productAdapter.setData(list);
        holder.recyclerView.setAdapter(productAdapter);

        return contentView;
    }

    public class ViewHolder{
        private LinearLayout layout;
        private RecyclerView recyclerView;
        private TextView titleTextView;
    }

}
