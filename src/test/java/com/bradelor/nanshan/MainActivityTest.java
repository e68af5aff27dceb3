/*
 * Checks the main screen's tab bar: the tab pager has three pages and the main tab starts
 * selected. A tap on categories then selects only that tab and turns the pager to page 1.
 */
package com.bradelor.nanshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bradelor.nanshan.activity.MainActivity;
import com.bradelor.nanshan.view.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsThreeTabsAndTapSelectsCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View main = activity.findViewById(R.id.layout_main);
        View categories = activity.findViewById(R.id.layout_categories);
        View settings = activity.findViewById(R.id.layout_setting);
        NoScrollViewPager pager = (NoScrollViewPager) activity.findViewById(R.id.pager_main);
        // The three pages match the three tab layouts, in the order main, categories and settings.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(main.isSelected());

        categories.performClick();

        assertTrue(categories.isSelected());
        assertFalse(main.isSelected());
        assertFalse(settings.isSelected());
        // Index 1 is the second page, the categories tab in that order.
        assertEquals(1, pager.getCurrentItem());
    }
}
