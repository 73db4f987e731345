/*
 * Dialog with two text fields that hands the trimmed mobile number and quantity to a ClickListener
 * once both are non-empty; cancel just dismisses.
 */
package com.telravik.online.shopping.youmi.ui.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.util.ToastTool;

/**
 * 赠送网络限购券弹框：输入对方手机号和赠送数量
 */
public class GiveDialog extends DialogFragment {
    private EditText etMobile;
    private EditText etNumber;
    private ClickListener mClickListener;

    /**
     * Both values arrive as non-empty trimmed strings, and checking that the quantity is numeric
     * is up to the implementer.
     */
    public interface ClickListener {
        void setData(String mobile, String num);
    }

    public void setmClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_give, null);
        // Color 0 is fully transparent, so only the layout's own background shows. The dialog
        // already exists when onCreateView runs.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        etMobile = (EditText) view.findViewById(R.id.et_mobile);
        etNumber = (EditText) view.findViewById(R.id.et_number);
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = etMobile.getText().toString().trim();
                String num = etNumber.getText().toString().trim();
                // Mobile is checked first, so with both fields empty only the mobile prompt shows.
                // The dialog stays open after either prompt.
                if (mobile.equals("")) {
                    ToastTool.toastMessage(getActivity(), "请输入对方手机号");
                } else if (num.equals("")) {
                    ToastTool.toastMessage(getActivity(), "请输入赠送数量");
                } else {
                    // Dismissed before the listener runs; without a listener, a valid entry just
                    // closes the dialog.
                    dismiss();
                    if (mClickListener != null) {
                        mClickListener.setData(mobile, num);
                    }
                }
            }
        });
        return view;
    }
}
