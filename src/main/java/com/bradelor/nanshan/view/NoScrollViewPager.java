package com.bradelor.nanshan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * =====================================================
 * desc   : 禁止滑动ViewPager
 * =====================================================
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled = true;


    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrollEnabled is true, neither handler intercepts or consumes touches. When it is
        // false, ViewPager's own handling applies.
        return scrollEnabled ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled ? false : super.onTouchEvent(ev);
    }

    /**
     * Defaults to true. Only touch handling reads this; setCurrentItem and scrollTo still move
     * pages either way.
     */
    public void setScroll(boolean on) {
        scrollEnabled = on;
    }
}
