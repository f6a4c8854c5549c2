package com.pridalor.nm.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second click arriving within a second of the last one.
 */
public abstract class OnOneClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onOneClick(v);
    }

    public abstract void onOneClick(View v);
}
