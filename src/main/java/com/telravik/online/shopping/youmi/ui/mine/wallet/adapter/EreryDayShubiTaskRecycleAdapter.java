/*
 * Lists five fixed coin-earning tasks and shows each one as finished or pending. The row count
 * comes from the string list given to setData. The finished state comes from the task records
 * given to setListdatas. On each bind, the records are scanned and each record's type is mapped to
 * a row: type 2 to row 0, 1 to 1, 4 to 2, 5 to 3 and 3 to 4. Row labels are fixed by position, and
 * the strings are not read. Tapping the button of a pending row passes its position to the
 * ClickListener from the constructor; finished rows ignore taps.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.ErerydayShubiTaskBean;

import java.util.ArrayList;
import java.util.List;

public class EreryDayShubiTaskRecycleAdapter extends RecyclerView.Adapter<EreryDayShubiTaskRecycleAdapter.ViewHolders> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Only its size is used, to decide how many rows appear. Text is set only for positions 0
     * through 4.
     */
    private List<String> data=new ArrayList<>();
    /**
     * Records of tasks already completed. The setter does not notify the RecyclerView, so the
     * caller must refresh after calling it.
     */
    private List <ErerydayShubiTaskBean.ListBean> listdatas=new ArrayList<>();
    /**
     * Must be non-null, because the button handler calls it without a check.
     */
    private ClickListener listener;
    /**
     * Scratch flags shared by every bind and recomputed at the start of each setViewData call.
     */
    private boolean bopostion0=false;
    private boolean bopostion1=false;
    private boolean bopostion2=false;
    private boolean bopostion3=false;
    private boolean bopostion4=false;

    public void setListdatas(List<ErerydayShubiTaskBean.ListBean> listdatas) {
        this.listdatas = listdatas;
    }


    public EreryDayShubiTaskRecycleAdapter(Context context, ClickListener onClickLisetener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listener = onClickLisetener;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_everyday_shubitask, parent, false);
        return new ViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        setViewData(holder, position, data.get(position));
    }
    private void setViewData(final ViewHolders holder , final int position, String item) {
        bopostion0 = bopostion1 = bopostion2 = bopostion3 = bopostion4 = false; // only the tasks of the latest list count as finished
        // Any record of a given type marks its row done, and duplicate records change nothing.
        // Types outside 1 to 5 are ignored. Example: records of types 2 and 3 make rows 0 and 4
        // finished and leave rows 1 to 3 pending.
        for (int i=0;i<listdatas.size();i++){
            if (listdatas.get(i).getType()==4){
                bopostion2=true;
            }
            if (listdatas.get(i).getType()==2){
                bopostion0=true;
            }
            if (listdatas.get(i).getType()==3){
                bopostion4=true;
            }
            if (listdatas.get(i).getType()==1){
                bopostion1=true;
            }
            if (listdatas.get(i).getType()==5){
                bopostion3=true;
            }
        }
        // Both branches of every row set background, text and colour, so a recycled holder carries
        // nothing over from its earlier row.
        if (position==0){
            holder.txt_content.setText("看资讯得鼠币");
            if (bopostion0){
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                holder.txt_gofinish.setText("已完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#212121"));
            }else {
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                holder.txt_gofinish.setText("去完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else if (position==1){
            holder.txt_content.setText("浏览商品得鼠币+100");
            if (bopostion1){
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                holder.txt_gofinish.setText("已完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#212121"));
            }else {
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                holder.txt_gofinish.setText("去完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else if (position==2){
            holder.txt_content.setText("浏览商品小视频得鼠币+100");
            if (bopostion2){
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                holder.txt_gofinish.setText("已完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#212121"));
            }else {
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                holder.txt_gofinish.setText("去完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else if (position==3){
            holder.txt_content.setText("邀请好友得鼠币");
            if (bopostion3){
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                holder.txt_gofinish.setText("已完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#212121"));
            }else {
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                holder.txt_gofinish.setText("去完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else if (position==4){
            holder.txt_content.setText("每日签到得鼠币+10");
            if (bopostion4){
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_no));
                holder.txt_gofinish.setText("已完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#212121"));
            }else {
                holder.txt_gofinish.setBackground(context.getResources().getDrawable(R.drawable.sign_ing));
                holder.txt_gofinish.setText("去完成");
                holder.txt_gofinish.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        // Each bind installs a new listener that replaces the one from the holder's previous row.
        // The captured position is the one bound now, so rows must be rebound after the list
        // shifts.
        holder.txt_gofinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The check reads back the button text, so only pending rows fire. If the
                    // pending label above changes, this string must change with it.
                    if (holder.txt_gofinish.getText().equals("去完成")) {
                        listener.Click(position);
                    }
                }
        });
        }




    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the task label and the action button once per inflated row.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        private TextView txt_content;
        private TextView txt_gofinish;

        public ViewHolders(View contentView) {
            super(contentView);
            txt_content = (TextView) contentView.findViewById(R.id.txt_content);
            txt_gofinish = (TextView) contentView.findViewById(R.id.txt_gofinish);
        }
    }
    /**
     * Receives the adapter position of a pending task whose button was tapped.
     */
    public interface ClickListener {
        void Click(int index);
    }
}
