/*
 * A dialog that shows a view made by the caller, in the caller's dialog theme. When a content
 * text is given it goes into the view's TextView R.id.content. The width and height are pixels;
 * 0 keeps the theme's size. Clickable controls of the view (not fields or check boxes) that the
 * caller left without a listener close the dialog, and a view without any clickable control
 * closes it when tapped, so a dialog that cannot be cancelled can still be left.
 */
package com.telravik.online.shopping.youmi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int width, int height, View layout, int style, String content) {
        super(context, style);
        setContentView(layout);
        if (content != null) {
            View contentView = layout.findViewById(R.id.content);
            if (contentView instanceof TextView) {
                ((TextView) contentView).setText(content);
            }
        }
        if (!closeOnUnwiredClicks(layout)) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            window.setAttributes(params);
        }
    }

    public CustomDialog(Context context, int width, int height, View layout, int style) {
        this(context, width, height, layout, style, null);
    }

    /** Makes the clickable views without a listener close the dialog; tells whether there was any clickable view. */
    private boolean closeOnUnwiredClicks(View view) {
        if (view instanceof EditText || view instanceof CompoundButton) {
            return false;
        }
        boolean clickable = view.isClickable();
        if (clickable && !view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickable |= closeOnUnwiredClicks(group.getChildAt(i));
            }
        }
        return clickable;
    }
}
