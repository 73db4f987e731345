/*
 * Draws a strip of category tabs from ProductType items. The tab whose position equals lastPose
 * gets the light color, bold text and a visible underline. Every other tab is drawn normal, with
 * its underline invisible but still taking space. Selection lives only in lastPose, which starts
 * at -1, so no tab is highlighted until setLastPose is called. Changing it and refreshing the view
 * are left to the caller.
 */
package com.telravik.online.shopping.youmi.ui.home.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductType;

import java.util.ArrayList;
import java.util.List;

public class EverydaytabRecycleAdapter extends RecyclerView.Adapter<EverydaytabRecycleAdapter.ViewHolder>{

    /**
     * Only notified from row taps; taps do nothing while it is null.
     */
    private OnClickLisetener<ProductType> lisetener;
    private List<ProductType> data=new ArrayList<>();
    /**
     * -1 matches no adapter position, so at first every tab is drawn unselected.
     */
    private int lastPose=-1;
    private Activity context;
    private LayoutInflater inflater;
    public EverydaytabRecycleAdapter(Activity context) {
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    public int getLastPose() {
        return lastPose;
    }

    public void setLastPose(int lastPose) {
        this.lastPose = lastPose;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<ProductType> getData() {
        return data;
    }

    public void setData(List<ProductType> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.home_story_tab, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        setViewData(holder,data.get(position),position);

    }

    private void setViewData(final ViewHolder holder, final ProductType bean, final int position) {
        holder.titleTextView.setText(bean.getCategory_name());
        // Both branches set color, typeface and underline visibility, so a recycled view never
        // keeps the previous tab's highlight.
        if(lastPose==position){
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.tab_color_light));
            holder.titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.tab_color_normal));
            holder.titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.line.setVisibility(View.INVISIBLE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    // The position goes into both index arguments and the last flag is false; the
                    // tap itself leaves lastPose unchanged.
                    lisetener.onClicked(position, position, bean, false);
                }
            }
        });
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView titleTextView;
        private ImageView line;

        public ViewHolder(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView
                    .findViewById(R.id.layout);
            titleTextView = (TextView) contentView.findViewById(R.id.name);
            line= (ImageView) contentView.findViewById(R.id.line);
        }
    }
}
