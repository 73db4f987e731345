/*
 * Shows a list of ProductBean items in a RecyclerView, each row filled with the product name, the
 * wholesale price with its currency unit, and a thumbnail. onCreateViewHolder inflates
 * product_list_item and ViewHolders looks up its child views once. onBindViewHolder takes the bean
 * at the given position, and setViewData writes it into those cached views and routes a row tap to
 * the supplied callback. setData only replaces the backing list and does not notify the
 * RecyclerView, so callers must call a notify method afterwards.
 */
package com.telravik.online.shopping.youmi.ui.fuping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FuPingRecycleAdapter extends RecyclerView.Adapter<FuPingRecycleAdapter.ViewHolders> {
    private TokenApplication mApplication;
    /**
     * Starts as an empty list so getItemCount returns 0 before any setData call.
     */
    private List<ProductBean> data = new ArrayList<>();
    private Context context;
    private OnClickLisetener<ProductBean> lisetener;
    private LayoutInflater inflater;

    public FuPingRecycleAdapter(Context context, TokenApplication mApplication, OnClickLisetener<ProductBean> lisetener) {
        this.context = context;
        this.mApplication = mApplication;
        inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show up on the next
     * bind once the adapter is notified.
     */
    public List<ProductBean> getData() {
        return data;
    }

    /**
     * Swaps the reference only. A null argument would make getItemCount throw on the next layout
     * pass.
     */
    public void setData(List<ProductBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.product_list_item, parent, false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        ProductBean bean = data.get(position);
        setViewData(holder, position, bean);
    }

    @SuppressWarnings("deprecation")
    private void setViewData(ViewHolders holder, final int position,
                             final ProductBean productBean) {
        holder.titleTextView.setText(productBean.getGoodsname());
        holder.priceView.setTextColor(context.getResources().getColor(
                R.color.gray));
        // The wholesale price is followed directly by the unit text from
        // ProductBean.getUnit_Money, so a price of 12.5 shows as "12.5" with that unit appended.
        holder.priceView.setText(productBean.getPifaprice() + ProductBean.getUnit_Money(context));
        // The ad label is hidden and the content text blanked on every bind, because a recycled
        // holder would otherwise keep what an earlier row put there.
        holder.priceAdsView.setVisibility(View.GONE);
        holder.contentTextView.setText("");
        // The image address is the fixed host with getGoodsthumb appended, so the thumbnail value
        // must be a path that continues the host; R.mipmap.image_none is passed as the fallback
        // image.
        ImageLoderUtil
                .getIstance()
                .load(holder.imageView,
                        "https://shop.example"
                                + productBean.getGoodsthumb(),
                        R.mipmap.image_none);
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    // Reports state 1, the row position, the bean and false. The position is the
                    // value at bind time, so it can be stale if items move without a rebind.
                    lisetener.onClicked(1, position, productBean, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds one row's child views, looked up once per inflated row so that binding needs no
     * findViewById calls.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        private RoundImageView imageView;
        private TextView titleTextView;
        private TextView contentTextView;
        private TextView priceView;
        private TextView priceNowView;
        private TextView priceAdsView;
        private LinearLayout layout;

        public ViewHolders(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            imageView = (RoundImageView) contentView.findViewById(R.id.image);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            contentTextView = (TextView) contentView.findViewById(R.id.content);
            priceView = (TextView) contentView.findViewById(R.id.price);
            priceNowView = (TextView) contentView.findViewById(R.id.price_now);
            priceAdsView = (TextView) contentView.findViewById(R.id.price_ads);
        }
    }
}
