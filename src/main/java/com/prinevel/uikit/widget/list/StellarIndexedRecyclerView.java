/*
 * A RecyclerView with a touchable letter index along its right edge. Each draw rebuilds the sorted
 * letters and the index geometry from the adapter's index map, so the adapter must implement
 * SectionIndexProvider. A touch inside the index strip picks a letter from its vertical position
 * and scrolls to the position mapped to that letter; touches elsewhere go to normal list handling.
 * While the index is in use, a parent SwipeRefreshLayout is disabled. A ResetHandler re-enables it
 * and clears indexActive 100 ms after the finger lifts or the gesture is cancelled.
 */
package com.prinevel.uikit.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class StellarIndexedRecyclerView extends RecyclerView {
    /**
     * Sizes in dp, multiplied by the display density in buildIndex. They are static and not final,
     * so changing one changes every instance.
     */
    public static int INDEX_WIDTH_DP = 25;
    public static int INDEX_TEXT_SIZE_DP = 13;
    public static int INDEX_ITEM_HEIGHT_DP = 16;

    /**
     * These layout fields are recomputed by buildIndex on every draw and read by onTouchEvent for
     * hit tests.
     */
    public float indexX;
    public float itemHeightPx;
    public float indexWidthPx;
    public float indexTopOffset;
    public String[] indexLetters;
    /**
     * Set by the latest touch on the index. indexActive stays true until the reset runs.
     */
    public String selectedLetter;
    public boolean indexActive = false;
    private Context context;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler resetHandler;

    public StellarIndexedRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public StellarIndexedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StellarIndexedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;;
    }

    @Override
    public void onDraw(Canvas c) {
        // The index is built on every draw because it needs the measured width and
        // height and must follow adapter or size changes.
        buildIndex();

        super.onDraw(c);
    }

    private void buildIndex() {
        // The adapter must be set and implement SectionIndexProvider before the first draw, or
        // this line throws. Keys are sorted in natural String order.
        Set<String> keys = ((SectionIndexProvider)getAdapter()).getIndexMap().keySet();
        ArrayList<String> keyList = new ArrayList<>(keys);
        Collections.sort(keyList);

        indexLetters = new String[keyList.size()];
        int i=0;
        for(String key : keyList) {
            indexLetters[i] = key;
            i++;
        }

        indexWidthPx = INDEX_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        float indexHeightPx = INDEX_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density;
        // One index item's height is taken off the view height and the rest is shared among the
        // letters. At density 2 in a 1000 px view, 32 px is removed and 10 letters get 96.8 px
        // each. With no letters, the float division gives Infinity instead of throwing, and
        // onTouchEvent checks the length first.
        itemHeightPx = (getHeight() - indexHeightPx) / indexLetters.length;
        // The strip's reference x is 1.2 index widths in from the right padding: a 720 px view
        // with no padding and a 50 px index width gives 660.
        indexX = (getWidth() - getPaddingRight()) - (float)(1.2 * indexWidthPx);
        // Half an index item of space is left above the first letter, 16 px in the example above.
        indexTopOffset = indexHeightPx / 2;

        // Looked up on each build so the refresh layout can be disabled during an index drag.
        if(getParent() instanceof SwipeRefreshLayout) {
            swipeRefreshLayout = (SwipeRefreshLayout)getParent();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float sideIndexX = e.getX();
        float sideIndexY = e.getY();

        switch(e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit test: x from one index width left of indexX (610 px in the example)
                // rightward, and y from the top offset to the bottom of the last letter (16 to 984
                // px). Touches outside this area go to the list.
                if(indexLetters.length == 0 || sideIndexX < indexX - indexWidthPx
                        || sideIndexY < indexTopOffset
                        || sideIndexY > indexTopOffset + (itemHeightPx * indexLetters.length)) {
                    return super.onTouchEvent(e);
                }

                // start pressed event
                if(swipeRefreshLayout != null) {
                    // Stops the vertical drag on the index from starting a pull-to-refresh.
                    swipeRefreshLayout.setEnabled(false);
                }
                // The letter is floor((y - offset) / itemHeight), clamped to the array. For
                // example, y = 300 gives 284 / 96.8 = 2.93, the third letter, and y = 984 gives
                // 10, clamped to 9.
                int i = (int) Math.floor((sideIndexY - indexTopOffset)/itemHeightPx);
                if(i < 0) {
                    i = 0;
                } else if(i >= indexLetters.length) {
                    i = indexLetters.length - 1;
                }
                selectedLetter = indexLetters[i];
                indexActive = true;

                int scrollPos = 0;
                // The lookup upper-cases the letter; if that key is absent, the list scrolls to
                // position 0.
                if(((SectionIndexProvider)getAdapter()).getIndexMap().containsKey(selectedLetter.toUpperCase())) {
                    scrollPos = (Integer) ((SectionIndexProvider)getAdapter()).getIndexMap().get(selectedLetter.toUpperCase());
                }

                RecyclerView.LayoutManager rm = getLayoutManager();
                // A linear manager places the target row itemHeightPx below the top; other
                // managers only bring it into view.
                if(rm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager)rm).scrollToPositionWithOffset(scrollPos, (int)itemHeightPx);
                } else {
                    scrollToPosition(scrollPos);
                }

                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Every lift schedules the reset, including when the gesture was outside the
                // index.
                resetHandler = new ResetHandler();
                resetHandler.sendEmptyMessageDelayed(0, 100);

                if(indexLetters.length == 0 || sideIndexX < indexX - indexWidthPx
                        || sideIndexY < indexTopOffset
                        || sideIndexY > indexTopOffset + (itemHeightPx * indexLetters.length)) {
                    return super.onTouchEvent(e);
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is active on the index, it keeps tracking after the finger leaves
                // the strip. The clamp below maps positions above or below the strip to the first
                // or last letter.
                if(indexLetters.length == 0 || !indexActive && (sideIndexX < indexX - indexWidthPx
                        || sideIndexY < indexTopOffset
                        || sideIndexY > indexTopOffset + (itemHeightPx * indexLetters.length))) {
                    return super.onTouchEvent(e);
                }

                int j = (int) Math.floor(((sideIndexY - indexTopOffset)/itemHeightPx));
                if(j < 0) {
                    j = 0;
                } else if(j >= indexLetters.length) {
                    j = indexLetters.length - 1;
                }
                selectedLetter = indexLetters[j];
                indexActive = true;

                int scrollPos2 = 0;
                if(((SectionIndexProvider)getAdapter()).getIndexMap().containsKey(selectedLetter.toUpperCase())) {
                    scrollPos2 = (Integer) ((SectionIndexProvider)getAdapter()).getIndexMap().get(selectedLetter.toUpperCase());
                }

                RecyclerView.LayoutManager rm2 = getLayoutManager();
                if(rm2 instanceof LinearLayoutManager) {
                    ((LinearLayoutManager)rm2).scrollToPositionWithOffset(scrollPos2, (int)itemHeightPx);
                } else {
                    scrollToPosition(scrollPos2);
                }

                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also schedules the reset, then passes the event on to the
                // list.
                resetHandler = new ResetHandler();
                resetHandler.sendEmptyMessageDelayed(0, 100);
                return super.onTouchEvent(e);
        }

        // Other actions are consumed and do not reach the list.
        return true;
    }

    /**
     * Built with the no-argument Handler constructor on the touch-handling thread, so the message
     * runs on that thread's Looper; msg.what is ignored.
     */
    private class ResetHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // On reset, disable the index and reset the refresh layout
            if(swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(true);
            }
            indexActive = false;

            // Redraws so the view reflects that the index is no longer active.
            invalidate();
        }
    }
}
