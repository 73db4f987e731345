/*
 * Supplies ListView rows for the products of an order: title, price, thumbnail and an emptied
 * count field for each ProductBean. Rows reuse inflated views through a ViewHolder stored as the
 * view tag. A tap on a row hands its position and bean to the OnClickLisetener given at
 * construction.
 */
package com.telravik.online.shopping.youmi.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<ProductBean> data = new ArrayList<>();
    private Context context;

    private LayoutInflater inflater;
    private OnClickLisetener<ProductBean> lisetener;
    public OrderDetailAdapter(Activity context,OnClickLisetener<ProductBean> lisetener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }

    public List<ProductBean> getData() {
        return data;
    }

    /**
     * Replaces the reference only; call notifyDataSetChanged afterwards for the ListView to
     * redraw.
     */
    public void setData(List<ProductBean> data) {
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
    public View getView(final int position, View contentView, ViewGroup parent) {
        final ViewHolder holder;
        // A null contentView means there is no view to recycle: one is inflated, its children are
        // looked up once, and they are kept in the tag for later binds.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.che_item, null);
            holder.layout = (LinearLayout) contentView.findViewById(R.id.layout);
            holder.titleTextView = (TextView) contentView.findViewById(R.id.title);
            holder.countTextView = (TextView) contentView.findViewById(R.id.count);
            holder.priceTextView = (TextView) contentView.findViewById(R.id.price);
            holder.roundImageView = (RoundImageView) contentView.findViewById(R.id.image);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        final ProductBean bean = data.get(position);
        holder.titleTextView.setText(bean.getGoodsname());
        holder.priceTextView.setText(bean.getPifaprice());
        // Loads the bean's thumbnail path as given, with image_none as the placeholder.
        ImageLoderUtil.getIstance().load(holder.roundImageView,bean.getGoodsthumb(), R.mipmap.image_none);
        // Cleared on every bind so a recycled row never keeps count text from an earlier product.
        holder.countTextView.setText("");
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is passed in both index arguments, and the last flag is false for
                // this adapter.
                lisetener.onClicked(position,position,bean,false);
            }
        });
        return contentView;

    }

    public class ViewHolder {
        private LinearLayout layout;
        private TextView titleTextView;
        private TextView priceTextView;
        private TextView countTextView;
        private RoundImageView roundImageView;
    }
}
