/*
 * Dialog with OK and Cancel buttons that dismisses itself on either click and tells the listener
 * which one was pressed, passing the same yes or no as both int arguments (1 or 0) and both
 * boolean arguments.
 */
package com.telravik.online.shopping.youmi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;

/**
 * Asks the user to confirm an order cancellation. "确定" reports (1, 1, true, true) to the
 * listener, "取消" reports (0, 0, false, false); either closes the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final OnClickLisetener<Boolean> lisetener;

    public ConfirmDialog(Context context, OnClickLisetener<Boolean> lisetener) {
        super(context);
        this.lisetener = lisetener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            // A transparent window background lets only the layout's own shape show, without the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any view other than btn_ok counts as cancel; the dialog is dismissed before the callback
        // runs, so the listener acts with it already closed.
        boolean confirmed = view.getId() == R.id.btn_ok;
        dismiss();
        if (lisetener != null) {
            lisetener.onClicked(confirmed ? 1 : 0, confirmed ? 1 : 0, confirmed, confirmed);
        }
    }
}
