/*
 * Holds the reader's font, font size, search history and two quote strings in one process-wide
 * instance backed by a private SharedPreferences file. The constructor reads every value from that
 * file, and each setter writes the whole set back through savePreferences. The typeface is built
 * from an asset on a background thread, so callers either pass a FontLoadCallback to learn when it
 * is ready or read getTypeface, which can return null until that thread finishes.
 */
package com.bradelor.nanshan.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.callback.FontLoadCallback;

import java.util.HashSet;
import java.util.Set;

public class ReaderSettings {
    private static ReaderSettings instance = null;
    private Context context;
    private String fontName;
    private Typeface typeface;
    private Set<String> searchKeys;
    private String fontSize;
    private String mainExtractQuote;
    private String extractReorganizeQuote;
    private SharedPreferences preferences;
    private ReaderSettings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("nanShanUtilsManager", Context.MODE_PRIVATE);
        loadPreferences();
    }

    public static ReaderSettings getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the shared instance never holds on to an
            // Activity.
            instance = new ReaderSettings(context.getApplicationContext());
        }
        return instance;
    }

    private void loadTypeface(final FontLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The asset path comes from formatting the format_font_join string with
                    // fontName; if loading fails, the catch switches to kaiTi.ttf and saves that
                    // name.
                    typeface = Typeface.createFromAsset(context.getAssets(), String.format(context.getString(R.string.format_font_join), fontName));
                } catch (Exception e) {
                    fontName = "kaiTi.ttf";
                    savePreferences();
                    typeface = Typeface.createFromAsset(context.getAssets(), String.format(context.getString(R.string.format_font_join), fontName));
                    Log.e("nanShan", "font already deleted");
                }
                // Only a caller-supplied callback triggers this save, so a name from setFontName
                // is stored before onFinished, which runs on this worker thread rather than the
                // main thread.
                if (callback != null) {
                    savePreferences();
                    callback.onFinished();
                }
            }
        }).start();
    }

    private void loadPreferences() {
        fontName = preferences.getString("fontTypeface", "kaiTi.ttf");
        fontSize = preferences.getString("fontSize", "middle");
        // Copied because the set from getStringSet must not be modified; addSearchKey and
        // clearSearchKeys work on this copy.
        searchKeys = new HashSet<>(preferences.getStringSet("searchKey", new HashSet<String>()));
        mainExtractQuote = preferences.getString("mainExtractQuote", "");
        extractReorganizeQuote = preferences.getString("extractReorganizeQuote", "");
        // typeface is still null during construction, so this always starts the first load.
        if (typeface == null) {
            loadTypeface(null);
        }
    }

    private void savePreferences() {
        // A copy is stored so later changes to the set are detected as modifications
        preferences.edit()
                .putString("fontTypeface", fontName)
                .putString("fontSize", fontSize)
                .putStringSet("searchKey", new HashSet<>(searchKeys))
                .putString("mainExtractQuote", mainExtractQuote)
                .putString("extractReorganizeQuote", extractReorganizeQuote)
                .apply();
    }

    public String getMainExtractQuote() {
        return mainExtractQuote;
    }

    public void setMainExtractQuote(String mainExtractQuote) {
        this.mainExtractQuote = mainExtractQuote;
        savePreferences();
    }

    public void setFontName(String fontName, FontLoadCallback callback) {
        // fontName changes at once, so getFontName reports the new name before its typeface
        // exists.
        this.fontName = fontName;
        loadTypeface(callback);
    }

    public String getExtractReorganizeQuote() {
        return extractReorganizeQuote;
    }

    public void setExtractReorganizeQuote(String extractReorganizeQuote) {
        this.extractReorganizeQuote = extractReorganizeQuote;
        savePreferences();
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
        savePreferences();
    }

    public Typeface getTypeface() {
        // This starts a load and returns at once, so this call itself still returns null.
        if (typeface == null) {
            loadTypeface(null);
        }
        return typeface;
    }

    public void addSearchKey(String searchKey) {
        searchKeys.add(searchKey);
        savePreferences();
    }

    public String getFontSize() {
        return fontSize;
    }

    public Set<String> getSearchKeys() {
        return searchKeys;
    }

    public void clearSearchKeys() {
        if (searchKeys != null) {
            searchKeys.clear();
            savePreferences();
        }
    }
}
