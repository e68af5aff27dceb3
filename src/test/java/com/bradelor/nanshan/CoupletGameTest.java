/*
 * Robolectric tests of the couplet game: each starts ExtractReorganizeActivity, drags characters
 * in its two grids with synthetic touch events and reads the adapters' item order back as strings.
 * The helpers drag and arrange turn down, move and up events into reorders, and confirm clicks the
 * confirm control and returns the newest AlertDialog for the title checks. The last test calls
 * ExtractReorganizeAdapter.moveItem directly.
 */
package com.bradelor.nanshan;

import android.Manifest;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bradelor.nanshan.activity.ExtractReorganizeActivity;
import com.bradelor.nanshan.adapter.ExtractReorganizeAdapter;
import com.bradelor.nanshan.model.IndexedText;
import com.bradelor.nanshan.view.DragGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The couplet game on the bundled database, whose first couplet is
 * 举头望明月，低头思故乡。 from 《静夜思》 by 李白, and the next 孤帆远影碧空尽，唯见长江天际流。
 */
@RunWith(RobolectricTestRunner.class)
public class CoupletGameTest {
    private ExtractReorganizeActivity game;
    private DragGridView up;
    private DragGridView down;

    @Before
    public void startGame() throws Exception {
        Ui.reset();
        Ui.grant();
        game = Ui.start(ExtractReorganizeActivity.class, null);
        up = (DragGridView) game.findViewById(R.id.grid_up);
        down = (DragGridView) game.findViewById(R.id.grid_down);
    }

    /**
     * Concatenates the adapter's item texts in their current order, which is the order the grid
     * shows.
     */
    private static String half(DragGridView grid) {
        StringBuilder text = new StringBuilder();
        for (IndexedText item : ((ExtractReorganizeAdapter) grid.getAdapter()).getItems()) {
            text.append(item.getText());
        }
        return text.toString();
    }

    /**
     * Character multiset as a sorted string, so a shuffled half compares equal to its couplet
     * line.
     */
    private static String sorted(String text) {
        char[] chars = text.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /** Presses the character at from, drags it over the cell at to and lets go there. */
    private static void drag(DragGridView grid, int from, int to) {
        // Child index equals adapter position here only while the grid's first visible position is
        // 0; the +5 offsets keep each touch inside the cell.
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, b.getLeft() + 5, b.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, b.getLeft() + 5, b.getTop() + 5, 0));
        Ui.idle(50);
    }

    /** Drags the characters one by one into the order of target. */
    private static void arrange(DragGridView grid, String target) {
        for (int i = 0; i < target.length(); i++) {
            // Searching from i skips the finished prefix: 月举头望明 towards 举头望明月 moves 举 from 1 to 0,
            // then 头 from 2 to 1, and so on.
            drag(grid, half(grid).indexOf(target.charAt(i), i), i);
        }
        assertEquals(target, half(grid));
    }

    private AlertDialog confirm() {
        game.findViewById(R.id.layout_confirm).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void dragOntoAnotherCellReordersThatHalf() {
        String before = half(up);
        String other = half(down);
        assertEquals(sorted("举头望明月"), sorted(before));
        drag(up, 0, 2);
        // Moving position 0 to 2 shifts the next two items back one place: ABCDE becomes BCADE.
        assertEquals(before.substring(1, 3) + before.charAt(0) + before.substring(3), half(up));
        assertEquals(other, half(down));
        // Every cell being visible again shows that ACTION_UP restored the hidden pressed cell.
        for (int i = 0; i < up.getChildCount(); i++) {
            assertEquals(View.VISIBLE, up.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void confirmOnTheRightOrderShowsSuccessAndItsButtonLoadsTheNextCouplet() {
        arrange(up, "举头望明月");
        arrange(down, "低头思故乡");
        AlertDialog dialog = confirm();
        assertEquals(game.getString(R.string.success), shadowOf(dialog).getTitle().toString());
        // The success button both dismisses the dialog and loads the second couplet named in the
        // class comment.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle(50);
        assertFalse(dialog.isShowing());
        assertEquals(sorted("孤帆远影碧空尽"), sorted(half(up)));
        assertEquals(sorted("唯见长江天际流"), sorted(half(down)));
    }

    @Test
    public void confirmOnAWrongOrderShowsFailAndKeepsTheOrder() {
        arrange(up, "头举望明月");
        arrange(down, "低头思故乡");
        AlertDialog dialog = confirm();
        assertEquals(game.getString(R.string.fail), shadowOf(dialog).getTitle().toString());
        // The fail button only dismisses the dialog; the arranged order must survive it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle(50);
        assertFalse(dialog.isShowing());
        assertEquals("头举望明月", half(up));
        assertEquals("低头思故乡", half(down));
    }

    @Test
    public void changeLoadsTheNextCouplet() {
        game.findViewById(R.id.layout_change).performClick();
        assertEquals(sorted("孤帆远影碧空尽"), sorted(half(up)));
        assertEquals(sorted("唯见长江天际流"), sorted(half(down)));
    }

    @Test
    public void withoutTheDatabaseConfirmAndChangeLoadNothing() throws Exception {
        Ui.reset();
        // Storage permission is denied before the activity is built, which the test name ties to
        // the database being unavailable; the activity then shows no dialog and leaves the upper
        // grid empty.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(ExtractReorganizeActivity.class).setup().get();
        game.findViewById(R.id.layout_confirm).performClick();
        game.findViewById(R.id.layout_change).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, ((DragGridView) game.findViewById(R.id.grid_up)).getAdapter().getCount());
    }

    @Test
    public void helpShowsTitleAndAuthor() {
        game.findViewById(R.id.image_help).performClick();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message is passed as the assertion text so a failure prints it.
        assertTrue(message, message.contains("《静夜思》") && message.contains("李白"));
    }

    @Test
    public void adapterMovesAnItemForwardAndBack() {
        ExtractReorganizeAdapter adapter = new ExtractReorganizeAdapter(RuntimeEnvironment.getApplication());
        List<IndexedText> items = new ArrayList<>();
        for (String text : new String[]{"A", "B", "C", "D"}) {
            items.add(new IndexedText(items.size() + 1, text));
        }
        adapter.setItems(items);
        // Forward move: A from 0 to 2 shifts B and C back. The backward move from 3 to 1 then
        // shifts C and A one place later.
        adapter.moveItem(0, 2);
        assertEquals("BCAD", texts(adapter));
        adapter.moveItem(3, 1);
        assertEquals("BDCA", texts(adapter));
        assertEquals(4, items.size());
    }

    /**
     * Reads through getCount and getItem, the list adapter interface, rather than getItems as half
     * does.
     */
    private static String texts(ExtractReorganizeAdapter adapter) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            text.append(((IndexedText) adapter.getItem(i)).getText());
        }
        return text.toString();
    }
}
