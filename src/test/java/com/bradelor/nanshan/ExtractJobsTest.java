/*
 * Checks the main card stack, the extract lists and the per-author and per-sort extract screens
 * against the bundled database. The file also holds Ui, the helper every screen test in this
 * package shares. Ui.reset clears the DatabaseManager and ReaderSettings singletons, and Ui.start
 * builds an activity and runs the looper. The view readers walk the visible view tree in drawing
 * order. Ui.idle alternates short real sleeps with main-looper clock advances, so worker threads
 * can post results that the looper then runs.
 */
package com.bradelor.nanshan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradelor.nanshan.activity.ExtractActivity;
import com.bradelor.nanshan.activity.ExtractReorganizeActivity;
import com.bradelor.nanshan.activity.MainActivity;
import com.bradelor.nanshan.activity.PoetryDetailActivity;
import com.bradelor.nanshan.activity.SearchExtractActivity;
import com.bradelor.nanshan.settings.ReaderSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the bundled database: start, the main card stack, the extract lists and the extracts of one
 * author or sort.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractJobsTest {
    /**
     * FIRST is the extract on w1, the first card. LAST is the final extract, after which the stack
     * wraps back to the first card. CustomViewsTest reads FIRST too.
     */
    static final String FIRST = "举头望明月，低头思故乡。";
    static final String LAST = "明月松间照，清泉石上流。";

    @Before
    public void freshStart() throws Exception {
        // No grant here: the first-start test needs storage missing, and every other test grants
        // it itself.
        Ui.reset();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void firstStartAsksForStorageAndShowsCardsOnceGranted() throws Exception {
        // The activity is built directly rather than through Ui.start, so no idling happens and
        // the permission is still missing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The storage request uses code 201, and the results below are fed back with that code.
        assertEquals(201, request.requestCode);
        // Without storage no card is in the tree.
        assertEquals(0, Ui.views(main, R.id.layout_outer).size());

        // A denial under 201 toasts the storage refusal. A denial under 200 for CALL_PHONE takes a
        // separate branch and toasts the phone refusal.
        main.onRequestPermissionsResult(201, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.external_storage_refuse), ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.phone_refuse), ShadowToast.getTextOfLatestToast());

        // The shadow grant comes before the granted result, so the permission is really held when
        // the screen reacts.
        Ui.grant();
        main.onRequestPermissionsResult(201, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Ui.idle(300);
        // Four cards are shown, top first, as Ui.cards orders them.
        assertEquals(Arrays.asList("w1", "w2", "w3", "w4"), Ui.cards(main));
        assertEquals("李白", Ui.texts(Ui.top(main), R.id.text_author).get(0));
        assertTrue(Ui.wholeCard(main));

        // A later start after a refusal explains why, and asks again.
        Ui.reset();
        // Storage is denied again with the rationale flag set, so a new start toasts the
        // explanation and requests code 201 once more.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.external_storage_refuse), ShadowToast.getTextOfLatestToast());
        assertEquals(201, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void swipeStoresTheQuoteAndTheNextStartResumesAfterIt() throws Exception {
        Ui.grant();
        MainActivity main = Ui.start(MainActivity.class, null);
        Ui.swipe((RecyclerView) main.findViewById(R.id.recycle_extract));
        // Swiping the top card stores its quote as the reading position, and w2 becomes the top
        // card.
        assertEquals(FIRST, ReaderSettings.getInstance(main).getMainExtractQuote());
        assertEquals("w2", Ui.cards(main).get(0));

        Ui.reset();
        main = Ui.start(MainActivity.class, null);
        // After a fresh start the stack begins at the card after the stored quote.
        assertEquals(Arrays.asList("w2", "w3", "w4", "w6"), Ui.cards(main));

        // After the last extract the stack starts again from the first.
        ReaderSettings.getInstance(main).setMainExtractQuote(LAST);
        Ui.reset();
        main = Ui.start(MainActivity.class, null);
        assertEquals("w1", Ui.cards(main).get(0));

        // Swiping every card brings the swiped cards back.
        RecyclerView stack = (RecyclerView) main.findViewById(R.id.recycle_extract);
        // Eight is the total number of extracts, the per-author counts 3 + 2 + 2 + 1 from the
        // lists test. The loop therefore swipes every card once.
        for (int i = 0; i < 8; i++) {
            Ui.swipe(stack);
        }
        // The adapter still holds all eight items after every card is swiped, and the stored quote
        // ends on LAST.
        assertEquals(8, stack.getAdapter().getItemCount());
        assertEquals(LAST, ReaderSettings.getInstance(main).getMainExtractQuote());
    }

    @Test
    public void cardFilterAndReorganizeOpenTheirScreens() {
        Ui.grant();
        MainActivity main = Ui.start(MainActivity.class, null);
        // Clicking the top card opens its detail screen with the card's work id.
        Ui.top(main).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PoetryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w1", detail.getStringExtra("workId"));
        main.findViewById(R.id.text_filter).performClick();
        assertEquals(SearchExtractActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.text_reorganize).performClick();
        assertEquals(ExtractReorganizeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void extractListsCountPerAuthorAndPerSortAndOpenTheirExtracts() {
        Ui.grant();
        SearchExtractActivity lists = Ui.start(SearchExtractActivity.class, null);
        // The cells load on a worker thread, so the test waits until four author cells exist.
        List<View> authors = Ui.await(lists, R.id.layout_cell_extract_author, 4);
        assertEquals(Arrays.asList("李白", "杜甫", "王维", "苏轼"), Ui.texts(lists, R.id.text_author));
        // The counts line up one to one with the author order above.
        assertEquals(Arrays.asList("3句", "2句", "2句", "1句"), Ui.texts(lists, R.id.text_extract_count));
        assertEquals(FIRST, Ui.texts(lists, R.id.text_extract).get(0));
        authors.get(1).performClick();
        Intent byAuthor = shadowOf(lists).getNextStartedActivity();
        assertEquals(ExtractActivity.class.getName(), byAuthor.getComponent().getClassName());
        assertEquals("杜甫", byAuthor.getStringExtra("extractAuthorName"));
        assertTrue(byAuthor.getBooleanExtra("extractIsFromAuthorName", false));

        // The author cells stay visible after the switch, so the sort counts are read at positions
        // 4 to 6 of all count views. Their sum, 3 + 2 + 3, is again eight.
        lists.findViewById(R.id.layout_sort).performClick();
        List<View> sorts = Ui.await(lists, R.id.layout_cell_extract_sort, 3);
        assertEquals(Arrays.asList("思乡", "送别", "山水"), Ui.texts(lists, R.id.text_sort));
        assertEquals(Arrays.asList("3句", "2句", "3句"), Ui.texts(lists, R.id.text_extract_count).subList(4, 7));
        sorts.get(1).performClick();
        assertEquals("送别", shadowOf(lists).getNextStartedActivity().getStringExtra("extractSort"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void extractsOfOneAuthorOrSortShowAsCardsAndAsAList() {
        Ui.grant();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtractActivity.class)
                .putExtra("extractIsFromAuthorName", true).putExtra("extractAuthorName", "杜甫");
        ExtractActivity byAuthor = Ui.start(ExtractActivity.class, intent);
        // Ui.start idles only 300 ms, so a further 1100 ms of clock passes before the cards are
        // read.
        Ui.idle(1100);
        assertEquals(Arrays.asList("w4", "w5"), Ui.cards(byAuthor));
        assertTrue(Ui.wholeCard(byAuthor));
        // Tapping the list toggle shows the list view of the same extracts.
        byAuthor.findViewById(R.id.layout_list).performClick();
        assertEquals(View.VISIBLE, byAuthor.findViewById(R.id.recycle_extract_list).getVisibility());
        List<View> rows = Ui.await(byAuthor, R.id.layout_cell_filter, 2);
        assertEquals(Arrays.asList("《春望》", "《绝句》"), Ui.texts(byAuthor, R.id.text_title));
        // Row 1 is the second title, so it opens w5.
        rows.get(1).performClick();
        assertEquals("w5", shadowOf(byAuthor).getNextStartedActivity().getStringExtra("workId"));

        // Without extractIsFromAuthorName the screen filters by the extractSort value instead.
        intent = new Intent(RuntimeEnvironment.getApplication(), ExtractActivity.class).putExtra("extractSort", "送别");
        ExtractActivity bySort = Ui.start(ExtractActivity.class, intent);
        Ui.idle(1100);
        assertEquals(Arrays.asList("w2", "w6"), Ui.cards(bySort));
        Ui.top(bySort).performClick();
        assertEquals("w2", shadowOf(bySort).getNextStartedActivity().getStringExtra("workId"));
    }
}

/**
 * What the screen tests share: a fresh start, the storage grant, waiting for the screens' worker
 * threads, reading the views on screen and a finger swipe.
 */
final class Ui {
    private Ui() {
    }

    /**
     * Clears the static field named instance in DatabaseManager and ReaderSettings through
     * reflection, so the next getInstance builds a fresh object. It throws NoSuchFieldException if
     * either class lacks that field.
     */
    static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, ReaderSettings.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static void grant() {
        // Grants storage on the shadow application. A screen started after this call sees the
        // permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Window focus is delivered as well before 300 ms of idling lets the first load finish.
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        idle(300);
        return activity;
    }

    /** Whether a loading popup is left on screen. */
    static boolean loading() {
        // Reads the shadow's latest popup window and reports true only while it is still showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /** Runs the main looper for ms of its clock while worker threads get real time to finish. */
    static void idle(long ms) {
        // Each round sleeps 20 ms of real time and advances the looper by 50 ms, so ms rounds up
        // to a multiple of 50. For example, idle(120) runs three rounds, 150 ms of clock and 60 ms
        // of real sleep; idle(0) does nothing.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits until at least count views with the id are on screen, and returns them. */
    static List<View> await(Activity activity, int id, int count) {
        // It tries at most 100 rounds, 5 s of clock. It returns whatever it found even below
        // count, leaving any shortfall to the caller's asserts.
        for (int i = 0; i < 100 && views(activity, id).size() < count; i++) {
            idle(50);
        }
        return views(activity, id);
    }

    static List<View> views(Activity activity, int id) {
        return views(activity.getWindow().getDecorView(), id);
    }

    /** Shown views with the id under root, in drawing order; a card stack gives its top last. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden or gone view is skipped with its whole subtree, even children that are
        // themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A match is added before its children are searched, so the list is in pre-order, which is
        // drawing order for plain view groups.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    static List<String> texts(Activity activity, int id) {
        return texts(activity.getWindow().getDecorView(), id);
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root, id)) {
            // This cast throws ClassCastException if a view with the id is not a TextView.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The work ids of the shown cards, top card first. */
    static List<String> cards(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (View card : views(activity, R.id.layout_outer)) {
            // Inserting at index 0 reverses drawing order, so the top card, drawn last, comes
            // first. Each card's tag holds its work id.
            ids.add(0, (String) card.getTag());
        }
        return ids;
    }

    /** Whether the top card's extract and author are drawn whole, cut by none of their parents. */
    static boolean wholeCard(Activity activity) {
        View card = top(activity);
        for (View view : new View[]{views(card, R.id.text_extract).get(0), views(card, R.id.text_author).get(0)}) {
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when nothing shows. A shown rect smaller than the
            // view in either dimension means some parent clips it.
            if (!view.getGlobalVisibleRect(shown) || shown.width() != view.getWidth() || shown.height() != view.getHeight()) {
                return false;
            }
        }
        return true;
    }

    static View top(Activity activity) {
        List<View> cards = views(activity, R.id.layout_outer);
        // The top card is the last one in drawing order; the call throws if no card is shown.
        return cards.get(cards.size() - 1);
    }

    /** Drags the top card of a card stack to the right, past the swipe threshold, and lets go. */
    static void swipe(RecyclerView stack) {
        // In the stack's recycler the top card is the last child.
        View top = stack.getChildAt(stack.getChildCount() - 1);
        // The drag starts at the card's centre and moves right by the whole stack width, well past
        // any swipe threshold.
        drag(stack, top.getLeft() + top.getWidth() / 2f, top.getTop() + top.getHeight() / 2f, stack.getWidth());
        // A full second of clock lets the card leave the stack and the next card settle.
        idle(1000);
    }

    /** A finger pressed at x, y on the view, moved dx across in ten steps and lifted. */
    static void drag(View view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        // All events share down time t. The moves come at 10 ms steps and the up event at t + 110.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i goes to x + i * dx / 10, so step 10 reaches x + dx, where the up event lands.
            // With dx = -400 the finger passes x - 40, x - 80, ..., x - 400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * dx / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
