/*
 * Binds ConsumptionDetail records to ttc_list_item rows showing a note, a formatted time and a
 * signed ¥ amount, and reports row taps to the OnClickLisetener given at construction. The list is
 * replaced through setData, and the caller has to trigger the RecyclerView refresh.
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
import com.telravik.online.shopping.youmi.model.ConsumptionDetail;
import com.telravik.online.shopping.youmi.util.DateTimeTool;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionDetailRecycleAdapter extends RecyclerView.Adapter<ConsumptionDetailRecycleAdapter.ViewHolders> {


    private LayoutInflater inflater;
    private Context context;
    private List<ConsumptionDetail> data = new ArrayList<>();
    private OnClickLisetener<ConsumptionDetail> lisetener;
    /**
     * The listener may be null; it is checked at click time, so taps are then ignored.
     */
    public ConsumptionDetailRecycleAdapter(Context context, OnClickLisetener<ConsumptionDetail> onClickLisetener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lisetener=onClickLisetener;
    }

    public List<ConsumptionDetail> getData() {
        return data;
    }

    public void setData(List<ConsumptionDetail> data) {
        this.data = data;
    }

    /**
     * 生成条目View
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.ttc_list_item, parent, false);
        ViewHolders holder = new ViewHolders(itemView);
        return holder;
    }

    /**
     * 数据绑定
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ConsumptionDetailRecycleAdapter.ViewHolders holder, int position) {
        setViewData(holder, position, data.get(position));
    }

    private void setViewData(final ConsumptionDetailRecycleAdapter.ViewHolders holder, final int position, final ConsumptionDetail productBean) {
        holder.titleTextView.setText(productBean.getNote());
        // Cleared on every bind so a reused row shows no leftover text in jia.
        holder.jiaView.setText("");
        // addtime is a string of seconds: it is parsed to a long and multiplied by 1000 for the
        // formatter, and a null or non-numeric value makes Long.parseLong throw
        // NumberFormatException during binding.
        holder.timesTextView.setText(DateTimeTool.formatDateTime(Long.parseLong(productBean.getAddtime()) * 1000));
        // Moves the sign in front of the currency mark: "-12.50" is shown as "-¥12.50" and "8" as
        // "¥8"; replace strips every '-' in the string, not just the leading one.
        holder.numberTextView.setText((productBean.getChangemoney().startsWith("-") ? "-¥" : "¥") + productBean.getChangemoney().replace("-",""));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    // Reports a tap with the fixed value 1, the position captured when this row
                    // was bound, the record and false.
                    lisetener.onClicked(1, position, productBean, false);
                }
            }
        });

    }

    /**
     * 获取条目数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row views looked up once when the item view is inflated.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private TextView jiaView;
        private TextView timesTextView;
        private TextView numberTextView;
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
