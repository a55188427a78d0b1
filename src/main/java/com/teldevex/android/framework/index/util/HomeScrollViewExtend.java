/*
 * A ScrollView that takes over a touch gesture once the finger moves vertically past the touch
 * slop, and passes each scroll offset change to one optional listener. onInterceptTouchEvent
 * stores the raw down point, then on each move compares the raw Y distance with mTouchSlop.
 * onScrollChanged calls the listener after the superclass has handled the change.
 */
package com.teldevex.android.framework.index.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * @Description: 支持滚动监听的 ScrollView
 */
public class HomeScrollViewExtend extends ScrollView {
    private int downX;
    private int downY;
    private float xDistance;
    private float xLast;
    private float yDistance;
    private float yLast;
    private ScrollViewListener scrollViewListener = null;
    /**
     * Set only by the two-argument constructor; with the other constructors it stays 0, so any
     * vertical movement at all intercepts.
     */
    private int mTouchSlop;

    public HomeScrollViewExtend(Context context, AttributeSet attrs){
        super(context,attrs);
        mTouchSlop= ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // Example: with slop 8, a move from raw Y 100 to 109 returns true and takes the
                // gesture from the children; horizontal movement alone never intercepts here.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    public HomeScrollViewExtend(Context context) {
        super(context);
    }

    public HomeScrollViewExtend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener is optional; when none is set, scrolling behaves like a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @SuppressWarnings("unused")
    public interface ScrollViewListener {
        void onScrollChanged(HomeScrollViewExtend scrollView, int x, int y, int oldX, int oldY);
    }
}
