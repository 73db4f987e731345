/*
 * Stand-in for the BaseRecyclerAdapter library (not served here): only the members this app calls, written from its callers.
 */
package com.github.library.listener;

import android.view.View;

/** Told when a row of a {@link com.github.library.BaseRecyclerAdapter} is tapped. */
public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
