/*
 * Inflates item_logistics_information once per holder and rebinds text and color on every bind.
 * The list is kept as the caller's own reference, not copied, so changes to it appear only after
 * the caller notifies the adapter.
 */
package com.telravik.online.shopping.youmi.ui.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.ui.order.bean.LogisticsInformationBean;

import java.util.List;

/**
 * Trace list of LogisticsInformationActivity: one row per trace entry (text and time), the first
 * (newest) entry highlighted.
 */
public class LogisticsInformationAdapter extends RecyclerView.Adapter<LogisticsInformationAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * May be null; getItemCount then reports zero rows, and onBindViewHolder is never asked for
     * one.
     */
    private final List<LogisticsInformationBean.DataBeanX.DataBean> traceList;

    public LogisticsInformationAdapter(Context context, List<LogisticsInformationBean.DataBeanX.DataBean> traceList) {
        this.inflater = LayoutInflater.from(context);
        this.traceList = traceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved.
        return new ViewHolder(inflater.inflate(R.layout.item_logistics_information, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogisticsInformationBean.DataBeanX.DataBean trace = traceList.get(position);
        holder.acceptStation.setText(trace.getContext());
        holder.acceptTime.setText(trace.getTime());
        // The color is set on every bind, not only at position 0, because holders are recycled: a
        // holder that showed row 0 in #FF4E10 goes back to #666666 when reused for row 3.
        holder.acceptStation.setTextColor(Color.parseColor(position == 0 ? "#FF4E10" : "#666666"));
    }

    @Override
    public int getItemCount() {
        return traceList == null ? 0 : traceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView acceptStation;
        final TextView acceptTime;

        ViewHolder(View itemView) {
            super(itemView);
            // The casts assume both ids are TextViews in the item layout; any other type fails
            // when the holder is created.
            acceptStation = (TextView) itemView.findViewById(R.id.tv_accept_station);
            acceptTime = (TextView) itemView.findViewById(R.id.tv_accept_time);
        }
    }
}
