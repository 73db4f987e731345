/*
 * Feeds a list widget with product rows: the host supplies a list through setData or appends items
 * with add, and getView fills each row with the title, a struck-through price and a thumbnail,
 * then wires a tap on the row layout to the listener. Rows are cached through a ViewHolder kept in
 * the view's tag, so the child lookups happen once per inflated view and every later call only
 * rebinds. getCount and getView read the held list directly, so its current contents are what the
 * widget sees.
 */
package com.telravik.online.shopping.youmi.ui.home.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setData; setData swaps the reference and getData
     * hands back the same live list, so a caller's edits to it change what the adapter reports.
     */
    private List<ProductBean> data = new ArrayList<ProductBean>();
    private LayoutInflater inflater;
    private TokenApplication application;
    private OnClickLisetener<ProductBean> lisetener;
    public ProductListAdapter(Context context, TokenApplication application, OnClickLisetener<ProductBean> lisetener) {
        this.context = context;
        this.application = application;
        inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }

    public List<ProductBean> getData() {
        return data;
    }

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
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to whichever list is current, including one passed in through setData.
     */
    public void add(ProductBean bean){
        data.add(bean);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Only a fresh inflate builds a holder; a recycled view already carries one in its tag,
        // which is read back just below.
        if (contentView == null){
            ViewHolder holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.product_list_item,null);
            holder.layout = (LinearLayout) contentView.findViewById(R.id.layout);
            holder.imageView = (RoundImageView) contentView.findViewById(R.id.image);
            holder.titleTextView = (TextView) contentView.findViewById(R.id.title);
            holder.contentTextView = (TextView) contentView.findViewById(R.id.content);
            holder.priceView = (TextView) contentView.findViewById(R.id.price);
            holder.priceNowView = (TextView) contentView.findViewById(R.id.price_now);
            holder.priceAdsView = (TextView) contentView.findViewById(R.id.price_ads);
            contentView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) contentView.getTag();
        // position indexes the held list directly, so it must be below data.size().
        final ProductBean productBean = data.get(position);
        holder.titleTextView.setText(productBean.getGoodsname());
        //TextPaint 指 Paint
        holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.priceView.getPaint().setAntiAlias(true);//抗锯齿
        holder.priceView.setTextColor(context.getResources().getColor(R.color.gray));
        holder.priceView.setText(productBean.getPifaprice());
        // The ad label and content text are reset on every bind so a recycled row never keeps
        // values from the product it showed before.
        holder.priceAdsView.setVisibility(View.GONE);
        holder.contentTextView.setText("");
        // The bean's thumbnail path is appended to a fixed host prefix, and the mipmap resource is
        // handed to the loader as the image to use alongside it.
        ImageLoderUtil.getIstance().load(holder.imageView,"https://shop.example"+productBean.getGoodsthumb(),R.mipmap.image_none);

        // A new listener replaces the one from the row's previous position on each bind, so a tap
        // reports the product currently shown, as 1, the position, the bean and false.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lisetener!=null){
                    lisetener.onClicked(1,position,productBean,false);
                }
            }
        });
        return contentView;
    }

    /**
     * Holds a row's child views after a single findViewById pass; each instance lives in its row
     * view's tag.
     */
    public class ViewHolder{
        private LinearLayout layout;
        private RoundImageView imageView;
        private TextView titleTextView;
        private TextView contentTextView;
        private TextView priceView;
        private TextView priceAdsView;
        private TextView priceNowView;
    }
}
