/*
 * Paints a letter index over a StellarIndexedRecyclerView, taking all geometry and state from that
 * parent's fields on every draw. While a letter is active it first darkens the whole list and
 * draws that letter large in the centre. It then draws every index letter in a column,
 * highlighting the active one in bold with a bullet beside it.
 */
package com.prinevel.uikit.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.prinevel.uikit.R;

public class SectionIndexDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used to resolve dimension and colour resources on every draw.
     */
    private Context context;

    public SectionIndexDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The parent must be a StellarIndexedRecyclerView; any other RecyclerView throws
        // ClassCastException here.
        StellarIndexedRecyclerView recyclerView = (StellarIndexedRecyclerView) parent;
        float indexWidthPx = recyclerView.indexWidthPx;
        float indexX = recyclerView.indexX;
        float itemHeightPx = recyclerView.itemHeightPx;
        float indexTopOffset = recyclerView.indexTopOffset;
        String indexLetters[] = recyclerView.indexLetters;
        String activeLetter = recyclerView.selectedLetter;
        boolean indexActive = recyclerView.indexActive;

        // The overlay appears only when a non-empty letter is set and the index is active.
        if (activeLetter != null & indexActive && !activeLetter.equals("")) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // Alpha 100 of 255 gives a translucent black layer over the list.
            paint.setAlpha(100);
            c.drawRect(0, 0, parent.getWidth(), parent.getHeight(), paint);

            float letterSize = context.getResources().getDimension(
                    R.dimen.primary_text_size);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(letterSize);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(true);
            textPaint.setStyle(Paint.Style.FILL);

            // Horizontal centring subtracts the text size as an estimate of glyph width;
            // vertically, subtracting half of descent plus ascent (ascent is negative) places the
            // glyph's visual centre on the canvas midline.
            int xPos = (c.getWidth() - (int) letterSize) / 2;
            int yPos = (int) ((c.getHeight() / 2)
                    - ((textPaint.descent() + textPaint.ascent()) / 2));

            c.drawText(activeLetter.toUpperCase(), xPos, yPos, textPaint);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Letter i sits on baseline paddingTop + indexTopOffset + (i + 1) * itemHeightPx, so with
        // an offset of 0 and 40px rows the first letter is drawn at paddingTop + 40.
        for (int i = 0; i < indexLetters.length; i++) {
            if (activeLetter != null & indexActive && !activeLetter.equals("")
                    && activeLetter != null
                    && indexLetters[i].toUpperCase().equals(activeLetter.toUpperCase())) {
                paint.setColor(ContextCompat.getColor(context,
                        R.color.list_index_selected_text_color));
                paint.setAlpha(255);
                paint.setFakeBoldText(true);
                float letterSize = context.getResources().getDimension(
                        R.dimen.index_text_size);
                paint.setTextSize(letterSize);
                c.drawText(indexLetters[i].toUpperCase(),
                        parent.getPaddingRight() + indexX + (2 * paint.getTextSize()),
                        parent.getPaddingTop() + indexTopOffset + ((i + 1) * itemHeightPx),
                        paint);
                paint.setTextSize(letterSize);
                // The bullet sits one text size left of the letter and a third of a row lower.
                c.drawText("\u2022", parent.getPaddingRight() + indexX + paint.getTextSize(),
                        parent.getPaddingTop() + indexTopOffset + ((i + 1) * itemHeightPx)
                                + (itemHeightPx / 3),
                        paint);
            } else {
                float letterSize = context.getResources().getDimension(
                        R.dimen.index_text_size);
                paint.setColor(ContextCompat.getColor(context,
                        R.color.list_index_text_color));
                // Inactive letters are drawn at alpha 200 and not bold, which also resets the
                // shared paint after a highlighted letter.
                paint.setAlpha(200);
                paint.setFakeBoldText(false);
                paint.setTextSize(letterSize);
                c.drawText(indexLetters[i].toUpperCase(),
                        parent.getPaddingRight() + indexX + (2 * paint.getTextSize()),
                        parent.getPaddingTop() + indexTopOffset + ((i + 1) * itemHeightPx),
                        paint);

            }
        }
    }

}
