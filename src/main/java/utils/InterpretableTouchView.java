/*
 * Wraps child views in a FrameLayout that hands touch interception to an optional callback; with
 * no callback set, every touch passes through to the children as in a plain FrameLayout.
 */
package utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 *  {@link FrameLayout} which let to intercept touch events via the {@link TouchInterceptor} interface.
 *  Set {@link TouchInterceptor} via {@link InterpretableTouchView#setTouchInterceptor(TouchInterceptor)}
 */
public class InterpretableTouchView extends FrameLayout {

    /**
     * Null until setTouchInterceptor is called. Passing null later restores the pass-through
     * behavior.
     */
    private TouchInterceptor touchInterceptor = null;

    public InterpretableTouchView(Context context) {
        super(context);
    }

    public InterpretableTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterpretableTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchInterceptor(TouchInterceptor inspector) {
        this.touchInterceptor = inspector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets the event continue to the children, so an unset interceptor never
        // takes over a gesture.
        if (touchInterceptor == null) {
            return false;
        }
        return touchInterceptor.onInterceptTouchEvent(event);
    }

    public interface TouchInterceptor {
        boolean onInterceptTouchEvent(MotionEvent event);
    }
}
