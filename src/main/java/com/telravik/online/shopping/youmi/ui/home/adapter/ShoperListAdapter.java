/*
 * Binds store entries to RecyclerView rows: onCreateViewHolder inflates a row and caches its views
 * in ViewHolders, and onBindViewHolder hands the bean to setViewData, which fills image, name,
 * address and fixed title and opening-hours text. Once the own coordinates have been given through
 * setAddress, setViewData computes the distance to the store with getDistatce and shows it in km
 * with one decimal. The store coordinates are parsed from strings on every bind, and deLat and
 * deLon are shared scratch fields overwritten row by row.
 */
package com.telravik.online.shopping.youmi.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ShoperBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ShoperListAdapter extends RecyclerView.Adapter<ShoperListAdapter.ViewHolders>{
    private Context context;
    private List<ShoperBean> data = new ArrayList<ShoperBean>();
    private LayoutInflater inflater;
    /**
     * mLat and mLon stay 0 until setAddress; deLat and deLon only carry the current row's parsed
     * coordinates into the distance call.
     */
    private double mLon,mLat,deLon,deLat;
    private OnClickLisetener<ShoperBean> lisetener;
    /**
     * Leaves the inflater null, so onCreateViewHolder needs the two-argument constructor.
     */
    public ShoperListAdapter() {
    }
    public ShoperListAdapter(Context context, OnClickLisetener<ShoperBean> lisetener){
        this.context = context;
        this.lisetener = lisetener;
        inflater = LayoutInflater.from(context);
    }

    public List<ShoperBean> getData() {
        return data;
    }

    public void setData(List<ShoperBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row XML's layout params while
        // leaving the attaching to RecyclerView.
        View view = inflater.inflate(R.layout.shop_shoper_list_item,parent,false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {
        setViewData(holder, data.get(position),position);
    }

    private void setViewData(ViewHolders holder, final ShoperBean childBean, final int position) {
        ImageLoderUtil.getIstance().load(holder.imageView,"https://shop.example"+childBean.getTydthumb(),R.mipmap.product_type_pic);
        holder.cityTextView.setText(childBean.getTydname());
        holder.titleTextView.setText("天天云市");
        holder.nameTextView.setText(childBean.getAddress());
        holder.dateTextView.setText("营业时间：9:00 - 22:00");
        // Double.parseDouble throws NumberFormatException on a non-numeric string and
        // NullPointerException on null, so each bean needs both coordinates as numbers.
        deLat = Double.parseDouble(childBean.getLatitude());
        deLon = Double.parseDouble(childBean.getLongitude());
        // distance is only shown once the own location is known
        if (mLon!=0&&mLat!=0){
            // A zero in either own coordinate counts as unknown; in that case the distance view is
            // not touched.
            double s = getDistatce(mLon,mLat,deLon,deLat);
            // %.1f rounds to one decimal, for example 2.36 becomes "2.4"; String.format uses the
            // default locale, so the decimal mark can be a comma.
            String result = String.format("%.1f",s);
            holder.distanceTextView.setText(result+"km");
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1 and 1 rather than the position, so only the bean identifies the tapped
                // store.
                lisetener.onClicked(1,1,childBean,false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Takes latitude first, while getDistatce takes longitude first; setViewData passes the fields
     * in getDistatce's order.
     */
    public void setAddress(double lat, double lon) {
        this.mLat = lat;
        this.mLon = lon;
    }
    // great-circle distance in km (haversine)
    public double getDistatce(double lon1,double lat1, double lon2, double lat2){
        // Mean Earth radius in km, so d comes out in km; for two equator points 1 degree of
        // longitude apart, dLon ≈ 0.01745 rad, c ≈ 0.01745 and d ≈ 111.2 km.
        double R = 6371;
        double dLat = (lat2 - lat1) * Math.PI / 180;
        double dLon = (lon2 - lon1) * Math.PI / 180;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(lat1 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) turns the haversine value into the central angle in
        // radians, from 0 for equal points up to π for opposite ones.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;
        return d;
    }
    /**
     * Looks up every child view once when the holder is created, so binds only set values.
     */
    public class ViewHolders extends RecyclerView.ViewHolder{
        private RoundImageView imageView;
        private LinearLayout layout;
        private TextView cityTextView;
        private TextView titleTextView;
        private TextView nameTextView;
        private TextView distanceTextView;
        private TextView dateTextView;
        public ViewHolders(View contentView){
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            imageView = (RoundImageView) contentView.findViewById(R.id.image);
            cityTextView = (TextView) contentView.findViewById(R.id.city);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            nameTextView = (TextView) contentView.findViewById(R.id.name);
            distanceTextView = (TextView) contentView.findViewById(R.id.distance);
            dateTextView = (TextView) contentView.findViewById(R.id.date);
        }
    }
}
