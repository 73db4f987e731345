/*
 * Adapts a list of news items to RecyclerView rows, each with a title, a creation time and an
 * image, and reports row taps to a ClickListener by position. setData swaps in the whole list, and
 * the adapter never notifies the view itself, so callers must refresh it after changing data.
 */
package com.telravik.online.shopping.youmi.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.NewsListBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;

import java.util.ArrayList;
import java.util.List;

public class EverydaynewsRecycleAdapter extends RecyclerView.Adapter<EverydaynewsRecycleAdapter.ViewHolders> {
    /**
     * Starts empty, so getItemCount is 0 until setData is called; setData keeps the caller's list
     * reference.
     */
    private List<NewsListBean> data=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ClickListener listener;
    public EverydaynewsRecycleAdapter(Context context,ClickListener listener){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.listener=listener;
    }

    public List<NewsListBean> getData() {
        return data;
    }

    public void setData(List<NewsListBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_everydaynews, parent, false);
        return new ViewHolders(itemView);
    }
    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        setViewData(holder, position,data.get(position));
    }
    /**
     * The click listener is set again on every bind because rows are recycled; it captures the
     * position at bind time.
     */
    private void setViewData(final ViewHolders holder, final int position, NewsListBean msgBean) {
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.Click(position);
                }
            }
        });
        holder.txt_name.setText(msgBean.getTitle());
        holder.txt_time.setText(msgBean.getCreate_time());
        // The item's image field is treated as a path and appended to the fixed host prefix;
        // image_none is passed as the fallback image.
        ImageLoderUtil.getIstance().load(holder.img_back,"https://shop.example"+msgBean.getImage(),R.mipmap.image_none);
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    public class ViewHolders extends RecyclerView.ViewHolder {
        private TextView txt_name,txt_time;
        private ImageView img_back;
        private LinearLayout ll_click;
        public ViewHolders(View contentView) {
            super(contentView);
            txt_name =  contentView.findViewById(R.id.txt_name);
            txt_time =  contentView.findViewById(R.id.txt_time);
            img_back =  contentView.findViewById(R.id.img_back);
            ll_click =  contentView.findViewById(R.id.ll_click);
        }
    }
    /**
     * Gets the bound position of a tapped row; a null listener makes taps do nothing.
     */
    public interface ClickListener{
        void Click(int position);
    }
}
