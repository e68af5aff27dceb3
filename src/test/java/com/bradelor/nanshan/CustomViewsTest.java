/*
 * Runs the app's custom views inside real screens and checks what they actually draw. Each test
 * resets the singletons and grants storage, then starts an activity through Ui.start and drives it
 * with Ui.idle and Ui.drag. It then either draws a view onto a RecordingCanvas or reads the
 * pager's state. The canvas intercepts drawText and drawCircle, so the test sees the order,
 * positions and count of what was painted.
 */
package com.bradelor.nanshan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.bradelor.nanshan.activity.AboutActivity;
import com.bradelor.nanshan.activity.MainActivity;
import com.bradelor.nanshan.activity.PoetryDetailActivity;
import com.bradelor.nanshan.view.NoScrollViewPager;
import com.bradelor.nanshan.view.OverlayView;
import com.bradelor.nanshan.view.VerticalTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The custom views at work on their screens: the vertical extract of the main card, the detail
 * pager's height, the tab pager's swipe switch and the particle burst. Native graphics give text
 * real metrics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    /** Records the characters and circles drawn on it, with their positions. */
    private static class RecordingCanvas extends Canvas {
        /**
         * One {x, y} pair per drawText call, kept in call order so that drawing order can be
         * checked character by character.
         */
        final List<float[]> texts = new ArrayList<>();
        /**
         * All drawn strings joined in call order, so the whole drawn sequence compares against one
         * expected string.
         */
        final StringBuilder text = new StringBuilder();
        int circles;

        /**
         * The canvas is backed by a fixed 800x1200 bitmap so that draws have a real target to land
         * on.
         */
        RecordingCanvas() {
            super(Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String s, float x, float y, Paint paint) {
            text.append(s);
            texts.add(new float[]{x, y});
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Only opaque or partly visible circles count, so particles that have faded to zero
            // alpha add nothing.
            if (paint.getAlpha() > 0) {
                circles++;
            }
        }
    }

    @Before
    public void freshStart() throws Exception {
        // Reset drops the cached database and settings so this test reads them anew. Grant lets
        // the main screen load its cards without the permission prompt.
        Ui.reset();
        Ui.grant();
    }

    @Test
    public void mainCardShowsItsExtractTopToBottomInColumnsFromTheRight() {
        MainActivity main = Ui.start(MainActivity.class, null);
        VerticalTextView extract = (VerticalTextView) Ui.views(Ui.top(main), R.id.text_extract).get(0);
        // A text size of one eighth of the view height fits only about eight characters per
        // column. The twelve-character FIRST extract therefore wraps into a second column, which
        // the column checks below need.
        extract.setTextSize(extract.getHeight() / 8f);
        Ui.idle(50);
        RecordingCanvas canvas = new RecordingCanvas();
        extract.draw(canvas);
        assertEquals(ExtractJobsTest.FIRST, canvas.text.toString());
        float[] first = canvas.texts.get(0);
        float[] last = canvas.texts.get(canvas.texts.size() - 1);
        // The first character sits in the right half and the last lies left of it, so columns run
        // right to left.
        assertTrue(first[0] > extract.getWidth() / 2f && last[0] < first[0]);
        for (int i = 1; i < canvas.texts.size(); i++) {
            float[] a = canvas.texts.get(i - 1);
            float[] b = canvas.texts.get(i);
            // Each next character either sits lower in the same column or starts a new column
            // further left, back up near the top. For example, (700, 900) followed by (600, 100)
            // passes.
            assertTrue(b[1] > a[1] || (b[0] < a[0] && b[1] < a[1]));
        }
    }

    @Test
    public void detailPagerIsAsTallAsItsPage() {
        PoetryDetailActivity detail = Ui.start(PoetryDetailActivity.class,
                new android.content.Intent().putExtra("workId", "w1"));
        View pager = detail.findViewById(R.id.pager_poetry_detail);
        TextView text = (TextView) Ui.views(pager, R.id.text_annotation).get(0);
        int[] pagerAt = new int[2];
        int[] textAt = new int[2];
        pager.getLocationInWindow(pagerAt);
        text.getLocationInWindow(textAt);
        assertTrue(text.getHeight() > 0);
        // The annotation's bottom edge must lie within the pager's bottom edge, so the pager is
        // tall enough for its page and does not clip it.
        assertTrue(textAt[1] + text.getHeight() <= pagerAt[1] + pager.getHeight());
    }

    @Test
    public void tabPagerSwipesOnlyOnceScrollIsTurnedOn() {
        MainActivity main = Ui.start(MainActivity.class, null);
        NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.pager_main);
        // The false pass runs first. Its drag must leave the pager on item 0, so the true pass
        // starts from item 0 and must land on item 1.
        for (boolean on : new boolean[]{false, true}) {
            pager.setScroll(on);
            // The drag starts 10 px from the right edge and moves by 20 - width, ending at x = 10,
            // a full-width leftward swipe.
            Ui.drag(pager, pager.getWidth() - 10, pager.getHeight() / 2f, 20 - pager.getWidth());
            Ui.idle(500);
            assertEquals(on ? 1 : 0, pager.getCurrentItem());
        }
    }

    @Test
    public void burstDrawsParticlesOverTheActivityAndEnds() {
        AboutActivity about = Ui.start(AboutActivity.class, null);
        OverlayView overlay = OverlayView.attachTo(about);
        Ui.idle(50);
        // Frames then come one by one as the clock moves, rather than all at once.
        ShadowChoreographer.setPaused(true);
        overlay.burst(about.findViewById(R.id.lottie_frog));
        // After 400 ms of clock the burst should still show particles; after another 1000 ms none
        // should be visible.
        Ui.idle(400);
        RecordingCanvas canvas = new RecordingCanvas();
        // The whole decor view is drawn because the overlay is attached to the activity's window,
        // not to the frog view.
        about.getWindow().getDecorView().draw(canvas);
        assertTrue(canvas.circles > 0);
        Ui.idle(1000);
        canvas = new RecordingCanvas();
        about.getWindow().getDecorView().draw(canvas);
        assertEquals(0, canvas.circles);
    }
}
