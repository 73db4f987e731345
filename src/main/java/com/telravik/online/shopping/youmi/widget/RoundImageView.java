/*
 * An image with rounded corners. It is a RoundedImageView, so the same layout view also serves
 * code that casts it to that class, and the RoundedImageView attributes (app:riv_oval="true" for
 * a round avatar, app:riv_corner_radius) work in layouts; without them the corners get a 5dp radius.
 */
package com.telravik.online.shopping.youmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.makeramen.roundedimageview.RoundedImageView;

public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isOval() && getCornerRadius() == 0f) {
            setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    getResources().getDisplayMetrics()));
        }
    }
}
