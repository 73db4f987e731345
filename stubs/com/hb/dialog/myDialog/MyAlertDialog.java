/*
 * Stand-in for the myDialog library (not served here): only the members this app calls, written from its callers.
 */
package com.hb.dialog.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small alert: a title, a message and up to two buttons. Built with
 * {@code new MyAlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..)};
 * a button runs its listener and closes the dialog.
 */
public class MyAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View buttonDivider;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    /** Makes the dialog's views; the setters below fill them. */
    public MyAlertDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(16), dp(16), dp(16), 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, matchWrap());

        msgView = new TextView(context);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msgView.setTextColor(Color.parseColor("#666666"));
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(dp(16), dp(14), dp(16), dp(18));
        msgView.setVisibility(View.GONE);
        root.addView(msgView, matchWrap());

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = button(Color.parseColor("#666666"));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttonDivider.setVisibility(View.GONE);
        positiveButton = button(Color.parseColor("#FF4E10"));
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(46), 1f));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(46), 1f));
        root.addView(buttons, matchWrap());

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        wire(positiveButton, text, listener);
        updateDivider();
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        wire(negativeButton, text, listener);
        updateDivider();
        return this;
    }

    public void show() {
        if (dialog == null) {
            builder();
        }
        dialog.show();
    }

    private void wire(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    private void updateDivider() {
        boolean both = positiveButton.getVisibility() == View.VISIBLE
                && negativeButton.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    private TextView button(int color) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setVisibility(View.GONE);
        return button;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
