/*
 * Lists product categories by name and marks the one at lastPose as selected: that row shows its
 * icon, a tinted background and coloured text, while every other row hides the icon and uses a
 * white background and dark text. Each bind also attaches a text click listener whose first
 * argument is 0 for the selected row and 1 for the rest, which separates a tap on the current
 * choice from a tap on another. lastPose is read only while a row is bound, so the host sets it
 * and refreshes the list to move the highlight.
 */
package com.telravik.online.shopping.youmi.ui.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductType;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductType> data = new ArrayList<ProductType>();
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is highlighted until setLastPose is called.
     */
    private int lastPose = -1;
    private OnClickLisetener<ProductType> lisetener;
    private Resources resources;
    /**
     * Sets no context, inflater or listener; getView needs the inflater, so binding rows requires
     * the two-argument constructor.
     */
    public ProductTypeListAdapter() {

    }

    public ProductTypeListAdapter(Context context, OnClickLisetener<ProductType> lisetener) {
        this.mContext = context;
        this.lisetener = lisetener;
        resources = mContext.getResources();
        inflater = LayoutInflater.from(context);
    }

    public int getLastPose() {
        return lastPose;
    }

    public void setLastPose(int lastPose) {
        this.lastPose = lastPose;
    }

    public List<ProductType> getData() {
        return data;
    }

    public void setData(List<ProductType> data) {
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view==null){
            view = inflater.inflate(R.layout.product_type_item,null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.layout = (LinearLayout) view.findViewById(R.id.layout);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final ProductType bean = data.get(position);
        holder.textView.setText(bean.getCategory_name());
        // Both branches set icon visibility, background, text colour and listener, so a recycled
        // view never keeps the styling of the row it showed before.
        if (lastPose ==position){
            holder.icon.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundColor(Color.parseColor("#F4F8FF"));
            holder.textView.setTextColor(Color.parseColor("#FF4E10"));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check; taps depend on a listener having been passed to
                    // the constructor.
                    lisetener.onClicked(0,position,bean,false);
                }
            });
        }else{
            holder.icon.setVisibility(View.INVISIBLE);
            holder.layout.setBackgroundColor(resources.getColor(R.color.white));
            holder.textView.setTextColor(Color.parseColor("#212121"));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lisetener.onClicked(1,position,bean,false);
                }
            });
        }
        return view;
    }

    /**
     * Caches the row's text, icon and layout views in the row view's tag.
     */
    public class ViewHolder{
        private TextView textView;
        private ImageView icon;
        private LinearLayout layout;
    }
}
