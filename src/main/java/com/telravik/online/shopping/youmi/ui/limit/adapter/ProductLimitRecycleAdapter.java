/*
 * Binds a list of ProductBean items into the rows of a RecyclerView for a limited-sale listing.
 * onCreateViewHolder inflates a row and ViewHolders caches its views; onBindViewHolder passes the
 * item at that position to setViewData, which fills the text, progress and image and installs a
 * click handler. mData is shared by reference with callers through getData and setData, so a
 * caller that changes it must notify the adapter itself. Clicks reach the OnClickLisetener given
 * to the constructor with type 1, unless the item has nothing left to sell.
 */
package com.telravik.online.shopping.youmi.ui.limit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.ProcessView;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductLimitRecycleAdapter extends RecyclerView.Adapter<ProductLimitRecycleAdapter.ViewHolders> {


    private TokenApplication mApplication;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private List<ProductBean> mData = new ArrayList<>();

    private OnClickLisetener<ProductBean> lisetener;

    public List<ProductBean> getData() {
        return mData;
    }

    /**
     * Stores the caller's list itself rather than a copy and does not call notifyDataSetChanged,
     * so the caller must do that after setting it.
     */
    public void setData(List<ProductBean> data) {
        this.mData = data;
    }

    public ProductLimitRecycleAdapter(Context context, TokenApplication mApplication, OnClickLisetener<ProductBean> lisetener
    ) {
        this.context = context;
        this.mApplication = mApplication;

        inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.product_limit_list_item,
                parent, false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {
        final ProductBean productBean = mData.get(position);
        setViewData(holder, position, productBean);
    }

    private void setViewData(ViewHolders holders, final int position, final ProductBean productBean) {
        holders.titleTextView.setText(productBean.getGoodsname());
        holders.priceView.setText(productBean.getPifaprice());
        // The ratio arrives as a string and must parse as a number; Double.parseDouble throws on
        // null or non-numeric text, and that would stop the bind.
        holders.pro.setProcess(Double.parseDouble(productBean.getRatio()));
        holders.yiqiang.setText("已抢：" + productBean.getSellnum());
        // A remaining count of 0 marks the item as sold out. Both branches set the row background,
        // so a recycled holder never keeps the look of the product it showed before.
        if (productBean.getShengyu()==0){
            // Clearing the pending Glide request first stops a late load for a previous product
            // from landing on this reused view.
            Glide.with(context).clear(holders.imageView);
            holders.imageView.setImageDrawable(null);
            holders.ll_image.setBackgroundResource(R.mipmap.icon_invalid);
        }else {
            holders.ll_image.setBackgroundResource(0);
            ImageLoderUtil.getIstance().load(holders.imageView, "https://shop.example" + productBean.getGoodsthumb(), R.mipmap.image_none);
        }
        holders.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null){
                    if (productBean.getShengyu()== 0){
                        ToastTool.toastMessage(context,"已结束，敬请期待下期活动");
                    }else {
                        // The position is the one captured when the row was bound. It is passed
                        // along with the bean so the listener can tell which row was tapped.
                        lisetener.onClicked(1, position, productBean, false);
                    }

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's views, looked up once for each inflated item, so setViewData does no view
     * lookups on each bind.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {

        private RoundImageView imageView;
        private TextView titleTextView, priceView, yiqiang;
        private LinearLayout layout, ll_image;
        private ProcessView pro;

        public ViewHolders(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            ll_image = (LinearLayout) contentView.findViewById(R.id.ll_image);
            imageView = (RoundImageView) contentView.findViewById(R.id.image);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            pro = (ProcessView) contentView.findViewById(R.id.progressView);
            yiqiang = (TextView) contentView.findViewById(R.id.yiqiangshuliang);
            priceView = (TextView) contentView.findViewById(R.id.price);
        }
    }
}
