/*
 * Chronometer subclass whose three constructors only pass through, and whose one override rewrites
 * the visibility value before the base class sees it. The SuppressLint annotation silences the
 * lint warning about extending a platform widget instead of its AppCompat version.
 */
package com.elrera.cfunworld.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

@SuppressLint("AppCompatCustomView")
public class MyChronometer extends Chronometer {
    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // 始终按可见处理，使计时器在窗口不可见时继续运行
        super.onWindowVisibilityChanged(View.VISIBLE);
    }
}
