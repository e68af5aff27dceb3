/*
 * Lets the reader pick a display font and previews it on a sample poem. A tapped row's tag gives
 * the font file name. If that name differs from the current font, the activity shows a loading
 * popup and asks ReaderSettings to switch, passing itself as the FontLoadCallback. onFinished then
 * reapplies the typeface, refreshes the list and closes the popup.
 */
package com.bradelor.nanshan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradelor.nanshan.LoadingPopup;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.config.FontConfig;
import com.bradelor.nanshan.adapter.FontChoiceAdapter;
import com.bradelor.nanshan.callback.FontLoadCallback;
import com.bradelor.nanshan.settings.ReaderSettings;

public class ChoiceFontActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FontLoadCallback {

    private ListView fontList;
    private FontChoiceAdapter fontAdapter;
    private TextView textPoetry, textPoetryTitle, textAuthor;
    private LoadingPopup loadingPopup;


    /**
     * Posts to the UI thread, so the toast, typeface change and list refresh run there whichever
     * thread calls back.
     */
    @Override
    public void onFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChoiceFontActivity.this, getString(R.string.modify_font_success), Toast.LENGTH_SHORT).show();
                TextUtil.setTypeface(ChoiceFontActivity.this, textPoetryTitle, textAuthor, textPoetry);
                if (fontAdapter != null) {
                    // Rebinds the rows against the newly stored font setting.
                    fontAdapter.notifyDataSetChanged();
                }
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_font);
        findViewById(R.id.text_back).setOnClickListener(this);
        textPoetry = (TextView) findViewById(R.id.text_poetry);
        textPoetryTitle = (TextView) findViewById(R.id.text_poetry_title);
        textAuthor = (TextView) findViewById(R.id.text_author);
        fontList = (ListView) findViewById(R.id.list_choice_font);
        fontAdapter = new FontChoiceAdapter(this);
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(this);
        loadingPopup = new LoadingPopup();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose font label has no String tag are ignored.
        if (!(view.findViewById(R.id.text_font_name).getTag() instanceof String)) {
            return;
        }
        String chosenFontFileName = (String) view.findViewById(R.id.text_font_name).getTag();
        // Choosing the current font again returns before the popup is shown.
        if (ReaderSettings.getInstance(this).getFontName().equals(chosenFontFileName)) {
            return;
        }
        if (loadingPopup == null) {
            loadingPopup = new LoadingPopup();
        }
        loadingPopup.show(fontList, this);
        // Only a name present in fontFileNames is passed to ReaderSettings, and the first match
        // ends the search.
        for (int i = 0; i < FontConfig.fontFileNames.length; i++) {
            if (FontConfig.fontFileNames[i].equals(chosenFontFileName)) {
                ReaderSettings.getInstance(this).setFontName(FontConfig.fontFileNames[i], this);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each return to the screen, so the preview follows the current font.
        TextUtil.setTypeface(this, textPoetryTitle, textAuthor, textPoetry);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the popup if the screen stops before the font change has finished.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }


}
