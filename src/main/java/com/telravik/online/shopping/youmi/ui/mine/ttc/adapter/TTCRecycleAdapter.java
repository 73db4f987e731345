/*
 * Turns TTC change records into list rows for TTCActivity. Each row shows the change description,
 * the time of the change and the signed amount with a TTC suffix. setData replaces the row list
 * with the caller's own list, so the caller must call notifyDataSetChanged afterwards. A tap on a
 * row passes its entry to the click listener given at construction.
 */
package com.telravik.online.shopping.youmi.ui.mine.ttc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.TTClistbean;
import com.telravik.online.shopping.youmi.util.DateTimeTool;

import java.util.ArrayList;
import java.util.List;

public class TTCRecycleAdapter extends RecyclerView.Adapter<TTCRecycleAdapter.ViewHolders> {
    private Context context;
    private OnClickLisetener<TTClistbean.TTCbean> lisetener;
    /**
     * Starts as an empty list so getItemCount returns 0 before the first setData.
     */
    private List<TTClistbean.TTCbean> data = new ArrayList<>();
    private LayoutInflater inflater;

    public TTCRecycleAdapter(Context context, OnClickLisetener<TTClistbean.TTCbean> lisetener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }

    public List<TTClistbean.TTCbean> getData() {
        return data;
    }

    /**
     * Stores the given list itself, so appends to it by the caller change the rows.
     */
    public void setData(List<TTClistbean.TTCbean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.ttc_list_item, parent, false);
        ViewHolders holders = new ViewHolders(itemView);
        return holders;
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, final int position) {
        // The entry comes from the current list, so position must stay below the size reported by
        // getItemCount.
        setViewData(holder, position, data.get(position));
    }

    private void setViewData(ViewHolders holder, final int position, final TTClistbean.TTCbean productBean) {
        holder.titleTextView.setText(productBean.getChangedesc());
        holder.jiaView.setText("");
        // addtime is scaled by 1000 before formatting; for example 1500000000 becomes
        // 1500000000000 milliseconds.
        holder.timesTextView.setText(DateTimeTool.formatDateTime(productBean.getAddtime() * 1000L));

        // A positive amount gets an explicit plus sign, so 5 shows as +5TTC while -3 and 0 show as
        // -3TTC and 0TTC.
        if (Integer.valueOf(productBean.getChangenum()) > 0) {
            holder.numberTextView.setText("+" + productBean.getChangenum() + "TTC");
        } else {
            holder.numberTextView.setText(productBean.getChangenum() + "TTC");
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    // Reports state 1 with the position and entry captured when the row was bound.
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
     * Caches the row's views once per inflated item so binding does not search the layout again.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView titleTextView, jiaView,timesTextView, numberTextView;

        public ViewHolders(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            jiaView = (TextView) contentView.findViewById(R.id.jia);
            timesTextView = (TextView) contentView.findViewById(R.id.times);
            numberTextView = (TextView) contentView.findViewById(R.id.number);
        }
    }
}
