/*
 * Backs a ListView-style list of ShiBean names, one item_city row each. The row whose index equals
 * lastPosition is shown in red and all others in black. The owner sets data and lastPosition, then
 * notifies so getView recolors the rows. A tap on a row passes its position and bean to the
 * listener.
 */
package com.telravik.online.shopping.youmi.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ShiBean;

import java.util.ArrayList;
import java.util.List;

public class ShiListAdapter extends BaseAdapter {

    private List<ShiBean> data = new ArrayList<>();
    private LayoutInflater inflater;
    private OnClickLisetener<ShiBean> lisetener;
    /**
     * -1 matches no row because positions start at 0, so nothing is highlighted until
     * setLastPosition is given a valid index.
     */
    private int lastPosition = -1;

    public ShiListAdapter(Activity con,
                          OnClickLisetener<ShiBean> lisetener) {
        inflater = LayoutInflater.from(con);
        this.lisetener = lisetener;
    }

    public List<ShiBean> getData() {
        return data;
    }

    public void setData(List<ShiBean> data) {
        this.data = data;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Uses the position itself as the row id.
        return id;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated, its views are
        // found once and the holder is stored in the tag. A recycled view already carries its
        // holder, which the next line reads back in both cases.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_city, null);
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.layout);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.title);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        final ShiBean bean = data.get(position);

        holder.titleTextView.setText(bean.getName());
        // The color is set on every call because a recycled row may still be red from an earlier
        // position.
        if (lastPosition == position) {
            holder.titleTextView.setTextColor(Color.RED);
        } else {
            holder.titleTextView.setTextColor(Color.BLACK);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position first and the constant 1 second, together with
                // the bean for this row.
                lisetener
                        .onClicked(
                                position,
                                1,
                                bean, false);
            }
        });

        return convertView;
    }

    public class ViewHolder {

        private LinearLayout layout;
        private TextView titleTextView;

    }
}
