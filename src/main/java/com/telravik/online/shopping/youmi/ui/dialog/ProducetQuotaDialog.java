/*
 * A dialog fragment telling the user how much wholesale quota a product needs. onCreateView
 * inflates the layout and makes the window background transparent with colour 0. Only when
 * arguments were supplied does it fill the text from the "consumeumi" string and wire the confirm
 * button to dismiss the dialog.
 */
package com.telravik.online.shopping.youmi.ui.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telravik.online.shopping.youmi.R;

/**
 * 限额提示弹框
 *
 */
public class ProducetQuotaDialog extends DialogFragment {
    TextView tvByNeed;
    Button btSure;


    private View view;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_product_quota, null);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Bundle bundle = getArguments();

        // Without arguments the text keeps the layout's default and the confirm button gets no
        // listener.
        if (bundle!=null){
            String quota = bundle.getString("consumeumi");
            tvByNeed = (TextView) this.view.findViewById(R.id.tv_by_need);
            tvByNeed.setText("购买此商品需要"+quota+"批发额度");
            this.view.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        return view;
    }
}
