/*
 * Runs a 60-second CountDownTimer ticking each second; the button stays disabled meanwhile, so
 * another press cannot start a second timer.
 */
package com.jd.esign.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 验证码倒计时按钮：startCount 后 60 秒内不可点，文字显示剩余秒数，结束后恢复
 */
public class TimeButton extends Button {
    private static final long TOTAL_TIME = 60 * 1000;
    private CharSequence originText;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCount() {
        originText = getText();
        setEnabled(false);
        new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,400 ms left shows 60秒 and 500 ms shows 1秒.
                setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The text captured at startCount comes back when the count ends.
                setText(originText);
                setEnabled(true);
            }
        }.start();
    }
}
