/*
 * Click listener that forwards a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME
 * milliseconds have passed since the last forwarded click; otherwise it shows a warning toast.
 */
package com.example.scan.interfaces;

import android.view.View;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.utils.Tools;

import java.util.Calendar;

/**
 * 防重复点击事件
 */
public abstract class JEscapeDoubleClickListener implements View.OnClickListener {
    /**
     * 最快点击间隔时间,减少重复点击按钮带来的影响
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;


    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater, and rejected clicks do not move the timer: after a forwarded click at
        // 5000 ms, clicks up to 6000 ms are refused and one at 6001 ms passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else {
            Tools.showToast(v.getContext(), R.string.warning_dont_click_too_frequency, Toast.LENGTH_LONG);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
