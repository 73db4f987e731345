/*
 * Binds a list of recharge records into rows of a RecyclerView. The caller hands in a list through
 * setData. The RecyclerView then asks getItemCount and onBindViewHolder, and each bound row shows
 * a payment-channel label, the formatted recharge time and the amount. Taps on a row are reported
 * to the listener given at construction.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.RechargeRecorde;
import com.telravik.online.shopping.youmi.util.DateTimeTool;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordeRecycleAdapter extends RecyclerView.Adapter<RechargeRecordeRecycleAdapter.ViewHolders> {
    /**
     * Starts empty, so getItemCount returns 0 before setData. setData must not pass null, because
     * getItemCount calls size on this list.
     */
    private List<RechargeRecorde> data = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    private OnClickLisetener<RechargeRecorde> lisetener;

    public RechargeRecordeRecycleAdapter(Context mContext, OnClickLisetener<RechargeRecorde> onClicklisetener) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.lisetener = onClicklisetener;
    }

    public List<RechargeRecorde> getData() {
        return this.data;
    }

    public void setData(List<RechargeRecorde> data) {
        // Keeps the caller's list itself and does not notify the RecyclerView, so the caller must
        // call notifyDataSetChanged after this.
        this.data = data;
    }

    public RechargeRecordeRecycleAdapter.ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.ttc_list_item, parent, false);
        RechargeRecordeRecycleAdapter.ViewHolders viewHolders = new RechargeRecordeRecycleAdapter.ViewHolders(itemView);
        return viewHolders;
    }

    public void onBindViewHolder(RechargeRecordeRecycleAdapter.ViewHolders holder, int position) {
        this.setViewData(holder, position, this.data.get(position));
    }

    private void setViewData(RechargeRecordeRecycleAdapter.ViewHolders holder, final int position, final RechargeRecorde productBean) {
        // A recharge type of 1 selects the first label; any other value, including 0, selects the
        // second.
        if (productBean.getRechargetype() == 1) {
            holder.titleTextView.setText("支付宝");
        } else {
            holder.titleTextView.setText("微信");
        }

        if (position % 2 == 0) {
            holder.jiaView.setText("+");
        } else {
            holder.jiaView.setText("-");
        }
        holder.jiaView.setText("");
        // The recharge time is a string of seconds that is parsed and scaled to milliseconds, e.g.
        // "1500000000" becomes 1500000000000. A non-numeric string makes parseLong throw
        // NumberFormatException during binding.
        holder.timesTextView.setText(DateTimeTool.formatDateTime(Long.parseLong(productBean.getRechargetime()) * 1000));
        holder.numberTextView.setText("¥" + productBean.getRechargemoney());
        // A new listener is attached on every bind, so a recycled row always reports the position
        // and record it was last bound to.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RechargeRecordeRecycleAdapter.this.lisetener != null) {
                    // Passes the fixed values 1 and false along with the captured position and
                    // record.
                    RechargeRecordeRecycleAdapter.this.lisetener.onClicked(1, position, productBean, false);
                }
            }
        });
    }

    public int getItemCount() {
        return this.data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private TextView titleTextView, timesTextView, numberTextView, jiaView;
        private LinearLayout layout;
        public ViewHolders(View contentView) {
            super(contentView);
            this.layout = (LinearLayout) contentView.findViewById(R.id.layout);
            this.titleTextView = (TextView) contentView.findViewById(R.id.title);
            this.jiaView = (TextView) contentView.findViewById(R.id.jia);
            this.timesTextView = (TextView) contentView.findViewById(R.id.times);
            this.numberTextView = (TextView) contentView.findViewById(R.id.number);
        }
    }
}
