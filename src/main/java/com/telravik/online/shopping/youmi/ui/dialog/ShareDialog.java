/*
 * Bottom-anchored share dialog: tapping the first target reports index 0 to the listener, and
 * cancel only closes it.
 */
package com.telravik.online.shopping.youmi.ui.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telravik.online.shopping.youmi.R;

/**
 * 分享弹框：底部列出分享目标，点中后把序号（0 = 微信）报给调用方
 */
public class ShareDialog extends DialogFragment {
    private clickListener mClickListener;

    public void setmClickListener(clickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested here because the title feature must be set before the dialog's content view is
        // set, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss happens first, then the listener, if any, gets index 0.
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClickShare(0);
                }
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        // The window is sized in onStart, after the dialog's content is in place: full width,
        // content height, pinned to the bottom edge on a transparent background.
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface clickListener {
        /**
         * The int is the target's index in the list.
         */
        void onClickShare(int postion);
    }
}
