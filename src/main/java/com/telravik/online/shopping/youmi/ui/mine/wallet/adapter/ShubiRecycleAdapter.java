/*
 * Shows entries as rows of a RecyclerView from a list the owner passes to setData. Each entry's
 * title, creation time and number are copied into an item_shubidetail row, following the same
 * binding as the asset detail adapter but with another model type.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.ShubiBeanList;

import java.util.ArrayList;
import java.util.List;

public class ShubiRecycleAdapter extends RecyclerView.Adapter<ShubiRecycleAdapter.ViewHolders> {
    /**
     * Starts empty, giving zero rows until setData. getItemCount calls size on it, so it must not
     * become null.
     */
    private List<ShubiBeanList.RowsBean> data = new ArrayList();
    private Context context;
    private LayoutInflater inflater;

    public ShubiRecycleAdapter(Context mContext) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public List<ShubiBeanList.RowsBean> getData() {
        return this.data;
    }

    public void setData(List<ShubiBeanList.RowsBean> data) {
        // The list is held by reference and no change is signalled here, so the owner must follow
        // with notifyDataSetChanged.
        this.data = data;
    }

    public ShubiRecycleAdapter.ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.item_shubidetail, parent, false);
        ViewHolders viewHolders = new ViewHolders(itemView);
        return viewHolders;
    }

    /**
     * Position indexes straight into data, so the list must not shrink without a matching notify
     * before the next bind.
     */
    public void onBindViewHolder(ViewHolders holder, int position) {
        this.setViewData(holder, position, this.data.get(position));
    }

    private void setViewData(ViewHolders holder, int position, ShubiBeanList.RowsBean shubiBean) {
            holder.txt_name.setText(shubiBean.getTitle());
            holder.txt_time.setText(shubiBean.getCreate_time());
            // The empty-string prefix makes the number a CharSequence, so setText shows it instead
            // of treating it as a resource id.
            holder.txt_add.setText("" + shubiBean.getNumber());
    }

    public int getItemCount() {
        return this.data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private TextView txt_name,txt_time, txt_add;
        public ViewHolders(View contentView) {
            super(contentView);
            this.txt_name = (TextView) contentView.findViewById(R.id.txt_name);
            this.txt_time = (TextView) contentView.findViewById(R.id.txt_time);
            this.txt_add = (TextView) contentView.findViewById(R.id.txt_add);
        }
    }
}
