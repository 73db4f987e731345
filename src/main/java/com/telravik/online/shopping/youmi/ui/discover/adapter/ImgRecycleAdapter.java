/*
 * Shows a list of image paths, each loaded into one ImageView cell with image_none as the
 * placeholder.
 */
package com.telravik.online.shopping.youmi.ui.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;

import java.util.List;

/**
 * 评价图片九宫格适配器
 */
public class ImgRecycleAdapter extends RecyclerView.Adapter<ImgRecycleAdapter.ViewHolders> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> data;

    public ImgRecycleAdapter(Context context, List<String> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_img_recycle, parent, false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        // Paths are trimmed first, so stray spaces do not end up in the URL.
        String url = data.get(position).trim();
        // startsWith("http") also covers https. Anything else is treated as a path on a fixed
        // host, so "/img/a.jpg" becomes that host followed by "/img/a.jpg".
        if (!url.startsWith("http")) {
            url = "https://shop.example" + url;
        }
        ImageLoderUtil.getIstance().load(holder.image, url, R.mipmap.image_none);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private ImageView image;

        public ViewHolders(View contentView) {
            super(contentView);
            // Looked up once per holder, so binding only has to set the image.
            this.image = contentView.findViewById(R.id.image);
        }
    }
}
