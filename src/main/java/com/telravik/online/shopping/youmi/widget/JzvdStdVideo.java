/*
 * Video player view that lets the base class set every control's visibility for the current state
 * and then applies its own override, chosen by the mIsVisiable flag.
 */
package com.telravik.online.shopping.youmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

public class JzvdStdVideo extends JzvdStd {

    private Boolean mIsVisiable = true;

    public JzvdStdVideo(Context context) {
        super(context);
    }

    public JzvdStdVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisiable(Boolean isVisiable) {
        mIsVisiable = isVisiable;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg,
                                        int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg,
                bottomPro, retryLayout);
        // With the flag true (the default), the bottom bar and bottom progress bar are hidden.
        // With it false, the start button, bottom bar and progress bar are shown, and the
        // fullscreen button is hidden but keeps its layout space.
        if (mIsVisiable) {
            bottomContainer.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.GONE);
        }else {
            startButton.setVisibility(VISIBLE);
            fullscreenButton.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(VISIBLE);
            bottomProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }
}
