package org.belromex.android.general;

import android.view.MotionEvent;
import android.view.View;

/**
 * on touch listener that will consume all receiving touch event
 */
public class OnTouchConsumer implements View.OnTouchListener
{
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning true marks every event handled, so the view's own touch handling never runs.
        return true;
    }
}
