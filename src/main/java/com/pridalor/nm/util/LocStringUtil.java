package com.pridalor.nm.util;

import android.content.Context;

/**
 * Reads the app's strings for the current locale.
 */
public class LocStringUtil {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
