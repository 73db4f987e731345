/*
 * Minimal RecyclerView view holder that only hands its item view to the superclass;
 * ListVideoAdapter's holder extends it.
 */
package com.telravik.online.shopping.youmi.ui.discover.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }


}
