/*
 * Lists supplier goods in supplier_list_item rows, each with the supplier avatar, the goods
 * thumbnail, the wholesale price and the name. These values are read straight from public fields
 * of SupplierListBean.goodsList. Both images load through ImageLoderUtil with image_none as the
 * fallback. A tap on a row passes the goods item and its position to the listener.
 */
package com.telravik.online.shopping.youmi.ui.shop.adapetr;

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
import com.telravik.online.shopping.youmi.model.SupplierListBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SupplierListAdapter extends RecyclerView.Adapter<SupplierListAdapter.ViewHolder> {
    /**
     * setData swaps this reference, so after replacing it the caller has to notify the adapter.
     */
    private List<SupplierListBean.goodsList> data=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnClickLisetener<SupplierListBean.goodsList> lisetener;
    private TokenApplication mApplication;
    public SupplierListAdapter(Context context, TokenApplication mApplication, OnClickLisetener<SupplierListBean.goodsList> lisetener){
        super();
        this.context=context;
        this.mApplication = mApplication;
        inflater=LayoutInflater.from(context);
        this.lisetener=lisetener;
    }

    public List<SupplierListBean.goodsList> getData() {
        return data;
    }

    public void setData(List<SupplierListBean.goodsList> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View contentView=inflater.inflate(R.layout.supplier_list_item,viewGroup,false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes straight into data, the same list getItemCount reports.
        setViewData(holder,position,data.get(position));
    }

    private void setViewData(ViewHolder holder, int position, SupplierListBean.goodsList goods) {
        // The avatar path and the thumbnail path are both appended to the same fixed host prefix.
        ImageLoderUtil.getIstance().load(holder.touxiang,"https://shop.example"+goods.avatar,R.mipmap.image_none);
        ImageLoderUtil.getIstance().load(holder.imageView,"https://shop.example"+goods.goodsthumb,R.mipmap.image_none);
        holder.priceView.setText(goods.pifaprice);
        holder.titleTextView.setText(goods.goodsname);
        // A new lambda is set on every bind and captures the current position and goods, so a
        // recycled row reports the item it now shows; the first argument is always 1.
        holder.layout.setOnClickListener(v->{
            if (lisetener!=null){
                lisetener.onClicked(1,position,goods,false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The avatar uses the app's RoundImageView, and the goods image uses the library's
     * RoundedImageView, to match the view types in the layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private RoundedImageView imageView;
        private RoundImageView touxiang;
        private TextView titleTextView;
        private TextView priceView;
        public ViewHolder(View contentView) {
            super(contentView);
            layout = contentView.findViewById(R.id.layout);
            imageView = contentView.findViewById(R.id.image);
            touxiang = contentView.findViewById(R.id.touxiang);
            titleTextView = contentView.findViewById(R.id.title);
            priceView = contentView.findViewById(R.id.price);
        }
    }
}
