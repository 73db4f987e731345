/*
 * Shows a withdrawal history with one row per record from the list given to setData. Each bind
 * turns the record's withdraw type into a method label and clears the extra text field. It
 * multiplies the add time by 1000 before formatting it, so 1500000000 becomes 1500000000000 ms,
 * and prints the amount. Because the time goes through a string parse, a non-numeric value throws.
 * A tap on the row reports the record to the listener from the constructor. setData does not
 * notify, so callers must refresh after it.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.ui.mine.wallet.bean.PullCashRecordBean;
import com.telravik.online.shopping.youmi.util.DateTimeTool;

import java.util.ArrayList;
import java.util.List;

public class PullCashRecordAdapter extends RecyclerView.Adapter<PullCashRecordAdapter.ViewHolders> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so the list shows no rows until setData supplies records.
     */
    private List<PullCashRecordBean.DataBean> data=new ArrayList<>();
    /**
     * May be null, in which case taps are ignored, since the click handler checks before calling.
     */
    private OnClickLisetener<PullCashRecordBean.DataBean> lisetener;

    public PullCashRecordAdapter(Context context,  OnClickLisetener<PullCashRecordBean.DataBean> onClickLisetener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        lisetener = onClickLisetener;
    }

    public List<PullCashRecordBean.DataBean> getData() {
        return data;
    }

    public void setData(List<PullCashRecordBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.ttc_list_item, parent, false);
        return new ViewHolders(itemView);
    }
    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        setViewData(holder, position, data.get(position));
    }

    private void setViewData(ViewHolders holder, final int position, final PullCashRecordBean.DataBean dataBean) {

        // Types 0 and 1 have their own labels. Every other value, including unexpected ones, falls
        // through to the third label.
        if(dataBean.getWithdraw_type()==0){
            holder.titleTextView.setText("支付宝");
        }else if(dataBean.getWithdraw_type()==1){
            holder.titleTextView.setText("银行卡");
        }else{
            holder.titleTextView.setText("微信");
        }
        // Cleared on every bind so a recycled row shows no leftover text in this field.
        holder.jiaView.setText("");
        // add_time is in seconds
        holder.timesTextView.setText(DateTimeTool.formatDateTime(Long.parseLong(dataBean.getAdd_time()+"")*1000));
        // The amount is shown as its plain string form, with no currency or decimal formatting.
        holder.numberTextView.setText(dataBean.getWithdraw_money()+"");

        // Reports the tap with the fixed values 1 and false plus the bound position and record.
        // The captured position is only correct until rows shift without a rebind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisetener != null) {
                    lisetener.onClicked(1, position, dataBean, false);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        private TextView titleTextView,jiaView,timesTextView,numberTextView;
        private LinearLayout layout;

        public ViewHolders(View contentView) {
            super(contentView);
            layout = (LinearLayout) contentView.findViewById(R.id.layout);
            titleTextView = (TextView) contentView.findViewById(R.id.title);
            jiaView = (TextView) contentView.findViewById(R.id.jia);
            timesTextView = (TextView) contentView.findViewById(R.id.times);
            numberTextView = (TextView) contentView.findViewById(R.id.number);

        }
    }
}
