/*
 * Shows a list of friends as rows inflated from frienf_list_item. Each row loads the friend's
 * avatar from the shop host plus the avatar path, with touxiang as the placeholder, and shows a
 * tag image chosen by the is_normal flag. A tap on a row goes to the supplied OnClickLisetener
 * with the row's position and bean. The adapter reads its rows from the data list reference, which
 * setData can swap out, and the row count follows that list's size.
 */
package com.telravik.online.shopping.youmi.ui.mine.friend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.FriendBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendRecycleAdapter extends RecyclerView.Adapter<FriendRecycleAdapter.ViewHolders> {
    private Context context;
    private TokenApplication mApplication;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 until data is added or replaced.
     */
    private List<FriendBean> data = new ArrayList<>();
    private OnClickLisetener<FriendBean> lisetener = null;

    /**
     * Returns the same list object the adapter binds from, so entries added to it appear in later
     * binds and counts.
     */
    public List<FriendBean> getData() {
        return data;
    }

    /**
     * Replaces the list reference outright; getItemCount and onBindViewHolder both read it, so the
     * list passed here must not be null.
     */
    public void setData(List<FriendBean> data) {
        this.data = data;
    }


    public FriendRecycleAdapter(Context context, TokenApplication mApplication, OnClickLisetener<FriendBean> lisetener) {
        this.context = context;
        this.mApplication = mApplication;
        this.inflater = LayoutInflater.from(context);
        this.lisetener = lisetener;
    }


    @Override
    public FriendRecycleAdapter.ViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing viewGroup with attachToRoot false gives the row its parent's layout params while
        // leaving it to RecyclerView to attach the row.
        View view = inflater.inflate(R.layout.frienf_list_item, viewGroup, false);
        ViewHolders viewHolders = new ViewHolders(view);
        return viewHolders;
    }


    @Override
    public void onBindViewHolder(ViewHolders holders, int position) {
        // The position indexes straight into data, so the list must still hold at least
        // getItemCount() entries when a row is bound.
        final FriendBean friendBean = data.get(position);
        setViewData(holders, position, friendBean);
    }

    private void setViewData(ViewHolders holders, final int position, final FriendBean friendBean) {
        //图片
        ImageLoderUtil.getIstance().load(holders.imageView, "https://shop.example" + friendBean.getAvatar(), R.mipmap.touxiang);
        // Only a value of exactly 1 picks the active tag image; any other value, such as 0 or 2,
        // shows the none variant.
        if (friendBean.getIs_normal() == 1) {
            ImageLoderUtil.getIstance().loadImage(holders.icon, R.mipmap.friend_tag_jihuo);
        } else {
            ImageLoderUtil.getIstance().loadImage(holders.icon, R.mipmap.friend_tag_jihuo_none);
        }


        // The listener is set again on each bind, so a recycled row reports its current position
        // and bean rather than those of an earlier item.
        holders.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisetener != null) {
                    // The leading 1 and the trailing false are fixed for every friend-row tap;
                    // only the position and the bean change.
                    lisetener.onClicked(1, position, friendBean, false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private RoundImageView imageView;
        private TextView titleTextView;
        private TextView priceView;
        private ImageView icon;

        /**
         * Looks up the row's child views once, when the holder is created, so each bind reuses
         * them instead of searching the tree again.
         */
        public ViewHolders(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            imageView = itemView.findViewById(R.id.image);
            titleTextView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            icon = itemView.findViewById(R.id.icon);

        }
    }


}
