/*
 * Draws order line items into confirm_product_item rows. Unlike the product adapter, the pricing
 * mode comes from each order's own pricetype, so one list can mix trial rows and wholesale rows.
 * The price text always comes from singleprice. Parameters are shown as the raw canshu text.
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
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmProductByMycenterAdapter extends RecyclerView.Adapter<OrderConfirmProductByMycenterAdapter.ViewHolders> {
    /**
     * When filled by OrderConfirmByMyCenterAdapter, this holds a one-element sublist, so that path
     * draws a single row.
     */
    private List<OrderBean> data=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private boolean flag=false;
    public OrderConfirmProductByMycenterAdapter(Context context){
        super();
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup viewGroup, int type) {
        View contentView=inflater.inflate(R.layout.confirm_product_item,viewGroup,false);
        return new ViewHolders(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        // The position indexes straight into data, which is the same list getItemCount measures.
        setViewData(holder,position,data.get(position));
    }

    private void setViewData(ViewHolders holder, int position, OrderBean orderBean) {
        holder.titleTextView.setText(orderBean.getGoodsname());
        // Only pricetype 1 picks the trial label and the gift-quota text; any other value, such as
        // 0 or 2, falls through to the wholesale label and the consume-quota text.
        if (orderBean.getPricetype()==1){
            holder.price_name.setText(R.string.price_tiyan);
            // Both branches show getSingleprice; only the label and the quota wording differ
            // between them.
            holder.priceView.setText(orderBean.getSingleprice());
            holder.umiTextView.setText("赠送"+orderBean.getGiftumi()+"批发额度");
        }else {
            holder.price_name.setText(R.string.price_pifa);
            holder.priceView.setText(orderBean.getSingleprice());
            holder.umiTextView.setText("需"+orderBean.getConsumeumi()+"批发额度");
        }

        // The image path is appended to a fixed host prefix, with image_none as the fallback.
        ImageLoderUtil.getIstance().load(holder.imageView, "https://shop.example"+orderBean.getGoodsthumb(),R.mipmap.image_none);
        holder.tejiaImageView.setVisibility(View.GONE);
        // canshu is appended as it is, without the ProductCanshuBean.getParamList formatting the
        // product adapter uses.
        holder.product_param.setText(context.getResources().getString(R.string.product_param)+orderBean.getCanshu());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private RoundImageView imageView;
        private TextView titleTextView;
        private TextView priceView;
        private ImageView tejiaImageView;
        private TextView umiTextView;
        private TextView product_param;
        private TextView order_product_num;
        private TextView price_name;
        public ViewHolders(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            imageView = (RoundImageView) contentView.findViewById(R.id.image);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            priceView = (TextView) contentView.findViewById(R.id.price);
            tejiaImageView = (ImageView) contentView.findViewById(R.id.tejia);
            umiTextView = (TextView) contentView.findViewById(R.id.umi);
            product_param = contentView.findViewById(R.id.product_param);
            order_product_num = contentView.findViewById(R.id.order_product_num);
            price_name = contentView.findViewById(R.id.price_name);
        }
    }
}
