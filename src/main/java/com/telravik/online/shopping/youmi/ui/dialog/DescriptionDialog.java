/*
 * A styled dialog that shows a title, a message and an optional close image. Callers set the
 * title, message, close-image visibility and listeners, then call show. onCreate runs when the
 * dialog is first shown: it inflates the layout, finds the views and copies the stored values into
 * them. Values set after that first show therefore do not reach the views. The close image passes
 * its clicks to the no-listener.
 */
package com.telravik.online.shopping.youmi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;

public class DescriptionDialog extends Dialog {
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private TextView titleTv;
    private TextView messageTv;
    private ImageView closeimg;
    private String titleStr;
    private String messageStr;
    /**
     * Defaults to true, so the close image is visible unless setCloseimg(false) is called before
     * the dialog is created.
     */
    private boolean close=true;
    private String yesStr;
    private String noStr;
    public DescriptionDialog(Context context) {
        super(context, R.style.custom_dialog_style);
    }
    /**
     * 设置取消按钮的显示内容和监听
     * @param str
     * @param onNoOnclickListener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener)
    {
        // A null label keeps the previous label, but the listener is always replaced, even by
        // null.
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }
    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener)
    {
        // A null label keeps the previous label, but the listener is always replaced, even by
        // null.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_desciption);
        this.setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
        // Clearing the window background leaves only the layout's own background visible around
        // the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//透明背景
    }
    /**
     * 初始化关闭按钮的监听器
     */
    private void initEvent() {
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(noOnclickListener!=null)
               {
                   noOnclickListener.onNoClick();
               }
            }
        });

    }
    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        // A null title or message keeps whatever text the layout defines.
        if(titleStr!=null){
            titleTv.setText(titleStr);
        }
        if(messageStr!=null){
            messageTv.setText(messageStr);
        }

        if(close){
            closeimg.setVisibility(View.VISIBLE);
        }else {
            closeimg.setVisibility(View.GONE);
        }

    }
    /**
     * 初始化界面控件
     */
    private void initView() {
        closeimg = (ImageView) findViewById(R.id.close_img);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
    }
    public interface onYesOnclickListener
    {
        public void onYesClick();
    }
    public interface onNoOnclickListener
    {
        public void onNoClick();
    }

    /**
     * Only stores the value; initData copies it into the view, so it must be called before the
     * dialog is first shown.
     */
    public void setTitle(String title){
        this.titleStr=title;
    }

    public void setMessage(String message){
        this.messageStr=message;
    }

    public void setCloseimg(boolean isShow){
        this.close=isShow;
    }
    @Override
    public void show() {
        super.show();
    }
}
