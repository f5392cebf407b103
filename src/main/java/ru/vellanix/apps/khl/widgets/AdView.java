/*
 * Passes touches on to the ad view only as whole taps, so a drag across the ad does not count as a
 * click. A down event is copied and held, and a move beyond the scaled touch slop cancels the tap.
 * On up, the held down is replayed just before the up.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class AdView extends com.ivengo.ads.AdView {

    private boolean mClick;
    private MotionEvent mDownEvent;
    private int mTouchSlop;

    public AdView(Context context) {
        super(context);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays true for every event that is not forwarded, so this view keeps receiving the rest
        // of the gesture even though most of it is swallowed.
        boolean dispatched = true;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mClick = true;
                // The event is copied because the framework may recycle the one passed in after
                // dispatch returns.
                mDownEvent = MotionEvent.obtain(ev);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                float dX = Math.abs(x - mDownEvent.getX());
                float dY = Math.abs(y - mDownEvent.getY());

                // Example: with a slop of 16 px, moving 20 px sideways gives dX 20, which is
                // greater than 16, so the tap is cancelled.
                if (Math.abs(dX) > mTouchSlop || Math.abs(dY) > mTouchSlop) {
                    mClick = false;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // only a tap without movement is passed on, as down followed by up
                if (mClick) {
                    super.dispatchTouchEvent(mDownEvent);
                    dispatched = super.dispatchTouchEvent(ev);
                }
                break;
            }
        }
        return dispatched;
    }
}
