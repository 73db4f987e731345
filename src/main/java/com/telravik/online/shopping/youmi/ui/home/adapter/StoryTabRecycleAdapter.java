/*
 * Shows category names as tabs in a RecyclerView and styles the tab whose index equals lastPose as
 * selected, with bold text, the light tab colour and a visible underline image, while the others
 * get normal weight, the normal colour and an invisible line. A tap on a tab reports its position
 * and bean to the listener. lastPose is read only during binding, so moving the selection means
 * calling setLastPose and then refreshing the adapter.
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

public class StoryTabRecycleAdapter extends RecyclerView.Adapter<StoryTabRecycleAdapter.ViewHolder>{
    private Activity context;
    private List<ProductType> data = new ArrayList<ProductType>();
    private LayoutInflater inflater;
    /**
     * -1 matches no index, so no tab looks selected until setLastPose is called.
     */
    private int lastPose = -1;
    private OnClickLisetener<ProductType> lisetener;
    public StoryTabRecycleAdapter(Activity context, OnClickLisetener<ProductType> lisetener){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the tab XML's layout params and leaves
        // attaching to RecyclerView.
        View view = inflater.inflate(R.layout.story_tab,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        setViewData(holder,data.get(position),position);
    }
    private void setViewData(ViewHolder holder, final ProductType childBean, final int position) {

        holder.titleTextView.setText(childBean.getCategory_name());
        // Both branches set colour, typeface and line visibility, so a recycled holder drops the
        // selected style of the tab it showed before.
        if (lastPose==position){
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.tab_color_light));
            holder.titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.tab_color_normal));
            holder.titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // INVISIBLE rather than GONE keeps the line's space, so a tab's height is the same
            // whether or not it is selected.
            holder.line.setVisibility(View.INVISIBLE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time as both the first and second argument,
                // together with the bean and false.
                lisetener.onClicked(position,position,childBean,false);
            }
        });
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Finds the layout, name text and underline image once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private TextView titleTextView;
        private ImageView line;
        public ViewHolder(View contentView){
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            titleTextView = (TextView) contentView.findViewById(R.id.name);
            line = (ImageView) contentView.findViewById(R.id.line);
        }
    }
}
