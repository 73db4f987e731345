/*
 * Displays product search results in a RecyclerView, one product_search_item row per ProductBean.
 * onCreateViewHolder inflates a row and ViewHolders caches its child views. onBindViewHolder takes
 * the bean at the bound position and setViewData fills in the title, price, thumbnail and gift
 * text, then routes row taps to the listener given at construction. setData swaps the whole
 * backing list and getItemCount reads its size, so callers must notify the adapter after replacing
 * the list.
 */
package com.telravik.online.shopping.youmi.ui.search.adapter;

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
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ViewHolders> {
    private LayoutInflater inflater;
    /**
     * Starts empty so getItemCount returns 0 before any setData call.
     */
    private List<ProductBean> data = new ArrayList<>();
    private Context context;
    private TokenApplication mApplication;
    private OnClickLisetener<ProductBean> lisetener;
    private boolean isFellow = false;

    public boolean isFellow() {
        return isFellow;
    }

    public void setFellow(boolean fellow) {
        isFellow = fellow;
    }

    public List<ProductBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list by reference and does not refresh the view, so a notify call has to
     * follow.
     */
    public void setData(List<ProductBean> data) {
        this.data = data;
    }

    public ProductSearchAdapter(Context context, TokenApplication mApplication, OnClickLisetener<ProductBean> lisetener) {
        this.context = context;
        this.mApplication = mApplication;
        // Built once from the context and reused for every inflated row.
        this.inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }

    @Override
    public ProductSearchAdapter.ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params from the XML take effect.
        View view = inflater.inflate(R.layout.product_search_item, parent,
                false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(ProductSearchAdapter.ViewHolders holder, final int position) {
        // position indexes straight into the backing list, so it must stay below data.size().
        final ProductBean productBean = data.get(position);
        setViewData(holder, position, productBean);
    }

    private void setViewData(final ViewHolders holder, final int position, final ProductBean productBean) {
        // 设置商品标题
        holder.titleTextView.setText(productBean.getGoodsname());
        holder.priceView.setText(productBean.getPifaprice());

        // The bean's thumbnail path is appended to a fixed host, and image_none is handed to the
        // loader as the fallback resource.
        ImageLoderUtil.getIstance().
                load(holder.imageView, "https://shop.example"
                        + productBean.getGoodsthumb(), R.mipmap.image_none);

        // Wraps the gift amount in two fixed strings; a gift of 5 shows as 赠5批发额度.
        holder.umiTextView.setText("赠" + productBean.getGiftumi() + "批发额度");

        // A fresh listener is set on every bind so a recycled holder reports this row's position
        // and bean, not the ones it held before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    // Reports state 1, the bound position, the bean and false; the null check lets
                    // the adapter run without a listener.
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
     * Looks up each child view once per inflated row, so repeated binds don't call findViewById
     * again.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private RoundedImageView imageView;
        private TextView titleTextView;
        private TextView umiTextView;
        private TextView priceView;
        private ImageView tejiaImageView;
        private ImageView fellow;

        public ViewHolders(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            imageView = (RoundedImageView) contentView.findViewById(R.id.image);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            priceView = (TextView) contentView.findViewById(R.id.price);
            tejiaImageView = (ImageView) contentView.findViewById(R.id.tejia);
            umiTextView = (TextView) contentView.findViewById(R.id.umi);
            fellow = (ImageView) contentView.findViewById(R.id.fellow);

        }

    }


}
