/*
 * Binds ChibishengxiBean items to item_chibishengxi rows, each showing a title, four values and
 * one action button. A non-null status puts the row in a finished style with an optional progress
 * counter, while a null status shows an activation button whose click is passed to the registered
 * ClickListener. The list is held by reference and replaced through setData, and the adapter does
 * not notify the RecyclerView itself.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.ChibishengxiBean;

import java.util.ArrayList;
import java.util.List;

public class ChibishengxiRecycleAdapter extends RecyclerView.Adapter<ChibishengxiRecycleAdapter.ViewHolders> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty so getItemCount is 0 before setData; setData replaces the reference without
     * copying, so the caller's list is what gets shown and the caller must call a notify method
     * after changing it.
     */
    private List<ChibishengxiBean> data = new ArrayList<>();
    private ChibishengxiRecycleAdapter.ClickListener listener;

    public ChibishengxiRecycleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Must be set before rows are bound, because the button's click handler is attached only
     * during binding and only when a listener exists.
     */
    public void setListener(ClickListener listener){
        this.listener=listener;
    }

    public List<ChibishengxiBean> getData() {
        return data;
    }

    public void setData(List<ChibishengxiBean> data) {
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
        View itemView = inflater.inflate(R.layout.item_chibishengxi, parent, false);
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
    public void onBindViewHolder(ChibishengxiRecycleAdapter.ViewHolders holder, int position) {
        setViewData(holder, position, data.get(position));
    }

    /**
     * Picks one of two row states from getStatus(); a null status is the state that can still be
     * activated.
     */
    private void setViewData(final ChibishengxiRecycleAdapter.ViewHolders holder, final int position, final ChibishengxiBean chibishengxiBean) {

        String[] ss = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        // Concatenating with "" turns each value into text, so a numeric getter result is not
        // taken by setText as a string resource id.
        holder.txt_title.setText("" + chibishengxiBean.getTitle());
        holder.txt_suocangshengtai.setText(""+chibishengxiBean.getTtcnum());
        holder.txt_zhouqi.setText(""+chibishengxiBean.getEndday());
        holder.txt_touzishouyi.setText(""+chibishengxiBean.getMultiple());
        if(chibishengxiBean.getStatus()!=null){
            holder.bt_duxian.setText("完成任务");
            holder.bt_duxian.setTextColor(Color.parseColor("#ffffff"));
            holder.bt_duxian.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
            // The progress counter shows frequency/releaseday only when both are non-zero; for
            // example frequency 3 and releaseday 10 give "3/10", while releaseday 0 hides the row.
            if(chibishengxiBean.getReleaseday()==0||chibishengxiBean.getFrequency()==0){
                holder.ll_jindu.setVisibility(View.GONE);
            }else{
                holder.ll_jindu.setVisibility(View.VISIBLE);
                holder.txt_jindu.setText(chibishengxiBean.getFrequency()+"/"+chibishengxiBean.getReleaseday());
            }
        }else{
            holder.bt_duxian.setText("激活任务包");
            holder.bt_duxian.setTextColor(Color.parseColor("#212121"));
            holder.bt_duxian.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
            // Hidden here as well because ViewHolders are reused and may still show the progress
            // row left by an item that had a status.
            holder.ll_jindu.setVisibility(View.GONE);
        }


        if (listener != null) {
            if(chibishengxiBean!=null){
                holder.bt_duxian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status is read again at click time, so only items still without a status
                        // send ClickBean; clicks on finished items do nothing.
                        if(chibishengxiBean.getStatus()==null){
                            listener.ClickBean(chibishengxiBean);
                        }
                    }
                });
            }
        }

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
     * Looks up the row's views once per inflated item so binding does not repeat findViewById.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {

        private TextView txt_title,txt_suocangshengtai,txt_zhouqi,txt_touzishouyi,txt_jindu;
        private Button bt_duxian;
        private LinearLayout ll_jindu;

        public ViewHolders(View contentView) {
            super(contentView);

            txt_title = (TextView) contentView.findViewById(R.id.txt_title);
            txt_suocangshengtai = (TextView) contentView.findViewById(R.id.txt_suocangshengtai);
            txt_zhouqi = (TextView) contentView.findViewById(R.id.txt_zhouqi);
            txt_touzishouyi = (TextView) contentView.findViewById(R.id.txt_touzishouyi);
            bt_duxian = (Button) contentView.findViewById(R.id.bt_duxian);
            txt_jindu = (TextView) contentView.findViewById(R.id.txt_jindu);
            ll_jindu = (LinearLayout) contentView.findViewById(R.id.ll_jindu);
        }
    }

    /**
     * Implemented by the screen that activates an item; receives the bound item when its button is
     * clicked.
     */
    public interface ClickListener{
        public void ClickBean(ChibishengxiBean chibishengxiBean);
    }


}
