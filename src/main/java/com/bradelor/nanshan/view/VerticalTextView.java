/*
 * Lays text out in columns read top to bottom and placed right to left. columns splits each line
 * into chunks of as many characters as fit the height, onMeasure sizes the view from the column
 * count and the longest chunk, and onDraw repeats the split with the actual height. Each setter
 * calls requestLayout and invalidate because text, typeface and size all change that split.
 */
package com.bradelor.nanshan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.bradelor.nanshan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its text top to bottom in columns, from right to left. A column ends where the height runs
 * out or at a line break.
 */
public class VerticalTextView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.text_dark));
        paint.setTextSize(DimensionUtils.dpToPx(20));
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text.toString();
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    /**
     * @param size text size in pixels
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /**
     * Row pitch is the font's full height; ascent is negative, so the difference is positive.
     */
    private float charHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    private float columnWidth() {
        // Each column is 1.5 times the text size, e.g. 40px text gives 60px columns.
        return paint.getTextSize() * 1.5f;
    }

    /**
     * Splits the text into columns of at most the given number of characters.
     */
    private List<String> columns(int rows) {
        List<String> columns = new ArrayList<>();
        // Blank lines give no chunk and so no column, and String.split drops trailing empty
        // strings; e.g. "abcdefg" with rows 3 gives abc, def, g.
        for (String line : text.split("\n")) {
            for (int start = 0; start < line.length(); start += rows) {
                columns.add(line.substring(start, Math.min(line.length(), start + rows)));
            }
        }
        return columns;
    }

    private int rows(int height) {
        // Rows that fit between the paddings, at least one: 300px with no padding and 28px rows
        // gives 10.
        return Math.max(1, (int) ((height - getPaddingTop() - getPaddingBottom()) / charHeight()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no height limit each line becomes a single column, since no line is longer than the
        // whole text.
        int rows = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.max(1, text.length()) : rows(MeasureSpec.getSize(heightMeasureSpec));
        List<String> columns = columns(rows);
        int longest = 0;
        for (String column : columns) {
            longest = Math.max(longest, column.length());
        }
        int width = (int) Math.ceil(columns.size() * columnWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(longest * charHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float charHeight = charHeight();
        float columnWidth = columnWidth();
        float ascent = paint.getFontMetrics().ascent;
        float right = getWidth() - getPaddingRight();
        for (String column : columns(rows(getHeight()))) {
            float left = right - columnWidth;
            for (int i = 0; i < column.length(); i++) {
                String c = column.substring(i, i + 1);
                float x = left + (columnWidth - paint.measureText(c)) / 2;
                // Baseline of row i: subtracting the negative ascent puts the glyph's top at the
                // row's top edge.
                canvas.drawText(c, x, getPaddingTop() + i * charHeight - ascent, paint);
            }
            right = left;
        }
    }
}
