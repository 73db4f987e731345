/*
 * Stand-in for pickerviewlibrary (not served here): only the members this app calls, written from its callers.
 */
package com.airsaid.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog at the bottom of the screen: a bar with 取消 and 确定 over an Android
 * DatePicker. 确定 hands the chosen day to the OnTimeSelectListener and closes the dialog.
 */
public class TimePickerView {

    /** Which fields are picked. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /** Told the chosen date when 确定 is tapped. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private boolean cyclic;
    private float textSize;
    private int cancelTextColor = Color.parseColor("#666666");
    private int submitTextColor = Color.parseColor("#FF4E10");
    private int startYear;
    private int endYear;
    private Date time;
    private OnTimeSelectListener onTimeSelectListener;
    private Dialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /**
     * This only stores the flag, and nothing in this stub reads it; in the library it makes the
     * wheels scroll round past their ends.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * The size is stored but never applied to the picker here, while the library sizes its wheel
     * text with it.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    /** Limits the choice to the years startYear to endYear, both whole. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** The date shown first. */
    public void setTime(Date date) {
        this.time = date;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.onTimeSelectListener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private Dialog createDialog() {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barButton("取消", cancelTextColor);
        View space = new View(context);
        TextView submit = barButton("确定", submitTextColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The stub uses the platform DatePicker, where the library draws its own wheel views.
        // Layout and look therefore differ from the real dialog.
        final DatePicker picker = new DatePicker(context);
        Calendar calendar = Calendar.getInstance();
        if (startYear > 0 && endYear >= startYear) {
            calendar.clear();
            calendar.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
            picker.setMinDate(calendar.getTimeInMillis());
            calendar.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
            picker.setMaxDate(calendar.getTimeInMillis());
        }
        calendar = Calendar.getInstance();
        if (time != null) {
            calendar.setTime(time);
        }
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(picker, pickerParams);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                d.dismiss();
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(chosen.getTime());
                }
            }
        });

        d.setContentView(root);
        d.setCanceledOnTouchOutside(true);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView barButton(String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }
}
