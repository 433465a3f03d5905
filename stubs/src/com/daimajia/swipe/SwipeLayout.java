// Stand-in (stubs/) for AndroidSwipeLayout's com.daimajia.swipe.SwipeLayout: a FrameLayout whose
// surface view (its last child that is not a bottom view) can be dragged sideways to reveal the
// bottom view added for that edge. Releasing past half the bottom view's width opens it,
// otherwise it closes. In PullOut mode the bottom view slides in along with the surface.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Right
    }

    public enum ShowMode {
        PullOut
    }

    private final Map<DragEdge, View> bottomViews = new EnumMap<>(DragEdge.class);
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    /** How far the surface is moved left; negative when it is moved right. */
    private float offset;
    private float startOffset;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    /** The bottom view revealed by dragging the surface away from the given edge. */
    public void addDrag(DragEdge edge, View bottomView) {
        bottomViews.put(edge, bottomView);
        applyOffset();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    /** Reveals the right bottom view, or the left one when there is no right one. */
    public void open() {
        View right = bottomViews.get(DragEdge.Right);
        View left = bottomViews.get(DragEdge.Left);
        setOffset(right != null ? right.getWidth() : left != null ? -left.getWidth() : 0);
    }

    public void close() {
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasDragging = dragging;
        if (trackDrag(event)) {
            if (!wasDragging) {
                // the touch became a drag: drop this layout's pressed state so no click follows
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    private boolean trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && swipeEnabled && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    setOffset(startOffset - dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    View bottomView = bottomViews.get(offset > 0 ? DragEdge.Right : DragEdge.Left);
                    if (bottomView != null && Math.abs(offset) > bottomView.getWidth() / 2f) {
                        setOffset(offset > 0 ? bottomView.getWidth() : -bottomView.getWidth());
                    } else {
                        close();
                    }
                }
                break;
        }
        return dragging;
    }

    private void setOffset(float newOffset) {
        View right = bottomViews.get(DragEdge.Right);
        View left = bottomViews.get(DragEdge.Left);
        float max = right != null ? right.getWidth() : 0;
        float min = left != null && leftSwipeEnabled ? -left.getWidth() : 0;
        offset = Math.max(min, Math.min(max, newOffset));
        applyOffset();
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(-offset);
        }
        // Each bottom view sits just outside the surface's edge, so only the part the surface has
        // uncovered is inside this layout's bounds.
        View right = bottomViews.get(DragEdge.Right);
        if (right != null) {
            right.setTranslationX(getWidth() - offset - right.getLeft());
        }
        View left = bottomViews.get(DragEdge.Left);
        if (left != null) {
            left.setTranslationX(-offset - left.getWidth() - left.getLeft());
        }
    }

    private View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!bottomViews.containsValue(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
