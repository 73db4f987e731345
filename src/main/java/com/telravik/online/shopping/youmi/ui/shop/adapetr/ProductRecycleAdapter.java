/*
 * Shows products in product_list_item rows of a RecyclerView, binding the name, the wholesale
 * price, gift-quota text and a thumbnail loaded through Picasso. A tap on a row sends the product
 * and its position to the listener. setData replaces the backing list reference, and the caller
 * then has to notify the adapter.
 */
package com.telravik.online.shopping.youmi.ui.shop.adapetr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductRecycleAdapter extends RecyclerView.Adapter<ProductRecycleAdapter.ViewHolders> {
    private List<ProductBean> data=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds only what setFellow last stored; the bind path here does not read it.
     */
    private boolean isFellow=false;
    private OnClickLisetener<ProductBean> lisetener;
    private TokenApplication mApplication;
    public ProductRecycleAdapter(Context context, TokenApplication mApplication, OnClickLisetener<ProductBean> lisetener){
        super();
        this.context=context;
        this.mApplication = mApplication;
        inflater=LayoutInflater.from(context);
        this.lisetener=lisetener;
    }

    public boolean isFellow() {
        return isFellow;
    }

    public void setFellow(boolean fellow) {
        isFellow = fellow;
    }

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup viewGroup, int type) {
        View contentView=inflater.inflate(R.layout.product_list_item,viewGroup,false);
        return new ViewHolders(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        // The position indexes directly into data, which getItemCount also measures.
        setViewData(holder,position,data.get(position));
    }

    private void setViewData(ViewHolders holder, final int position, final ProductBean productBean) {
        holder.titleTextView.setText(productBean.getGoodsname());
        holder.priceView.setText(productBean.getPifaprice());
        // fit() sizes the image to the view's measured bounds, which delays the request until
        // layout; img_2 shows while loading. The path is appended to a fixed host prefix.
        Picasso.get().load("https://shop.example"+productBean.getGoodsthumb()).fit().placeholder(R.mipmap.img_2).into(holder.imageView);
        // Built by string concatenation, so giftumi 10 gives "赠10批发额度" and a null value shows as
        // "null".
        holder.umiTextView.setText("赠"+productBean.getGiftumi()+"批发额度");
        // The handler captures the position and bean of this bind, and the first argument is
        // always 1 here, so recycled rows report their current product.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisetener!=null){
                    lisetener.onClicked(1,position,productBean,false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated item; binds only set their contents.
     */
    public class ViewHolders extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private RoundedImageView imageView;
        private TextView titleTextView;
        private TextView priceView;
        private ImageView tejiaImageView;
        private TextView umiTextView;
        private ImageView fellow;
        public ViewHolders(View contentView) {
            super(contentView);
            layout = contentView.findViewById(R.id.layout);
            imageView = contentView.findViewById(R.id.image);
            titleTextView = contentView.findViewById(R.id.title);
            priceView = contentView.findViewById(R.id.price);
            tejiaImageView = contentView.findViewById(R.id.tejia);
            umiTextView = contentView.findViewById(R.id.umi);
            fellow = contentView.findViewById(R.id.fellow);
        }
    }
}
