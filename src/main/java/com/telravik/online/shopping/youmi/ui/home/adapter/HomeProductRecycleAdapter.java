/*
 * Binds product items to home list rows with a name, a thumbnail, a price and its label, a badge
 * and a gift-quota line, and passes row taps to an OnClickLisetener. The row shows the wholesale
 * price when present and the trial price otherwise. Sale type 2 hides the badge and gift line and
 * swaps in the activation-price label. setData swaps in the whole list without notifying the view.
 */
package com.telravik.online.shopping.youmi.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class HomeProductRecycleAdapter extends RecyclerView.Adapter<HomeProductRecycleAdapter.ViewHolders> {
    private List<ProductBean> data=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private TokenApplication mApplication;
    private OnClickLisetener<ProductBean> lisetener;
    public HomeProductRecycleAdapter(Context context, TokenApplication application, OnClickLisetener<ProductBean> onClickLisetener){
        this.context=context;
        this.mApplication=application;
        inflater = LayoutInflater.from(context);
        lisetener = onClickLisetener;
    }

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.home_product_list_item, parent, false);
        return new ViewHolders(itemView);
    }
    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        setViewData(holder, position,data.get(position));
    }
    private void setViewData(final ViewHolders holder, final int position, final ProductBean  productBean) {
        // Whitespace at both ends of the goods name is trimmed before display.
        holder.titleTextView.setText(productBean.getGoodsname().trim());
        holder.priceView.setText(productBean.getPifaprice());
        // Picks the label and price. An empty or null wholesale price, such as "", switches to the
        // trial-price label and the trial price. A value such as "12.00" keeps the wholesale label
        // and shows 12.00.
        String state="批发价:";
        String price=productBean.getPifaprice();
        if(TextUtils.isEmpty(price)){
            state="体验价:";
            price=productBean.getTiyanprice();
        }
        holder.priceStateView.setText(state);
        holder.priceView.setText(price);
        // Picasso loads the thumbnail path appended to the fixed host prefix. fit() scales it to
        // the view's size, and img_1 shows until the image arrives.
        Picasso.get().load( "https://shop.example" + productBean.getGoodsthumb()).fit().placeholder(R.mipmap.img_1).into(holder.imageView);
        // getIssale() is unboxed, so it must be non-null. Value 2 hides the badge and gift text
        // and replaces the label chosen above; any other value shows both and keeps that label.
        if(productBean.getIssale().intValue()==2){
            holder.tejiaImageView.setVisibility(View.GONE);
            holder.umiTextView.setVisibility(View.GONE);
            holder.priceStateView.setText("激活价:");
        } else {
            holder.tejiaImageView.setVisibility(View.VISIBLE);
            holder.umiTextView.setVisibility(View.VISIBLE);
        }
        // The gift text is set in both cases, so a recycled row holds the current item's value
        // even while hidden.
        holder.umiTextView.setText("赠"+productBean.getGiftumi()+"批发额度");
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    // The first argument is always 1 here, while the tab adapters pass the
                    // position twice; the flag is false.
                    lisetener.onClicked(1, position, productBean, false);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private RoundedImageView imageView;
        private TextView titleTextView;
        private TextView priceView,umiTextView,priceStateView;
        private ImageView tejiaImageView;
        public ViewHolders(View contentView) {
            super(contentView);
            layout =  contentView.findViewById(R.id.layout);
            priceStateView =  contentView.findViewById(R.id.price_state);
            imageView = contentView.findViewById(R.id.image);
            titleTextView = contentView.findViewById(R.id.title);
            priceView = contentView.findViewById(R.id.price);
            tejiaImageView = contentView.findViewById(R.id.tejia);
            umiTextView = contentView.findViewById(R.id.umi);
        }
    }
}
