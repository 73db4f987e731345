/*
 * Binds order rows in a RecyclerView whose look depends on an int tag fixed at construction. Tag 1
 * shows a selection icon and the umi area. Tags 2, 3 and 4 show action text whose label depends on
 * the tag and, for tag 4, on the order status. A position-keyed map records the selected row, and
 * tapping the icon makes that row the only selected one and rebinds every row. Taps go to the
 * OnClickLisetener from the constructor or to an OnClickListen set later, which must be set before
 * action or delete taps; a tap on the row body opens OrderDetailActivity.
 */
package com.telravik.online.shopping.youmi.ui.order.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.ui.order.OrderDetailActivity;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListRecycleAdapter extends RecyclerView.Adapter<OrderListRecycleAdapter.ViewHolders> {

    private List<OrderBean> data = new ArrayList<>();
    /**
     * Selection flags keyed by row position as a string, for example "2" mapped to true. A key is
     * added as false the first time a row is bound unselected, and after an icon tap at most one
     * key is true.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private RecyclerView recyclerView;
    private Context context;
    private OnClickListen onClickListen;
    private OnClickLisetener<OrderBean> lisetener;
    private LayoutInflater inflater;
    /**
     * Chooses the mode for every row; since it never changes, all rows of one adapter share the
     * same visibility pattern.
     */
    private int tag;
    private Resources res;

    public OrderListRecycleAdapter(Context context, int tag, OnClickLisetener<OrderBean> lisetener) {
        this.context = context;
        this.tag = tag;
        inflater = LayoutInflater.from(context);
        res = context.getResources();
        this.lisetener = lisetener;
    }

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.order_item, parent, false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, final int position) {
        final OrderBean orderBean = data.get(position);
        setViewData(holder, position, orderBean);
    }

    /**
     * Sets every field on each bind, since holders are recycled between orders.
     */
    private void setViewData(final ViewHolders holder, final int position, final OrderBean orderBean) {
        holder.titleTextView.setText(orderBean.getGoodsname());
        holder.priceView.setText(orderBean.getSingleprice());
        holder.priceViews.setText(orderBean.getSingleprice());
        // The bean's thumbnail path is appended to a fixed host prefix, with image_none as the
        // placeholder.
        ImageLoderUtil.getIstance().load(holder.imageView,
                "https://shop.example" + orderBean.getGoodsthumb(), R.mipmap.image_none);
        holder.tejiaImageView.setVisibility(View.GONE);
        if (orderBean.getPricetype() == 1) {
            holder.umiTextView.setText("赠" + orderBean.getGiftumi() + "批发额度");
        } else {
            holder.umiTextView.setText("需" + orderBean.getConsumeumi() + "批发额度");
        }
        holder.umiTextView.setVisibility(View.GONE);
        // Quantity text is the order_product_num string, then the count, then the
        // order_product_unit string.
        holder.order_product_num.setText(res.getString(R.string.order_product_num) + orderBean.getGoodsnum() + res.getString(R.string.order_product_unit));
        holder.product_param.setText(res.getString(R.string.product_param) + orderBean.getCanshu());
        // Tag 1 mode shows the selection icon, the umi area and the priceLayouts block, and hides
        // priceLayout and tv_text.
        if (tag == 1) {
            holder.tv_text.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.priceLayouts.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.umiLayout.setVisibility(View.VISIBLE);

        } else {
            holder.tv_txfh.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.priceLayouts.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.umiLayout.setVisibility(View.GONE);

            // Tag 2 leaves only tv_txfh, with a fixed label.
            if (tag == 2) {
                holder.tv_text.setVisibility(View.GONE);
                holder.tv_txfh.setText("提醒发货");
                holder.btnDelete.setVisibility(View.GONE);
            } else if (tag == 3) {
                holder.tv_txfh.setText("查看物流");
                holder.tv_text.setText("确认收货");
                holder.btnDelete.setVisibility(View.GONE);
            } else if (tag == 4) {
                holder.tv_text.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.GONE);
                if (orderBean.getOrderstatus() == 4) {
                    holder.tv_txfh.setText("已评价");
                    holder.tv_txfh.setBackgroundResource(R.mipmap.icon_signed);
                    holder.tv_txfh.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.tv_txfh.setText(R.string.order_pingjia);
                }
            }
        }
        // pricetype 1 picks the price_tiyan string and one fixed caption; any other value picks
        // price_pifa and the other caption.
        if (orderBean.getPricetype() == 1) {
            holder.price_name.setText(R.string.price_tiyan);
            holder.tv_price_name.setText("体验价");
        } else {
            holder.price_name.setText(R.string.price_pifa);
            holder.tv_price_name.setText("批发价");
        }
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisetener!=null){
                    lisetener.onClicked(tag, position, orderBean,false);
                }
            }
        });
        // Reports the same fixed type string with the order and the adapter's tag, whatever label
        // tv_txfh shows, so the receiver has to tell the actions apart by tag.
        holder.tv_txfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看物流
                onClickListen.onClick(orderBean, "查看物流", tag);
            }
        });

        // A view keeps only one click listener, so this one, set last, is what tv_text runs: it
        // reports the order to onClickListen with an empty type string.
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认收货
                onClickListen.onClick(orderBean, "", tag);
            }
        });

        // Single selection: every stored flag is cleared first. Only if a lisetener exists is this
        // position flagged, reported with true, and the whole list rebound so other rows show the
        // unselected icon. For example, with "1" true, tapping row 2 leaves "1" false and "2"
        // true.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        for (String key : states.keySet()) {
                            states.put(key, false);
                        }
                        if (lisetener != null) {
                            states.put(String.valueOf(position), true);
                            lisetener.onClicked(tag, position, orderBean,true);
                            // Shows the selected image right away, before the rebind redraws it
                            // from states.
                            ImageLoderUtil.getIstance().loadImage(holder.icon, R.mipmap.spms_yxz);
                            notifyDataSetChanged();
                        }
                    }
        });


        // A position with no entry counts as unselected and gets an explicit false entry; only a
        // stored true shows the selected image.
        if (states.get(String.valueOf(position)) == null || !states.get(String.valueOf(position))) {
            states.put(String.valueOf(position), false);
            ImageLoderUtil.getIstance().loadImage(holder.icon, R.mipmap.spms_wxz);
        } else {
            ImageLoderUtil.getIstance().loadImage(holder.icon, R.mipmap.spms_yxz);
        }

        // Reports the order and its bound position so the receiver can act on that row.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListen.deleteItem(orderBean, position);
            }
        });
        // The boolean tells OrderDetailActivity whether this adapter runs in tag 1 mode.
        holder.layout.setOnClickListener(v -> OrderDetailActivity.startActivity(context, orderBean, tag == 1));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private LinearLayout priceLayout;
        private LinearLayout priceLayouts;
        private RoundImageView imageView;
        private ImageView tejiaImageView;
        private TextView priceView;
        private TextView priceViews;
        private TextView price_name;
        private TextView tv_price_name;
        private TextView umiTextView;
        private TextView product_param;//产品参数
        private TextView order_product_num;//购买数量
        private TextView tv_text;
        private TextView tv_txfh;
        private LinearLayout umiLayout;
        private LinearLayout layout;
        private ImageView icon;
        private Button btnDelete;

        public ViewHolders(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            icon = (ImageView) contentView.findViewById(R.id.icon);
            imageView = (RoundImageView) contentView.findViewById(R.id.image);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            priceLayout = (LinearLayout) contentView.findViewById(R.id.priceLayout);
            priceView = (TextView) contentView.findViewById(R.id.price);
            priceLayouts = (LinearLayout) contentView.findViewById(R.id.priceLayouts);
            priceViews = (TextView) contentView.findViewById(R.id.prices);
            tejiaImageView = (ImageView) contentView.findViewById(R.id.tejia);
            umiTextView = (TextView) contentView.findViewById(R.id.umi);
            product_param = (TextView) contentView.findViewById(R.id.product_param);
            order_product_num = (TextView) contentView.findViewById(R.id.order_product_num);
            umiLayout = (LinearLayout) contentView.findViewById(R.id.umiLayout);
            tv_text = (TextView) contentView.findViewById(R.id.tv_text);
            tv_txfh = (TextView) contentView.findViewById(R.id.tv_txfh);
            price_name = (TextView) contentView.findViewById(R.id.price_name);
            tv_price_name = (TextView) contentView.findViewById(R.id.tv_price_name);
            btnDelete = (Button)contentView.findViewById(R.id.btnDelete);
        }
    }

    public void setView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Clears every selection flag without redrawing, so the icons change only on the next bind.
     */
    public void setRefresh() {
        for (String key : states.keySet()) {
            states.put(key, false);
        }
    }

    /**
     * Receiver for action and delete taps; type carries the action's type string, and tag carries
     * the adapter mode.
     */
    public interface OnClickListen {
        void onClick(OrderBean orderBean, String type, int tag);

        void deleteItem(OrderBean bean,int position);
    }

    public void setOnClickListen(OnClickListen onClickListen) {
        this.onClickListen = onClickListen;
    }
}
