/*
 * Draws a vertical index of A to Z plus # and turns a drag along it into letter selections. onDraw
 * splits the height into equal slots and highlights the selected one. onTouchEvent maps the touch
 * y to a slot; when the slot changes it tells the listener and moves an optional popup showing the
 * letter. Everything is cleared when the finger lifts or the gesture is cancelled.
 */
package com.bradelor.nanshan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradelor.nanshan.R;

/**
 * =====================================================
 * desc   : 右侧导航字母
 * =====================================================
 */
public class SideBar extends View {

    private OnLetterChangedListener listener;
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * A value of -1 means no letter is selected.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    private TextView popupText;
    private View popupView;

    private int topMargin;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideBar, defStyleAttr, 0);
        // The popup's extra top offset defaults to the side_bar_margin_top dimension.
        topMargin = a.getDimensionPixelSize(R.styleable.SideBar_sideBarTopOffset, getResources().getDimensionPixelSize(R.dimen.side_bar_margin_top));

        a.recycle();
    }

    /**
     * 设置字母说明文字布局
     *
     * @param layout   布局
     * @param textView layout中的textView
     */
    public void setPopupViews(View layout, TextView textView) {
        popupView = layout;
        popupText = textView;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Uses integer division, so a height of 540 gives slots of 20 pixels, and any remainder is
        // left blank at the bottom.
        int itemHeight = height / LETTERS.length;

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(R.color.text_dark));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);

            // 选中字母
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.bg_white));
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // Each text baseline sits at the bottom of its slot, so with 20-pixel slots C (index
            // 2) is drawn at y = 60.
            canvas.drawText(LETTERS[i], xPos, i * itemHeight + itemHeight, paint);

            // The reset clears the selected style, so the next letter starts from the default
            // colour and weight.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelect = selectedIndex;
        OnLetterChangedListener listener = this.listener;
        // For example, y 100 of height 540 gives 5, the letter F. The cast truncates toward zero,
        // so a touch less than one slot above the top still maps to A. Out-of-range positions are
        // ignored below.
        int position = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                selectedIndex = -1;
                invalidate();
                if (popupView != null) {
                    popupView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundResource(R.drawable.sidebar);
                // The listener and popup fire only when the slot changes, not on every move.
                if (oldSelect != position) {
                    if (position >= 0 && position < LETTERS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(LETTERS[position]);
                        }
                        if (popupView != null) {
                            popupText.setText(LETTERS[position]);
                            popupView.setVisibility(View.VISIBLE);
                            // The popup must sit in a FrameLayout, because its layout params are
                            // cast to that type, and popupText must be set whenever popupView is.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popupView.getLayoutParams();
                            // Places the popup at the touch height plus the configured top offset,
                            // minus the character_translate_y dimension.
                            params.topMargin = (int) event.getY() + topMargin - getResources().getDimensionPixelSize(R.dimen.character_translate_y);
                            popupView.setLayoutParams(params);
                        }
                        selectedIndex = position;
                        invalidate();
                    }
                }
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }


    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
