/*
 * Shows news category titles as tabs, using the same tab layout as the product tabs. The position
 * equal to lastPose gets light bold text and a visible underline. lastPose starts at 0, so the
 * first title begins highlighted. The listener comes later through setListener and gets the tapped
 * position and bean. Updating lastPose and refreshing are left to the caller.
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
import com.telravik.online.shopping.youmi.model.NewsTtitleBean;

import java.util.ArrayList;
import java.util.List;

public class NewsTitleTabRecycleAdapter extends RecyclerView.Adapter<NewsTitleTabRecycleAdapter.ViewHolder>{

    /**
     * Must be set through setListener before any tab is tapped, since the click handler calls it
     * with no null check.
     */
    private ClickListener listener;
    private List<NewsTtitleBean> data=new ArrayList<>();
    private int lastPose=0;
    private Activity context;
    private LayoutInflater inflater;
    public NewsTitleTabRecycleAdapter(Activity context) {
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public int getLastPose() {
        return lastPose;
    }

    public void setLastPose(int lastPose) {
        this.lastPose = lastPose;
    }

    public List<NewsTtitleBean> getData() {
        return data;
    }

    public void setData(List<NewsTtitleBean> data) {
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

    private void setViewData(final ViewHolder holder, final NewsTtitleBean bean, final int position) {
        holder.titleTextView.setText(bean.getCat_name());
        // If lastPose is 2, only the row bound at position 2 is highlighted. Every other row
        // resets to the normal style, which also clears styling left on a recycled view.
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
                // Passes the bind-time position and bean; the tap does not change lastPose.
                listener.Click(position,bean);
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
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Callback for tab taps, with the position and the NewsTtitleBean bound to that row.
     */
    public interface ClickListener{
        void Click(int position,NewsTtitleBean bean);
    }
}
