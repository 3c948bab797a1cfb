package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for lib_zxing's ZXingLibrary: a small working replacement, not the real library.
 * Keeps the display metrics the library's screens use.
 */
public class ZXingLibrary {
    private static DisplayMetrics sDisplayMetrics;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        sDisplayMetrics = context.getResources().getDisplayMetrics();
    }
}
