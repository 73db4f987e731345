/*
 * Inflates one message row for each MsgBean in its list. The holder looks up the title, time,
 * content, two dot images and the detail layout once per inflated row. Each bind passes the bean
 * at that position to setViewData.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class MsgRecycleAdapter extends RecyclerView.Adapter<MsgRecycleAdapter.ViewHolders> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setData is called. setData swaps in the
     * caller's list without notifying the RecyclerView, so a refresh must follow.
     */
    private List<MsgBean> data = new ArrayList<>();

    public MsgRecycleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<MsgBean> getData() {
        return data;
    }

    public void setData(List<MsgBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params from
        // the XML while leaving attachment to the RecyclerView.
        View itemView = inflater.inflate(R.layout.item_msg, parent, false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        setViewData(holder, position, data.get(position));
    }

    private void setViewData(ViewHolders holder, int position, MsgBean msgBean) {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once at creation, so binding repeats no searches.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_time;
        private TextView txt_content;
        private ImageView img_pointyellow;
        private ImageView img_pointwhite;
        private LinearLayout ll_detail;

        public ViewHolders(View contentView) {
            super(contentView);
            img_pointyellow = (ImageView) contentView.findViewById(R.id.img_pointyellow);
            img_pointwhite = (ImageView) contentView.findViewById(R.id.img_pointwhite);
            txt_title = (TextView) contentView.findViewById(R.id.txt_title);
            txt_time = (TextView) contentView.findViewById(R.id.txt_time);
            txt_content = (TextView) contentView.findViewById(R.id.txt_content);
            ll_detail = (LinearLayout) contentView.findViewById(R.id.ll_detail);

        }
    }
}
