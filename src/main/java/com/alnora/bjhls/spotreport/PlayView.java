/*
 * A touch bar that reports each released tap to one listener. Taps in the square at the left end,
 * as wide as the view is tall, mean stop; taps anywhere else mean progress.
 */
package com.alnora.bjhls.spotreport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 播放条: 左边的方块是停止键, 其余部分是进度条
 */
public class PlayView extends View
{
    private OnPressListener onPressListener;

    public PlayView(Context context)
    {
        super(context);
    }

    public PlayView(Context context , AttributeSet attrs)
    {
        super(context , attrs);
    }

    public void setOnPressListener(OnPressListener onPressListener)
    {
        this.onPressListener = onPressListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP && onPressListener != null)
        {
            // Example: in a 600 by 60 view, a release at x=40 calls onStopPress and one at x=200
            // calls onProgressPress.
            if (event.getX() < getHeight())
                onPressListener.onStopPress();
            else
                onPressListener.onProgressPress(this);
        }
        // Every event is consumed, so the view keeps receiving the gesture through to ACTION_UP.
        return true;
    }

    public interface OnPressListener
    {
        void onStopPress();

        void onProgressPress(View view);
    }
}
