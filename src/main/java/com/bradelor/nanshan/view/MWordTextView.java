/*
 * Draws a dashed guide over the view's whole area, two diagonals plus a vertical and a horizontal
 * centre line, and then the normal text on top of it. The line colour comes from the lineColor
 * attribute, red by default, and every constructor sets up the shared stroke paint before any
 * drawing happens.
 */
package com.bradelor.nanshan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bradelor.nanshan.R;

@SuppressLint("AppCompatCustomView")
public class MWordTextView extends TextView {

    private Paint paint = new Paint();

    public MWordTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public MWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MWordTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * Each segment is a two-point path, so the paint's dash effect applies along its length.
     */
    private void drawDashedLine(int x1, int y1, int x2, int y2, Canvas canvas) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
    }

    private void applyAttributes(AttributeSet attrs) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Dash intervals are 5 pixels on and 5 pixels off, and the pattern starts 1 pixel in.
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effect);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MWordTextView);
            // The line colour falls back to red when unset, the same as the no-attributes path.
            int lineColor = a.getColor(R.styleable.MWordTextView_lineColor, Color.RED);
            paint.setColor(lineColor);
            a.recycle();
        } else {
            paint.setColor(Color.RED);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lines are drawn before super.onDraw, so the text appears over them. On a 200 by 100
        // view the centre lines run at x = 100 and y = 50.
        drawDashedLine(0, 0, getWidth(), getHeight(), canvas);
        drawDashedLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), canvas);
        drawDashedLine(getWidth(), 0, 0, getHeight(), canvas);
        drawDashedLine(0, getHeight() / 2, getWidth(), getHeight() / 2, canvas);

        super.onDraw(canvas);
    }
}
