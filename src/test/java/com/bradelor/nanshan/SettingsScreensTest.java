/*
 * Covers the settings tab, the text size option, font choice and its stored fallback, plus the
 * feedback, about, download and web screens. Tests reset the singletons and grant storage first,
 * then write preferences with storeFont before a screen creates ReaderSettings. They start screens
 * without idling, so waits for the background font load poll by hand, and opened screens are read
 * from the shadow's next started intent.
 */
package com.bradelor.nanshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradelor.nanshan.activity.AboutActivity;
import com.bradelor.nanshan.activity.ChoiceFontActivity;
import com.bradelor.nanshan.activity.DownloadActivity;
import com.bradelor.nanshan.activity.ExtractReorganizeActivity;
import com.bradelor.nanshan.activity.FeedbackActivity;
import com.bradelor.nanshan.activity.MainActivity;
import com.bradelor.nanshan.activity.NanShanWebActivity;
import com.bradelor.nanshan.settings.ReaderSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The settings tab, fonts, feedback, about, download and the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Application app;

    @Before
    public void freshStart() throws Exception {
        // Dropping the cached ReaderSettings makes each test read the preferences anew, which
        // storeFont relies on.
        Ui.reset();
        Ui.grant();
        app = RuntimeEnvironment.getApplication();
    }

    private void storeFont(String fileName) {
        // This writes the same preferences file and key that ReaderSettings reads. commit is
        // synchronous, so the value is stored before any later getInstance.
        app.getSharedPreferences("nanShanUtilsManager", Context.MODE_PRIVATE).edit()
                .putString("fontTypeface", fileName).commit();
    }

    /** Runs the main looper until the background font load has finished and toasted. */
    private static void awaitToast() throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep, about 5 s. Each idle runs tasks posted to the main
        // looper, including the toast posted after the load.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the font load that a fresh ReaderSettings starts on its own thread. */
    private static Typeface awaitTypeface(Context context) throws Exception {
        Field typeface = ReaderSettings.class.getDeclaredField("typeface");
        typeface.setAccessible(true);
        // This polls the private typeface field until the load thread sets it, giving up after
        // about 5 s. getInstance must return the same object each time for the poll to see the set
        // value.
        for (int i = 0; i < 500 && typeface.get(ReaderSettings.getInstance(context)) == null; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        return (Typeface) typeface.get(ReaderSettings.getInstance(context));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Unlike Ui.start this neither focuses the window nor idles the looper.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity openSettings() {
        MainActivity main = start(MainActivity.class, null);
        // Opening the settings tab also checks that its tab became selected.
        main.findViewById(R.id.layout_setting).performClick();
        assertTrue(main.findViewById(R.id.layout_setting).isSelected());
        return main;
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * getDimension returns pixels at the test's screen density.
     */
    private static float px(Context context, int dimen) {
        return context.getResources().getDimension(dimen);
    }

    @Test
    public void textSizeOptionStoresTheSizeAndRescalesTheTab() {
        MainActivity main = openSettings();
        View small = main.findViewById(R.id.layout_small);
        View middle = main.findViewById(R.id.layout_middle);
        View large = main.findViewById(R.id.layout_large);
        // The stored default is middle.
        assertTrue(middle.isSelected());

        // Choosing large toasts, moves the selection, stores "large" in the preferences and
        // resizes the tab's own labels.
        large.performClick();
        assertEquals("字号已设为大", ShadowToast.getTextOfLatestToast());
        assertTrue(large.isSelected());
        assertFalse(middle.isSelected());
        assertFalse(small.isSelected());
        assertEquals("large", ReaderSettings.getInstance(main).getFontSize());
        assertEquals("large", app.getSharedPreferences("nanShanUtilsManager", Context.MODE_PRIVATE)
                .getString("fontSize", null));
        // At large, the font row uses h17 and the large option's label uses h14.
        assertEquals(px(main, R.dimen.text_size_h17), ((TextView) main.findViewById(R.id.text_font)).getTextSize(), 0.01f);
        assertEquals(px(main, R.dimen.text_size_h14), ((TextView) main.findViewById(R.id.text_large)).getTextSize(), 0.01f);

        // Picking the current size again only toasts the repeat message and keeps the selection.
        large.performClick();
        assertEquals(main.getString(R.string.text_size_repeat), ShadowToast.getTextOfLatestToast());
        assertTrue(large.isSelected());

        small.performClick();
        assertEquals("字号已设为小", ShadowToast.getTextOfLatestToast());
        assertEquals(px(main, R.dimen.text_size_h12), ((TextView) main.findViewById(R.id.text_font)).getTextSize(), 0.01f);
    }

    @Test
    public void sizeFollowsTheStoredSetting() {
        // The arrays pair by index: small with h13, middle with h15 and large with h18. The call's
        // arguments are default, small, middle and large dimens.
        String[] sizes = {"small", "middle", "large"};
        int[] dimens = {R.dimen.text_size_h13, R.dimen.text_size_h15, R.dimen.text_size_h18};
        for (int i = 0; i < sizes.length; i++) {
            ReaderSettings.getInstance(app).setFontSize(sizes[i]);
            TextView view = new TextView(app);
            TextUtil.setTextSizeByScale(app, R.dimen.text_size_h15, R.dimen.text_size_h13,
                    R.dimen.text_size_h15, R.dimen.text_size_h18, view);
            assertEquals(sizes[i], px(app, dimens[i]), view.getTextSize(), 0.01f);
        }
        // A stored size the app does not know gives the default.
        ReaderSettings.getInstance(app).setFontSize("huge");
        TextView view = new TextView(app);
        TextUtil.setTextSizeByScale(app, R.dimen.text_size_h16, R.dimen.text_size_h13,
                R.dimen.text_size_h15, R.dimen.text_size_h18, view);
        assertEquals(px(app, R.dimen.text_size_h16), view.getTextSize(), 0.01f);
    }

    @Test
    public void settingsRowsOpenTheirScreensAndShowFontAndVersion() {
        // The font is stored before the screen opens, so the label shows that font's display name.
        storeFont("huaWenXingKai.ttf");
        MainActivity main = openSettings();
        // The label is set after a delay, so one second of clock passes first.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("华文行楷", ((TextView) main.findViewById(R.id.text_selected_font)).getText().toString());
        assertEquals("当前版本：1.0", ((TextView) main.findViewById(R.id.text_version)).getText().toString());

        main.findViewById(R.id.layout_text_font).performClick();
        assertEquals(ChoiceFontActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.layout_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.layout_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.layout_download).performClick();
        assertEquals(DownloadActivity.class.getName(), nextStarted(main));

        // Leaving before the font label is reapplied a second later does not crash.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void choosingAFontSavesItMovesTheTickAndRestylesThePreview() throws Exception {
        ChoiceFontActivity activity = start(ChoiceFontActivity.class, null);
        // Waiting for the first load makes before the loaded typeface rather than null.
        Typeface before = awaitTypeface(activity);
        ListView list = (ListView) activity.findViewById(R.id.list_choice_font);
        // Nine fonts are listed. Row 8 holds the current font, as its tick shows.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("楷体", ((TextView) row(list, 8).findViewById(R.id.text_font_name)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 8).findViewById(R.id.image_selected).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.image_selected).getVisibility());

        // The current font again does nothing.
        list.performItemClick(row(list, 8), 8, 8);
        // A short sleep and an idle give any background work the chance to post. No toast means
        // nothing was changed.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());

        // Row 0 is a different font, so choosing it saves the font, toasts and moves the tick.
        list.performItemClick(row(list, 0), 0, 0);
        awaitToast();
        assertEquals(activity.getString(R.string.modify_font_success), ShadowToast.getTextOfLatestToast());
        assertEquals("fangZhengGuLi.ttf", ReaderSettings.getInstance(activity).getFontName());
        assertEquals("fangZhengGuLi.ttf", app.getSharedPreferences("nanShanUtilsManager", Context.MODE_PRIVATE)
                .getString("fontTypeface", null));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.image_selected).getVisibility());
        assertEquals(View.GONE, row(list, 8).findViewById(R.id.image_selected).getVisibility());
        Typeface after = ((TextView) activity.findViewById(R.id.text_poetry)).getTypeface();
        // The preview gets a new typeface, and it is the very object that ReaderSettings now
        // holds.
        assertNotSame(before, after);
        assertSame(ReaderSettings.getInstance(activity).getTypeface(), after);
    }

    private static View row(ListView list, int position) {
        // Each call builds a fresh row from the adapter, so the tick shows the adapter's current
        // state.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aMissingStoredFontFallsBackToKaiTi() throws Exception {
        // A file name that is not one of the fonts makes the fresh settings fall back to kaiTi.ttf
        // and store that name.
        storeFont("deleted.ttf");
        assertNotNull(awaitTypeface(app));
        assertEquals("kaiTi.ttf", ReaderSettings.getInstance(app).getFontName());
        assertEquals("kaiTi.ttf", app.getSharedPreferences("nanShanUtilsManager", Context.MODE_PRIVATE)
                .getString("fontTypeface", null));
    }

    @Test
    public void feedbackHandsTheMessageToAMailApp() {
        FeedbackActivity activity = start(FeedbackActivity.class, null);
        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("字太小了");
        activity.findViewById(R.id.text_send).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The message goes out as a SENDTO intent to the feedback address, with the typed text as
        // EXTRA_TEXT.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), mail.getDataString());
        assertEquals("字太小了", mail.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.text_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutFrogOpensTheCoupletGameAndBackCloses() {
        AboutActivity activity = start(AboutActivity.class, null);
        activity.findViewById(R.id.lottie_frog).performClick();
        assertEquals(ExtractReorganizeActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.text_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadViewsOpenTheDownloadUrlInTheWebScreen() {
        DownloadActivity activity = start(DownloadActivity.class, null);
        // All three views open the same download URL in the web screen, and the download screen
        // stays open.
        for (int id : new int[]{R.id.text_download, R.id.image_download, R.id.lottie_frog}) {
            activity.findViewById(id).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(NanShanWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(activity.getString(R.string.download_url), web.getStringExtra("detailUrl"));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webScreenShowsItsUrlAndClosesWithoutOne() {
        String url = app.getString(R.string.download_url);
        NanShanWebActivity web = start(NanShanWebActivity.class,
                new Intent(app, NanShanWebActivity.class).putExtra("detailUrl", url));
        // The shadow WebView records the last URL loaded, which must be the one passed as
        // detailUrl.
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.web_detail)).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.text_back).performClick();
        assertTrue(web.isFinishing());

        NanShanWebActivity empty = start(NanShanWebActivity.class, new Intent(app, NanShanWebActivity.class));
        // Without a detailUrl the web screen finishes as soon as it starts.
        assertTrue(empty.isFinishing());
    }
}
