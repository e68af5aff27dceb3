/*
 * Robolectric tests that start the real activities on the bundled data and check what the screens
 * show and which activity and extras each tap starts, reading the started intent through
 * shadowOf(...).getNextStartedActivity(). Shared work ids tie the tests together: the sort list
 * and search both reach 春望 and 绝句, and their ids w4 and w5 are checked from several screens. Touch
 * gestures are built with MotionEvent.obtain, and toasts and stored search keys are read back
 * through ShadowToast and ReaderSettings.
 */
package com.bradelor.nanshan;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradelor.nanshan.activity.AuthorDetailActivity;
import com.bradelor.nanshan.activity.CategorySubdivisionActivity;
import com.bradelor.nanshan.activity.MainActivity;
import com.bradelor.nanshan.activity.NanShanWebActivity;
import com.bradelor.nanshan.activity.PoetryDetailActivity;
import com.bradelor.nanshan.activity.SearchActivity;
import com.bradelor.nanshan.settings.ReaderSettings;
import com.bradelor.nanshan.view.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the bundled database: the categories tab, search, poetry detail and author detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    @Before
    public void freshStart() throws Exception {
        Ui.reset();
        Ui.grant();
    }

    /**
     * Explicit intent to the given activity with one string extra; the detail tests pass workId or
     * authorDetail through it.
     */
    private static Intent intent(Class<?> type, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    @Test
    public void categoryGridOpensTheWorksOfASort() {
        MainActivity main = Ui.start(MainActivity.class, null);
        main.findViewById(R.id.layout_categories).performClick();
        RecyclerView grid = (RecyclerView) Ui.await(main, R.id.recyclerView_categories, 1).get(0);
        assertEquals(91, grid.getAdapter().getItemCount());
        // Position 40 is the 41st cell, matching the sort_41 resource expected below; scrolling
        // there first gets that cell laid out so the search over layout_category cells can find
        // it.
        grid.scrollToPosition(40);
        Ui.idle(200);
        View homesick = null;
        for (View cell : Ui.views(main, R.id.layout_category)) {
            if ("思乡".equals(Ui.texts(cell, R.id.text_category).get(0))) {
                homesick = cell;
            }
        }
        // If no visible cell reads 思乡, homesick stays null and this call fails the test.
        homesick.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The extra carries the string resource id of the sort name, not its text.
        assertEquals(R.string.sort_41, opened.getIntExtra("categoryDetailName", 0));

        CategorySubdivisionActivity sort = Ui.start(CategorySubdivisionActivity.class, opened);
        List<View> rows = Ui.await(sort, R.id.layout_cell_article, 3);
        assertEquals("思乡", ((TextView) sort.findViewById(R.id.text_back)).getText().toString());
        assertEquals(Arrays.asList("静夜思", "春望", "水调歌头·明月几时有"), Ui.texts(sort, R.id.text_poetry_title));
        // The author line joins dynasty and name with " · ".
        assertEquals("宋 · 苏轼", Ui.texts(sort, R.id.text_cell_author).get(2));
        rows.get(1).performClick();
        // The second row is 春望, so w4 is 春望's work id; the author detail test expects the same id.
        assertEquals("w4", shadowOf(sort).getNextStartedActivity().getStringExtra("workId"));
    }

    /**
     * A 1200dp-tall xhdpi screen leaves room for the five author rows awaited below to be laid out
     * together.
     */
    @Test
    @Config(qualifiers = "h1200dp-xhdpi")
    public void articleListAuthorListSideBarAndSearchIconOpenTheirScreens() {
        MainActivity main = Ui.start(MainActivity.class, null);
        main.findViewById(R.id.layout_categories).performClick();
        Ui.idle(200);
        main.findViewById(R.id.layout_article).performClick();
        List<View> articles = Ui.await(main, R.id.layout_cell_article, 1);
        assertEquals("静夜思", Ui.texts(main, R.id.text_poetry_title).get(0));
        articles.get(0).performClick();
        assertEquals("w1", shadowOf(main).getNextStartedActivity().getStringExtra("workId"));

        main.findViewById(R.id.layout_author).performClick();
        List<View> authors = Ui.await(main, R.id.layout_tag_outer, 5);
        // Authors come ordered by the first letter of the pinyin of their names, which the letters
        // on the next line repeat.
        assertEquals(Arrays.asList("杜甫", "李白", "孟浩然", "苏轼", "王维"), Ui.texts(main, R.id.text_author_name));
        assertEquals(Arrays.asList("D", "L", "M", "S", "W"), Ui.texts(main, R.id.text_first_character));
        // The second author's cell shows its first work title in book-title marks and its count of
        // three works.
        assertEquals(Arrays.asList("《静夜思》", "共3首"), Arrays.asList(Ui.texts(authors.get(1), R.id.text_author_poetry).get(0),
                Ui.texts(authors.get(1), R.id.text_author_poetry_count).get(0)));
        authors.get(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The author extra is the id a1, not the name.
        assertEquals("a1", detail.getStringExtra("authorDetail"));

        // On a list shorter than its rows, touching W on the side bar brings 王维 into view.
        View row = authors.get(0);
        // Climbs from the cell to the RecyclerView's direct child, the row whose height then sizes
        // the list.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        // Shrinking the list to one row leaves only row 0 visible, so W's row 4 appears only if
        // the side bar scrolls to it.
        list.getLayoutParams().height = row.getHeight();
        list.requestLayout();
        Ui.idle(200);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        SideBar bar = (SideBar) main.findViewById(R.id.sidebar);
        // The bar is read as 27 equal bands; 22.5/27 is the middle of the 23rd, which is W when
        // the bands run A to Z and then #.
        float y = bar.getHeight() * (22.5f / 27);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        Ui.idle(200);
        assertEquals(4, layout.findLastVisibleItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));

        // Pressing A and # shows each letter's popup whole, centred on the finger.
        View popup = main.findViewById(R.id.layout_show_character);
        // 0.5 and 26.5 band heights are the middles of the first and last bands, A and #; these
        // extreme letters check that centring on the finger does not push the popup outside its
        // parent.
        for (float letter : new float[]{0.5f, 26.5f}) {
            y = bar.getHeight() * letter / 27;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
            Ui.idle(50);
            assertTrue(popup.getTop() >= 0 && popup.getBottom() <= ((View) popup.getParent()).getHeight());
            // bar.getTop() + y is the touch in the bar's parent coordinates; the popup's centre
            // must match it within 1px.
            assertEquals(bar.getTop() + y, popup.getTop() + popup.getHeight() / 2f, 1);
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        }

        main.findViewById(R.id.image_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the query, fires the keyboard search action and returns the result titles shown
     * afterwards.
     */
    private static List<String> search(SearchActivity activity, String input) {
        EditText edit = (EditText) activity.findViewById(R.id.edit_search);
        edit.setText(input);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.idle(300);
        return Ui.texts(activity, R.id.text_poetry_title);
    }

    @Test
    public void searchFindsByTitleAuthorAndBodyAndKeepsItsHistory() {
        SearchActivity search = Ui.start(SearchActivity.class, null);
        Ui.idle(300);
        assertFalse(Ui.loading());
        assertEquals(Arrays.asList("静夜思"), search(search, "静夜思"));
        assertEquals(Arrays.asList("春望", "绝句"), search(search, "杜甫"));
        // Space-separated terms match the body even though the body contains them without the
        // space.
        assertEquals(Arrays.asList("黄鹤楼送孟浩然之广陵"), search(search, "孤帆 远影"));
        CharSequence excerpt = ((TextView) search.findViewById(R.id.text_content)).getText();
        assertEquals("孤帆远影碧空尽，唯见长江天际流", excerpt.toString());
        // Exactly one colour span touches the first four characters, where both terms sit in the
        // excerpt.
        assertEquals(1, ((Spanned) excerpt).getSpans(0, 4, ForegroundColorSpan.class).length);

        search(search, "无此诗句");
        assertEquals(search.getString(R.string.search_no_result), ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // A blank query raises no toast; the key set checked next has no blank entry, while the
        // no-result query was still stored.
        search(search, "   ");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(new HashSet<>(Arrays.asList("静夜思", "杜甫", "孤帆 远影", "无此诗句")),
                ReaderSettings.getInstance(search).getSearchKeys());

        ((EditText) search.findViewById(R.id.edit_search)).setText("");
        Ui.idle(100);
        // After the field is emptied, the history list holds one row per stored key.
        ListView history = (ListView) search.findViewById(R.id.list_search_history);
        List<View> rows = Ui.views(search, R.id.text_history);
        assertEquals(4, rows.size());
        // The row is found by its text because the keys are kept in a set, whose order the test
        // does not rely on.
        int row = Ui.texts(search, R.id.text_history).indexOf("杜甫");
        // Clicking a history row reruns its query, giving the 杜甫 results again.
        history.performItemClick(history.getChildAt(row), row, row);
        Ui.idle(300);
        assertEquals(Arrays.asList("春望", "绝句"), Ui.texts(search, R.id.text_poetry_title));
        Ui.views(search, R.id.layout_cell_article).get(1).performClick();
        assertEquals("w5", shadowOf(search).getNextStartedActivity().getStringExtra("workId"));

        ((EditText) search.findViewById(R.id.edit_search)).setText("");
        Ui.idle(100);
        // The last child is the footer after the four key rows, hence position 4 and id -1;
        // clicking it clears the stored keys.
        View footer = history.getChildAt(history.getChildCount() - 1);
        history.performItemClick(footer, 4, -1);
        assertTrue(ReaderSettings.getInstance(search).getSearchKeys().isEmpty());
        // Leaving out the footer, no key rows remain.
        assertEquals(0, history.getAdapter().getCount() - 1);
        // With no rows the footer sits at position 0, and a second click reports that there is
        // nothing to clear.
        history.performItemClick(footer, 0, -1);
        assertEquals(search.getString(R.string.clear_history_nothing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void poetryDetailShowsTheWorkItsFourTabsAndTheWikiLink() {
        PoetryDetailActivity detail = Ui.start(PoetryDetailActivity.class, intent(PoetryDetailActivity.class, "workId", "w1"));
        View pages = detail.findViewById(R.id.pager_poetry_detail);
        assertEquals("静夜思", ((TextView) detail.findViewById(R.id.text_poetry_title)).getText().toString());
        assertEquals("唐 · 李白", ((TextView) detail.findViewById(R.id.text_author)).getText().toString());
        assertEquals("床前明月光，疑是地上霜。\n举头望明月，低头思故乡。", ((TextView) detail.findViewById(R.id.text_poetry)).getText().toString());
        // Each annotation line is indented by five spaces.
        assertEquals("     疑：好像。\n     举头：抬头。", Ui.texts(pages, R.id.text_annotation).get(0));

        detail.findViewById(R.id.layout_translate).performClick();
        Ui.idle(200);
        // The pressed tab is marked selected before its page text is checked.
        assertTrue(detail.findViewById(R.id.layout_translate).isSelected());
        assertTrue(Ui.texts(pages, R.id.text_translation).get(0).contains("明亮的月光洒在床前"));
        detail.findViewById(R.id.layout_appreciate).performClick();
        Ui.idle(200);
        assertTrue(Ui.texts(pages, R.id.text_appreciate).get(0).contains("客中月夜思乡"));
        detail.findViewById(R.id.layout_author).performClick();
        Ui.idle(200);
        assertTrue(Ui.texts(pages, R.id.text_author).get(0).contains("诗仙"));
        Ui.views(pages, R.id.text_baidu_wiki).get(0).performClick();
        Intent wiki = shadowOf(detail).getNextStartedActivity();
        assertEquals(NanShanWebActivity.class.getName(), wiki.getComponent().getClassName());
        assertEquals("https://baike.baidu.com/item/%E6%9D%8E%E7%99%BD", wiki.getStringExtra("detailUrl"));

        // A ci is indented, and its author has no wiki link.
        detail = Ui.start(PoetryDetailActivity.class, intent(PoetryDetailActivity.class, "workId", "w9"));
        assertTrue(((TextView) detail.findViewById(R.id.text_poetry)).getText().toString().startsWith("     明月几时有？"));
        detail.findViewById(R.id.layout_author).performClick();
        Ui.idle(200);
        assertEquals(0, Ui.views(detail.findViewById(R.id.pager_poetry_detail), R.id.text_baidu_wiki).size());
    }

    @Test
    public void authorDetailShowsTheAuthorAndOpensItsWorks() {
        AuthorDetailActivity author = Ui.start(AuthorDetailActivity.class, intent(AuthorDetailActivity.class, "authorDetail", "a2"));
        Ui.await(author, R.id.text_author_detail_title, 2);
        ListView works = (ListView) author.findViewById(R.id.list_author_detail);
        assertEquals("杜甫", ((TextView) author.findViewById(R.id.text_author)).getText().toString());
        // The dynasty line joins the dynasty with the birth and death years.
        assertEquals("唐 · 712—770", ((TextView) author.findViewById(R.id.text_author_detail_dynasty)).getText().toString());
        assertTrue(((TextView) author.findViewById(R.id.text_author_detail_introduce_content)).getText().toString().contains("诗圣"));
        assertEquals(Arrays.asList("春望", "绝句"), Ui.texts(author, R.id.text_author_detail_title));
        assertEquals("国破山河在，城春草木深。", Ui.texts(author, R.id.text_author_detail_content).get(0));
        // Position 1 with id 0 opens w4, the id the sort test reached through 春望.
        works.performItemClick(works.getChildAt(1), 1, 0);
        assertEquals("w4", shadowOf(author).getNextStartedActivity().getStringExtra("workId"));
        Ui.idle(500);
        assertFalse(Ui.loading());

        // Started with no authorDetail extra, the activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(AuthorDetailActivity.class).setup().get().isFinishing());
    }
}
