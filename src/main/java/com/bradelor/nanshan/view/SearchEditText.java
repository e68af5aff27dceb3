/*
 * Provides a search field whose side icons and padding appear only while it has focus; it can also
 * hide a linked centre label during that time. A tap on the right icon clears the text. Attributes
 * supply the icons and paddings, and focus changes drive both setInputtingIcon and the label's
 * visibility.
 */
package com.bradelor.nanshan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelor.nanshan.R;

/**
 * =====================================================
 * desc   : 搜索输入框
 * =====================================================
 */
@SuppressLint("AppCompatCustomView")
public class SearchEditText extends EditText implements View.OnFocusChangeListener {

    private Drawable leftIcon, rightIcon;
    private int leftPadding, rightPadding;
    private TextView centerView;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        // Both paddings default to 0.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchEditText, defStyle, 0);

        leftPadding = a.getDimensionPixelSize(R.styleable.SearchEditText_searchLeftPadding, 0);
        rightPadding = a.getDimensionPixelSize(R.styleable.SearchEditText_searchRightPadding, 0);

        leftIcon = a.getDrawable(R.styleable.SearchEditText_searchLeftIcon);
        rightIcon = a.getDrawable(R.styleable.SearchEditText_searchRightIcon);
        // 默认设置隐藏图标
        setInputtingIcon(false);
        // The view registers itself, so replacing the focus listener from outside stops the icon
        // and label switching.
        setOnFocusChangeListener(this);

        // 释放资源
        a.recycle();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setInputtingIcon(hasFocus);
        if (centerView != null) {
            // Until setCenterView is called, focus changes only switch the icons.
            centerView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is present only while the field is focused, and the shown code only
        // ever places rightIcon there.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit zone is the icon's width just inside the right padding. For example,
                // width 600, padding 20 and icon 40 give 540 < x < 580.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - rightIcon.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event still goes to EditText, so cursor placement and focus keep working.
        return super.onTouchEvent(event);
    }


    public void setCenterView(TextView view) {
        centerView = view;
    }


    protected void setInputtingIcon(boolean isInputting) {
        Drawable left = isInputting ? leftIcon : null;
        Drawable right = isInputting ? rightIcon : null;
        setCompoundDrawablesWithIntrinsicBounds(
                left,
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]
        );

        // Each call resets the vertical padding to 0.
        setPadding(leftPadding, 0, rightPadding, 0);
    }
}
