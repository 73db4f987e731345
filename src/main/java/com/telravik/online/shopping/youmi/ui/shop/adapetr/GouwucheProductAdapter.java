/*
 * RecyclerView adapter for the products of one cart group. Each row binds the name, a thumbnail, a
 * quantity stepper, a struck-through price and a check button from a ProductBean. Check taps and
 * quantity changes go to one OnClickLisetener; its last argument is false for a check tap and true
 * for a quantity change.
 */
package com.telravik.online.shopping.youmi.ui.shop.adapetr;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.AmountView;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品列表
 */
public class GouwucheProductAdapter extends RecyclerView.Adapter<GouwucheProductAdapter.ViewHolders> {
    private List<ProductBean> data = new ArrayList<ProductBean>();
    private Context context;
    private LayoutInflater inflater;
    private TokenApplication application;
    private OnClickLisetener<ProductBean> lisetener = null;


    public GouwucheProductAdapter(Context context, TokenApplication application, OnClickLisetener<ProductBean> lisetener) {
        this.context = context;
        this.application = application;
        this.inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        // Only the reference is stored and no notify is issued; GouwucheAdapter calls this before
        // attaching the adapter, so the first layout reads the new list.
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.gouwuche_product_item, parent,false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        setViewData(holder, position, data.get(position));
    }

    private void setViewData(final ViewHolders viewHolder, final int position, final ProductBean productBean){
        viewHolder.titleTextView.setText(productBean.getGoodsname());
        // The image URL is a fixed host prefix joined to the product's thumbnail path; image_none
        // is the fallback drawable.
        ImageLoderUtil.getIstance().load(viewHolder.imageView, "https://shop.example" + productBean.getGoodsthumb(), R.mipmap.image_none);
        viewHolder.mAmountView.setAmount(productBean.getNumber());
        // setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to be
        // turned back on afterwards.
        viewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.priceView.getPaint().setAntiAlias(true);
        viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.gray));
        viewHolder.priceView.setText(productBean.getPifaprice());
        // The check state mirrors the bean on every bind, so a recycled holder never keeps a
        // previous product's state.
        if(productBean.isChcked()){
            viewHolder.checkBox.setChecked(true);
        }else{
            viewHolder.checkBox.setChecked(false);
        }
        // The button's own state is not changed here. The listener gets the bind-time position
        // twice, the bean and false, and any change to isChcked must come from the listener's
        // owner.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(GouwucheProductAdapter.this.lisetener != null){
                    GouwucheProductAdapter.this.lisetener.onClicked(position, position, productBean, false);
                }
            }
        });
        viewHolder.mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // The new amount is written into the bean before the listener runs, so the
                // listener sees the updated quantity; true marks it as a quantity change.
                productBean.setNumber(amount);
                if(GouwucheProductAdapter.this.lisetener != null){
                    GouwucheProductAdapter.this.lisetener.onClicked(position, position, productBean, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private RoundImageView imageView;
        private TextView titleTextView;
        private TextView contentTextView;
        private TextView priceView;
        private RadioButton checkBox;
        private AmountView mAmountView;

        private TextView priceNowView, priceAdsView;
        public ViewHolders(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            imageView = (RoundImageView) contentView.findViewById(R.id.image);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            contentTextView = (TextView) contentView.findViewById(R.id.content);
            priceView = (TextView) contentView.findViewById(R.id.price);
            priceNowView = (TextView) contentView.findViewById(R.id.price_now);
            priceAdsView = (TextView) contentView.findViewById(R.id.price_ads);
            checkBox = (RadioButton)contentView.findViewById(R.id.check);
            mAmountView = (AmountView)contentView.findViewById(R.id.amount_view);
            // Every stepper receives the same storage value once, when its holder is created, not
            // per product.
            mAmountView.setGoods_storage(100);

        }
    }

}
