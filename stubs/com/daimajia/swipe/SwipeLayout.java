/*
 * A leftward drag past touch slop opens the row at once, with no animation, unlike the library's
 * smooth open.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Stand-in for the daimajia swipe library: a swipe left slides the surface (child 1) aside to show the actions (child 0). */
public class SwipeLayout extends FrameLayout {
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);
    }

    private SwipeListener mListener;
    private boolean mOpen;
    private float mDownX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwipeListener(SwipeListener listener) {
        // Keeps only the last listener, unlike the library, which adds each to a list.
        mListener = listener;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open() {
        mOpen = true;
        getChildAt(1).setTranslationX(-getChildAt(0).getWidth());
        if (mListener != null) mListener.onOpen(this);
    }

    public void close() {
        mOpen = false;
        getChildAt(1).setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swiped(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swiped(event);
        return true;
    }

    private boolean swiped(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mDownX = event.getX();
        float dx = event.getX() - mDownX;
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE
                || Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return false;
        }
        if (dx < 0) {
            open();
        } else {
            close();
        }
        return true;
    }
}
