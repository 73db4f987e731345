/*
 * Renders label strings as toggleable checkboxes and keeps the chosen labels in a set that
 * survives view recycling. Each bind restores the checked look from that set. Each toggle updates
 * the set and reports its whole content as one string to the OnClickListen callback, which must be
 * set before the first toggle.
 */
package com.telravik.online.shopping.youmi.ui.order.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telravik.online.shopping.youmi.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsLableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<String> list = new ArrayList<>();
    private OnClickListen onClickListen;
    private int clickPositon = -1;
    /**
     * Selection is stored by label text, not by position, so two equal labels in the list are
     * checked and unchecked together.
     */
    private Set<String> set = new HashSet<>();
    private String label;
    private Context mContext;

    public GoodsLableAdapter(Context context, List<String> lis) {
        inflater = LayoutInflater.from(context);
        this.list = lis;
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_goods_lable, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.bindHolder(list.get(position));
        // Clearing the listener first stops setChecked below from firing a recycled row's old
        // listener, which would add or remove the wrong label and call back without a user toggle.
        itemHolder.tvName.setOnCheckedChangeListener(null);
        itemHolder.tvName.setChecked(set.contains(list.get(position)));
        // Background and text color follow the restored state: checked uses shape_checked with
        // white text, unchecked uses shape_unchecked with c_A6A6A6.
        itemHolder.tvName.setBackgroundResource(itemHolder.tvName.isChecked() ? R.drawable.shape_checked : R.drawable.shape_unchecked);
        itemHolder.tvName.setTextColor(mContext.getResources().getColor(itemHolder.tvName.isChecked() ? R.color.white : R.color.c_A6A6A6));
        itemHolder.tvName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The same drawable and color pairs as the bind step are applied here, so the look
                // and the set stay in step after each toggle.
                if (isChecked) {
                    itemHolder.tvName.setBackgroundResource(R.drawable.shape_checked);
                    itemHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    set.add(list.get(position));
                }else{
                    itemHolder.tvName.setBackgroundResource(R.drawable.shape_unchecked);
                    itemHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.c_A6A6A6));
                    set.remove(list.get(position));
                }
                // The callback gets set.toString(). A HashSet has no fixed order, so picking "A"
                // then "B" may give "[A, B]" or "[B, A]", and unchecking everything gives "[]".
                onClickListen.onClick(set.toString());

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the single CheckBox that serves as both the label text and the toggle.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (CheckBox) itemView.findViewById(R.id.name);
        }

        public void bindHolder(String s) {
            tvName.setText(s);
        }
    }


    public void setOnClickListen(OnClickListen onClickListen) {
        this.onClickListen = onClickListen;
    }

    public interface OnClickListen {
        void onClick(String str);
    }
}
