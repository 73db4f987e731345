/*
 * Fills a grid of category cells, each showing the category name and an icon taken from the
 * ProductType as a drawable resource id. getView reuses cells through a ViewHolder stored in the
 * view tag, and a tap on the cell layout sends that cell's bean to the listener.
 */
package com.telravik.online.shopping.youmi.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductType;

import java.util.ArrayList;
import java.util.List;

public class ShoperTypeGrideAdapter extends BaseAdapter {
    private Context context;
    private List<ProductType> data = new ArrayList<ProductType>();
    private LayoutInflater inflater;
    private OnClickLisetener<ProductType> lisetener;
    /**
     * Sets no inflater or listener, so getView needs the two-argument constructor.
     */
    public ShoperTypeGrideAdapter() {

    }

    public ShoperTypeGrideAdapter(Context context, OnClickLisetener<ProductType> lisetener) {
        this.context = context;
        this.lisetener = lisetener;
        inflater = LayoutInflater.from(context);
    }
    public List<ProductType> getData() {
        return data;
    }

    public void setData(List<ProductType> data) {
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        if (contentView == null){
            ViewHolder holder = new ViewHolder();
            // With a null parent the layout_ attributes on the cell XML's root are not applied to
            // the inflated view.
            contentView = inflater.inflate(R.layout.shop_shopertype_item_gride, null);
            holder.nameTextView = (TextView) contentView.findViewById(R.id.name);
            holder.imageView = (ImageView) contentView.findViewById(R.id.image);
            holder.layout = (LinearLayout) contentView.findViewById(R.id.layout);
            contentView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) contentView.getTag();
        final ProductType childBean = data.get(position);
        holder.nameTextView.setText(childBean.getCategory_name());
        // getIcon is used as a resource id, so every icon comes from the app's bundled drawables.
        holder.imageView.setImageResource(childBean.getIcon());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always sends 1 and 1 whatever the cell, so only the bean tells which category
                // was tapped; the listener is called without a null check.
                lisetener.onClicked(1,1,childBean,false);
            }
        });
        return contentView;
    }
    class ViewHolder{
        private LinearLayout layout;
        private ImageView imageView;
        private TextView nameTextView;
    }
}
