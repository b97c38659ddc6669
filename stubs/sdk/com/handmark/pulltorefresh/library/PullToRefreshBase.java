// Stand-in for handmark PullToRefresh (not served): a view holding the real scrolling view; a drag past a threshold at its top or bottom calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps the scrolling view T as its only child. A drag down from the top (or up from the bottom)
 * by more than 48dp calls the listener, as the mode allows (setMode, or the layout's ptrMode), unless
 * a refresh is still running; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED(false, false), PULL_DOWN_TO_REFRESH(true, false), BOTH(true, true);

        final boolean down;
        final boolean up;

        Mode(boolean down, boolean up) {
            this.down = down;
            this.up = up;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    final T mRefreshableView;
    private final float mThreshold;
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mAtTop, mAtBottom;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = 48 * getResources().getDisplayMetrics().density;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ptrMode".equals(attrs.getAttributeName(i))) {
                mMode = Mode.valueOf(attrs.getAttributeValue(i));
            }
        }
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the inner view from the layout's attributes; its id and visibility stay on this view. */
    abstract T createRefreshableView(Context context, AttributeSet attrs);

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    /** Acts as a finished pull up (true) or down (false): fires only if the mode allows it. */
    public void simulatePull(boolean up) {
        if (mListener == null || mRefreshing || !(up ? mMode.up : mMode.down)) {
            return;
        }
        mRefreshing = true;
        if (up) {
            mListener.onPullUpToRefresh(this);
        } else {
            mListener.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mAtTop = !mRefreshableView.canScrollVertically(-1);
                mAtBottom = !mRefreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (dy > mThreshold && mAtTop) {
                    simulatePull(false);
                } else if (-dy > mThreshold && mAtBottom) {
                    simulatePull(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
