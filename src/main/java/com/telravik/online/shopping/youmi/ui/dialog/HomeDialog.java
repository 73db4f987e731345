/*
 * Prompt dialog with two actions: one forwards to a clickListener, the other just closes the
 * dialog.
 */
package com.telravik.online.shopping.youmi.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telravik.online.shopping.youmi.R;

/**
 * 首页提示弹框：提示用户首页下方可以逛商品列表。点“去逛逛”交给 clickListener
 * （TabFragment 记下已提示并把首页滚到商品区），点“知道了”只关闭弹框。
 */
public class HomeDialog extends DialogFragment {

    /**
     * Optional; when null, the shop-list action falls back to closing the dialog.
     */
    private clickListener mClickListener;

    public void setmClickListener(clickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style applies only to a dialog not yet built; theme 0 keeps
        // the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container but not attached, so the root layout params are kept and
        // the dialog adds the view itself.
        View view = inflater.inflate(R.layout.dialog_home, container, false);
        view.findViewById(R.id.txt_shop_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set the dialog is not dismissed here, so the listener must close
                // it if it should go away.
                if (mClickListener != null) {
                    mClickListener.onClickShopList();
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * 点击“去逛逛”的回调。
     */
    public interface clickListener {
        void onClickShopList();
    }
}
