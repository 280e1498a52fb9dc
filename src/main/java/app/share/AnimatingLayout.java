/*
 * A RelativeLayout that records whether a view animation is running and redraws itself on every
 * frame while one is, and that swaps its background color when it is enabled or disabled.
 */
package app.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnimatingLayout extends RelativeLayout {

    public final int disabledColor = Color.parseColor("#E2E2E2");
    /**
     * Set only by the animation start and end callbacks; onDraw reads it to decide whether to ask
     * for another frame.
     */
    public boolean animating = false;

    public AnimatingLayout(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public void onAnimationEnd(){
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    public void onAnimationStart(){
        super.onAnimationStart();
        animating = true;
    }

    @Override
    public void onDraw(final Canvas canvas){
        super.onDraw(canvas);
        if (animating){
            // Invalidating from inside onDraw schedules the next draw, so frames repeat until
            // onAnimationEnd clears the flag.
            invalidate();
        }
    }

    @Override
    public void setEnabled(final boolean enabled){
        super.setEnabled(enabled);
        // A color of 0 is fully transparent in ARGB, so an enabled layout shows what lies behind
        // it.
        setBackgroundColor(enabled ? 0 : disabledColor);
        invalidate();
    }
}
