/*
 * Feeds product items to a ListView-style widget through BaseAdapter using the view-holder
 * pattern. A new row is inflated and its widgets cached in a ViewHolder stored as the view's tag,
 * and recycled rows reuse that tag. Each row shows a name, the wholesale price and a thumbnail. It
 * reports two kinds of tap to the listener: the whole row with flag false and the button with flag
 * true. setData replaces the items and add appends one at a time.
 */
package com.telravik.online.shopping.youmi.ui.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductHotAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount, getItem and getView; add appends to whichever list is
     * current.
     */
    private List<ProductBean> data=new ArrayList<>();
    private Activity context;
    private TokenApplication application;
    private LayoutInflater inflater;
    private OnClickLisetener<ProductBean> lisetener;

    public ProductHotAdapter(Activity context,TokenApplication application,OnClickLisetener<ProductBean> onClickLisetener){
        this.context=context;
        this.application=application;
        inflater=LayoutInflater.from(context);
        lisetener=onClickLisetener;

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
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }
    public class ViewHolder {
        private LinearLayout layout;
        private ImageView imageView;
        private TextView titleTextView,contentTextView;
        private TextView priceTextView;
        private TextView priceNowTextView;
        private ImageView hotImageView;
        private Button bt;
    }

    /**
     * Appends without notifying; the list only shows the new row after notifyDataSetChanged is
     * called.
     */
    public void add(ProductBean bean) {
        data.add(bean);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        if (contentView == null) {
            ViewHolder holder = new ViewHolder();
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            contentView = inflater.inflate(R.layout.product_hot_item, null);
            holder.layout = (LinearLayout) contentView.findViewById(R.id.layout);
            holder.imageView = (ImageView) contentView.findViewById(R.id.image);
            holder.titleTextView = (TextView) contentView.findViewById(R.id.title);
            holder.contentTextView = (TextView) contentView.findViewById(R.id.content);
            holder.priceTextView = (TextView) contentView.findViewById(R.id.price);
            holder.priceNowTextView = (TextView) contentView.findViewById(R.id.price_now);
            holder.bt = (Button) contentView.findViewById(R.id.bt);
            contentView.setTag(holder);
            holder.hotImageView=(ImageView) contentView.findViewById(R.id.hot);
            contentView.setTag(holder);

        }
        // For a recycled row, this holder comes from the tag set when the row was first inflated.
        ViewHolder holder = (ViewHolder) contentView.getTag();

        final ProductBean bean = data.get(position);
        holder.titleTextView.setText(bean.getGoodsname());
        holder.priceTextView.setText(bean.getPifaprice());
        // Unlike the RecyclerView adapters, this passes the thumbnail path to the loader as is,
        // with no host prefix.
        ImageLoderUtil.getIstance().load(holder.imageView,bean.getGoodsthumb(), R.mipmap.image_none);
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Row taps report the position twice with flag false; the listener must be
                // non-null because it is called directly.
                lisetener.onClicked(position, position, bean, false);
            }
        });
        holder.bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button makes the same call but with flag true, so the listener can tell a
                // button tap from a row tap.
                lisetener.onClicked(position, position, bean, true);
            }
        });

        return contentView;
    }

}
