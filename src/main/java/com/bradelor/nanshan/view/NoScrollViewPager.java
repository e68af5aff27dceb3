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
    private boolean scrollEnabled = false;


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
        // While scrollEnabled is false, neither handler intercepts or consumes touches. When it is
        // true, ViewPager's own handling applies.
        return scrollEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled ? super.onTouchEvent(ev) : false;
    }

    /**
     * Defaults to false, so swiping stays off. Only touch handling reads this; setCurrentItem and scrollTo still move
     * pages either way.
     */
    public void setScroll(boolean on) {
        scrollEnabled = on;
    }
}
