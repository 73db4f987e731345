/*
 * Draws one parameter group's values as selectable items and reports taps. Each bind compares the
 * value with cname to choose selected or unselected styling. The click handler passes index,
 * position and value to the listener. Set index, cname and data before the list is drawn, because
 * every bind reads them.
 */
package com.telravik.online.shopping.youmi.ui.shop.adapetr;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;

import java.util.ArrayList;
import java.util.List;

public class ProductParamValueAdapter extends RecyclerView.Adapter<ProductParamValueAdapter.ViewHolders> {
    /**
     * Set by the owning list to the group's row position and sent as the first argument of every
     * click callback.
     */
    private int index;
    private List<String> data=new ArrayList<>();
    /**
     * Compared against each value with equals; if no value matches, every item is drawn
     * unselected.
     */
    private String cname="";
    private Context context;
    private LayoutInflater inflater;
    private OnClickLisetener<String> lisetener;
    public ProductParamValueAdapter(Context context,OnClickLisetener<String> lisetener){
        super();
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.lisetener=lisetener;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup viewGroup, int type) {
        View contentView=inflater.inflate(R.layout.product_param_item,viewGroup,false);
        return new ViewHolders(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        setViewData(holder,position,data.get(position));
    }

    private void setViewData(ViewHolders holder, final int position, final String name) {
        holder.nameTextView.setText(name);
        // equals is called on the list element, so a null value in data throws here, while a null
        // cname simply matches nothing.
        if (name.equals(cname)){
            holder.nameTextView.setTextColor(Color.parseColor("#FF4E10"));
            holder.layout.setBackgroundResource(R.drawable.shape_txfh);
        }else{
            holder.nameTextView.setTextColor(Color.BLACK);
            holder.layout.setBackgroundResource(R.drawable.shape_unchecked);
        }
        // A new listener is attached on every bind and captures this position and name. For
        // example, tapping the second value of group 0 calls onClicked(0, 1, value, false).
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lisetener!=null){
                    lisetener.onClicked(index,position,name,false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private TextView nameTextView;
        public ViewHolders(View contentView) {
            super(contentView);
            layout=contentView.findViewById(R.id.layout);
            nameTextView=contentView.findViewById(R.id.name);
        }
    }
}
