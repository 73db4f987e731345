/*
 * Shows evaluation images in a RecyclerView. Position 0 is a fixed entry that gets an empty path,
 * the placeholder resource and no delete icon. Every later entry loads its stored path appended to
 * a fixed host prefix. Taps on the image or its delete icon go, with the bound position, to the
 * OnItemPosionClick callback, which the host must set before any tap.
 */
package com.telravik.online.shopping.youmi.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class EvluationImageAdapter extends RecyclerView.Adapter<EvluationImageAdapter.ViewHolders> {

    private OnItemPosionClick onItemPosionClick;
    private List<String> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself, so changes the caller later makes to it show up here after a
     * notify call.
     */
    public EvluationImageAdapter(Context context, List<String> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemPosionClick(OnItemPosionClick onItemPosionClick) {
        this.onItemPosionClick = onItemPosionClick;
    }

    public List<String> getData() {
        return data;
    }

    /**
     * Only swaps the list reference; the caller still has to notify the adapter for the rows to
     * redraw.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.img_item_1, parent, false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, final int position) {
        // Index 0 counts as a row because getItemCount is data.size(), but its value is never
        // read. So a list ["x", "a.jpg"] shows the fixed entry first and then one real image.
        if (position == 0) {
            ImageLoderUtil.getIstance().load(holder.image,
                    "", R.mipmap.ic_eve_bg);
            holder.deleteImage.setVisibility(View.GONE);
        } else {
            ImageLoderUtil.getIstance().load(holder.image,
                    "https://shop.example"+data.get(position), R.mipmap.ic_eve_bg);
            holder.deleteImage.setVisibility(View.VISIBLE);
        }
        // The position is captured at bind time, so it is the index the row had when last bound,
        // not a later one if items move without a rebind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPosionClick.setItemPosion(position, holder.image);
            }
        });
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPosionClick.deleteItemPosion(position, holder.deleteImage);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private RoundImageView image;
        private ImageView deleteImage;

        public ViewHolders(View contentView) {
            super(contentView);
            image = (RoundImageView) contentView.findViewById(R.id.image_im);
            deleteImage = (ImageView) contentView.findViewById(R.id.delete_image_view);
        }
    }

    /**
     * Callbacks for the two tap targets; each receives the row position and the tapped view.
     */
    public interface OnItemPosionClick {
        void setItemPosion(int posion, RoundImageView image);
        void deleteItemPosion(int posion, ImageView image);
    }
}
