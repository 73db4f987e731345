/*
 * Builds Android CountDownTimers that split the remaining milliseconds into day, hour, minute and
 * second values for a callback. Both public factories delegate to create and differ only in
 * whether whole days are folded into the hour count. The returned timer is not started, so the
 * caller must call start() and later cancel() it.
 */
package com.telravik.online.shopping.youmi.util;

import android.os.CountDownTimer;

/**
 * 倒计时
 */
public class CountDownUtil {

    public interface OnCountDownCallBack {
        void onProcess(int day, int hour, int minute, int second);

        void onFinish();
    }

    /**
     * 倒计时，剩余时间拆成天、时、分、秒回调
     */
    public static CountDownTimer getTimer(long millisInFuture, int countDownInterval, final OnCountDownCallBack callBack) {
        return create(millisInFuture, countDownInterval, false, callBack);
    }

    /**
     * 倒计时，天数折算进小时（day 恒为 0），用于只显示时、分、秒的界面
     */
    public static CountDownTimer getTimers(long millisInFuture, int countDownInterval, final OnCountDownCallBack callBack) {
        return create(millisInFuture, countDownInterval, true, callBack);
    }

    /**
     * A null callback is allowed; ticks and the finish event are then ignored.
     */
    private static CountDownTimer create(long millisInFuture, int countDownInterval, final boolean hoursOnly,
                                         final OnCountDownCallBack callBack) {
        return new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callBack == null) {
                    return;
                }
                // 整秒向下取：60000 毫秒时显示 59 秒，最后一秒显示 0
                long total = millisUntilFinished > 0 ? (millisUntilFinished - 1) / 1000 : 0;
                int second = (int) (total % 60);
                int minute = (int) (total / 60 % 60);
                long hours = total / 3600;
                // With hoursOnly false, those 25 hours become day 1, hour 1; with hoursOnly true,
                // the hour field is 25 and day stays 0.
                if (hoursOnly) {
                    callBack.onProcess(0, (int) hours, minute, second);
                } else {
                    callBack.onProcess((int) (hours / 24), (int) (hours % 24), minute, second);
                }
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
    }
}
