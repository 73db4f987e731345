/*
 * Binds a list of saved delivery addresses to a RecyclerView, one address_list_item row per
 * AddressBean, and passes row actions to the OnClickLisetener given at construction. The caller
 * fills the list through setData and then notifies the adapter. onBindViewHolder reads the item at
 * each position, and setViewData fills the row and attaches four click handlers. Each handler
 * reports an action code (1 row, 2 edit, 3 delete, 4 default icon) with the bound position and
 * bean, so the listener decides what each action does.
 */
package com.telravik.online.shopping.youmi.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.AddressBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 地址管理Adapter
 */

public class AddressRecycleAdapter extends RecyclerView.Adapter<AddressRecycleAdapter.ViewHolders> {


    /**
     * Starts empty, so getItemCount returns 0 before any setData call.
     */
    private List<AddressBean> data = new ArrayList<>();
    private LayoutInflater inflater;
    private OnClickLisetener<AddressBean> lisetener;
    private Context context;

    public AddressRecycleAdapter(Context context,OnClickLisetener<AddressBean> lisetener){
        this.context=context;
        // The inflater is built once from the given context and reused for every row.
        inflater=LayoutInflater.from(context);
        this.lisetener=lisetener;
    }

    /**
     * Returns the live backing list, so changes made through it show after the next notify call.
     */
    public List<AddressBean> getData() {
        return data;
    }

    /**
     * Swaps in the caller's list without notifying; the caller must call notifyDataSetChanged or a
     * similar method before the new rows appear.
     */
    public void setData(List<AddressBean> data) {
        this.data = data;
    }


    @Override
    public ViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View view=inflater.inflate(R.layout.address_list_item,viewGroup,false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {

        setViewData(holder, position, data.get(position));

    }

    /**
     * 设置试图数据
     *
     * @param holder
     * @param position
     * @param data
     */

    private void setViewData(ViewHolders holder, final int position, final AddressBean data) {



        holder.nameTextView.setText(data.getReceive_name());

        holder.phoneTextView.setText(data.getReceive_mobile());

        // The shown address is the two fields joined with no separator between them.
        holder.addressTextView.setText(data.getReceive_address()
                + data.getDetail_address());

        // An is_default of 1 shows the yixuanzhong image; any other value, such as 0, shows
        // weixuanzhong.
        if (data.getIs_default() == 1) {
            ImageLoderUtil.getIstance().loadImage(holder.def_icon,
                    R.mipmap.yixuanzhong);
        } else {
            ImageLoderUtil.getIstance().loadImage(holder.def_icon,
                    R.mipmap.weixuanzhong);
        }
        // Listeners are set again on every bind, which replaces those left from a previous item
        // when a holder is recycled. The position and bean they report are the ones captured at
        // this bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    lisetener.onClicked(
                            1, position,
                            data, false);
                }
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    lisetener.onClicked(
                            2, position,
                            data, false);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    lisetener.onClicked(3,
                            position, data, false);
                }
            }
        });

        // Code 4 is sent for taps on the default-status icon.
        holder.def_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisetener != null) {
                    lisetener.onClicked(4,
                            position, data, false);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does no findViewById
     * calls.
     */
    public class ViewHolders extends RecyclerView.ViewHolder{

        private LinearLayout layout;
        private TextView nameTextView, phoneTextView, addressTextView, edit,
                delete;
        private ImageView def_icon;
        public ViewHolders(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            nameTextView = (TextView) itemView.findViewById(R.id.name);
            phoneTextView = (TextView) itemView.findViewById(R.id.phone);
            addressTextView = (TextView) itemView.findViewById(R.id.address);
            edit = (TextView) itemView.findViewById(R.id.edit);
            delete = (TextView) itemView.findViewById(R.id.delete);
            def_icon = (ImageView) itemView.findViewById(R.id.def_icon);


        }
    }
}
