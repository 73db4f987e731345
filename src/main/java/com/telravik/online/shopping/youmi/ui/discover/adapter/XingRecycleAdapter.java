/*
 * Draws a fixed row of five star icons from the rating given to the constructor.
 */
package com.telravik.online.shopping.youmi.ui.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telravik.online.shopping.youmi.R;

import java.util.ArrayList;
import java.util.List;

public class XingRecycleAdapter extends RecyclerView.Adapter<XingRecycleAdapter.ViewHolders> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> data = new ArrayList<>();
    /**
     * Rating read by onBindViewHolder; it stays fixed for the adapter's lifetime because no setter
     * changes it.
     */
    private float level;

    public XingRecycleAdapter(Context context, float level) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.level = level;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.xing_item, parent, false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {

        // A star is filled when its index is below level, so 2.5 fills indexes 0, 1 and 2, 0 fills
        // none, and any level above 4 fills all five.
        if (position < level) {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.hw_jb_xz));
        } else {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.hw_jb_wxz_select));
        }
    }

    @Override
    public int getItemCount() {
        // Always five cells, whatever the level or the data list holds.
        return 5;
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private ImageView image;

        public ViewHolders(View contentView) {
            super(contentView);
            this.image = (ImageView) contentView.findViewById(R.id.image_xing);
        }
    }
}
