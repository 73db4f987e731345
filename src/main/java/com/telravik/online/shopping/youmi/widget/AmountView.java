/*
 * A quantity stepper "- [amount] +". The buttons step the amount between 1 and the stock set
 * with setGoods_storage; the amount can also be typed (an empty field counts as 0, a number above
 * the stock is cut to it). Every change made on the control is reported to the
 * OnAmountChangeListener; setAmount only shows a value and reports nothing.
 */
package com.telravik.online.shopping.youmi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps amount as the one record of the current quantity; the buttons, typed text and
 * setGoods_storage all write it, and changeAmount is the path that both shows a value and reports
 * it.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /** Told the new amount after each change made on the control. */
    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    /**
     * Starts at 1, the lowest amount the minus button leaves; typed input can still set it to 0.
     */
    private int amount = 1;
    /**
     * Integer.MAX_VALUE means no stock limit until setGoods_storage is called.
     */
    private int goods_storage = Integer.MAX_VALUE;
    /**
     * True only while showAmount writes the field, so afterTextChanged can ignore text that the
     * code set rather than the user typed.
     */
    private boolean settingText;
    /**
     * May be null; every report checks it first.
     */
    private OnAmountChangeListener mListener;

    private final TextView btnDecrease;
    private final EditText etAmount;
    private final TextView btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#DDDDDD"));
        border.setCornerRadius(dp(3));
        setBackground(border);
        // A 1dp grey line that SHOW_DIVIDER_MIDDLE draws between the minus button, the field and
        // the plus button.
        setDividerDrawable(divider());
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        btnDecrease = stepButton("-");
        btnDecrease.setContentDescription("减少");
        etAmount = new EditText(context);
        etAmount.setBackground(null);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Six characters at most, so a typed number stays at 999999 or less and fits an int.
        etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etAmount.setSingleLine(true);
        etAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etAmount.setTextColor(Color.parseColor("#333333"));
        etAmount.setPadding(0, 0, 0, 0);
        etAmount.setMinWidth(dp(40));
        btnIncrease = stepButton("+");
        btnIncrease.setContentDescription("增加");

        addView(btnDecrease, new LayoutParams(dp(30), dp(30)));
        addView(etAmount, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(30)));
        addView(btnIncrease, new LayoutParams(dp(30), dp(30)));

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        showAmount(amount);
        // Added after the first showAmount, so the starting text never reaches afterTextChanged.
        etAmount.addTextChangedListener(this);
    }

    private TextView stepButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#666666"));
        button.setBackgroundColor(Color.parseColor("#F5F5F5"));
        return button;
    }

    private GradientDrawable divider() {
        GradientDrawable line = new GradientDrawable();
        line.setColor(Color.parseColor("#DDDDDD"));
        line.setSize(dp(1), dp(1));
        return line;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    /** The stock: the largest amount that can be chosen. */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
        // Lowering the stock below the current amount cuts the amount and reports it: amount 5
        // followed by setGoods_storage(3) shows 3 and tells the listener 3.
        if (amount > goods_storage) {
            changeAmount(goods_storage);
        }
    }

    /** Shows amount without telling the listener. */
    public void setAmount(int amount) {
        // Not checked against the stock or against the lower bound of 1.
        this.amount = amount;
        showAmount(amount);
    }

    private void showAmount(int value) {
        settingText = true;
        etAmount.setText(String.valueOf(value));
        // Puts the cursor after the last digit so typing continues at the end.
        etAmount.setSelection(etAmount.getText().length());
        settingText = false;
    }

    private void changeAmount(int value) {
        amount = value;
        showAmount(value);
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void onClick(View v) {
        etAmount.clearFocus();
        if (v == btnDecrease) {
            // Stops at 1: with amount 1 the minus button does nothing and reports nothing.
            if (amount > 1) {
                changeAmount(amount - 1);
            }
        } else if (v == btnIncrease) {
            // Stops at the stock: with stock 3 and amount 3 the plus button does nothing.
            if (amount < goods_storage) {
                changeAmount(amount + 1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text set by showAmount, including the rewrite below, returns here, which also keeps that
        // rewrite from running this method again.
        if (settingText) {
            return;
        }
        int typed;
        try {
            // An empty field or text that does not parse gives 0, and the field is left as typed.
            typed = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            typed = 0;
        }
        // Too large a number is replaced: stock 10 and typed 25 make the field show 10 and the
        // listener hear 10, once, because of the return.
        if (typed > goods_storage) {
            changeAmount(goods_storage);
            return;
        }
        // Within the stock the typed value is taken as is, including 0, and the field is not
        // rewritten.
        amount = typed;
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }
}
