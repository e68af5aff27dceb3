/*
 * Builds the settings page: three reading text sizes, rows that open the font choice, feedback,
 * about and download screens, and a label showing the app version. The saved size and font name
 * are kept in ReaderSettings. onCreateView marks the saved size as selected, and selectTextSize
 * saves a new choice and rescales the labels. onResume applies the scaled text sizes at once and,
 * one second later, the chosen typeface and font name. All clicks arrive in onClick, which
 * dispatches by view id.
 */
package com.bradelor.nanshan.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.activity.AboutActivity;
import com.bradelor.nanshan.activity.ChoiceFontActivity;
import com.bradelor.nanshan.activity.DownloadActivity;
import com.bradelor.nanshan.activity.FeedbackActivity;
import com.bradelor.nanshan.config.FontConfig;
import com.bradelor.nanshan.settings.ReaderSettings;

/**
 *    我的
 */

public class SettingsFragment extends LazyFragment implements View.OnClickListener {
    private TextView smallText, middleText, largeText;
    private TextView fontText;
    private TextView sizeText;
    private TextView feedbackText;
    private TextView aboutText;
    private TextView selectedFontText;
    private TextView versionText;
    private TextView downloadText;

    /**
     * Holds the small, middle and large option rows at indexes 0, 1 and 2; selectTextSize and
     * onClick use the same indexes.
     */
    private View[] sizeOptionViews;

    /**
     * Highlights the option at index and saves the matching size name (0 small, 1 middle, 2 large)
     * unless it is already the saved one. Example: with "middle" saved, index 0 saves "small",
     * toasts the hint formatted with the small label and rescales the labels. Index 1 only toasts
     * text_size_repeat and changes nothing, and any other index also falls through to the repeat
     * message.
     */
    private void selectTextSize(int index) {
        // The highlight changes even when no activity is attached and nothing is saved.
        for (int i = 0; i < sizeOptionViews.length; i++) {
            sizeOptionViews[i].setSelected(index == i);
        }

        if (getActivity() != null) {
            String msg = null;
            if (index == 0 && !ReaderSettings.getInstance(getActivity()).getFontSize().equals("small")) {
                msg = String.format(getString(R.string.format_text_size_hint), getString(R.string.text_size_small));
                ReaderSettings.getInstance(getActivity()).setFontSize("small");
            } else if (index == 1 && !ReaderSettings.getInstance(getActivity()).getFontSize().equals("middle")) {
                msg = String.format(getString(R.string.format_text_size_hint), getString(R.string.text_size_middle));
                ReaderSettings.getInstance(getActivity()).setFontSize("middle");
            } else if (index == 2 && !ReaderSettings.getInstance(getActivity()).getFontSize().equals("large")) {
                msg = String.format(getString(R.string.format_text_size_hint), getString(R.string.text_size_large));
                ReaderSettings.getInstance(getActivity()).setFontSize("large");
            } else {
                msg = getString(R.string.text_size_repeat);
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            // A change is detected by the message differing from the repeat string, so labels are
            // rescaled only after a new size was saved.
            if (!msg.equals(getString(R.string.text_size_repeat)))
                updateTextSizes(true);
        }
    }

    /**
     * With byScale true the labels are resized at once; with false the typeface and selected-font
     * label are scheduled instead. onResume calls both.
     */
    private void updateTextSizes(boolean byScale) {
        if (byScale) {
            // Two groups, each with its own set of dimensions: the three size-option labels, then
            // the row labels and the version label.
            TextUtil.setTextSizeByScale(getActivity(), R.dimen.text_size_h11, R.dimen.text_size_h9, R.dimen.text_size_h11, R.dimen.text_size_h14,
                    smallText, middleText, largeText);
            TextUtil.setTextSizeByScale(getActivity(), R.dimen.text_size_h14, R.dimen.text_size_h12, R.dimen.text_size_h14, R.dimen.text_size_h17,
                    fontText, sizeText, feedbackText, aboutText, selectedFontText, downloadText, versionText);
        } else {
            // Runs 1000 ms later through smallText's message queue, on the UI thread, unless the
            // fragment has left its activity by then.
            smallText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    TextUtil.setTypeface(getActivity(), smallText, middleText, largeText, fontText, sizeText, feedbackText, downloadText, aboutText, selectedFontText, versionText);
                    // fontFileNames and fontNameIds are parallel; the label is set from the entry
                    // whose file name equals the saved font name, and with no match it keeps its
                    // current text.
                    for (int i = 0; i < FontConfig.fontFileNames.length; i++) {
                       if (FontConfig.fontFileNames[i].equals(ReaderSettings.getInstance(getActivity()).getFontName())) {
                           selectedFontText.setText(getString(FontConfig.fontNameIds[i]));
                       }
                    }
               }
            }, 1000);
        }
    }

    private void openFontChoice() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ChoiceFontActivity.class);
            startActivity(intent);
        }
    }

    private void openFeedback() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            startActivity(intent);
        }
    }

    private void openAbout() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }
    }
    private void openDownload() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), DownloadActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_self, container, false);

        sizeOptionViews = new View[3];
        // The order here fixes the index meaning used throughout: 0 small, 1 middle, 2 large.
        sizeOptionViews[0] = v.findViewById(R.id.layout_small);
        sizeOptionViews[1] = v.findViewById(R.id.layout_middle);
        sizeOptionViews[2] = v.findViewById(R.id.layout_large);

        for (View option : sizeOptionViews) option.setOnClickListener(this);


        for (int i = 0; i < sizeOptionViews.length; i++) {
            // Maps the saved size name to an index, and any other value, null included, falls back
            // to 0. Example: "large" gives 2, so only the third row is selected.
            int checkedIndex = "small".equals(ReaderSettings.getInstance(getActivity()).getFontSize()) ? 0 : "middle".equals(ReaderSettings.getInstance(getActivity()).getFontSize()) ? 1 : "large".equals(ReaderSettings.getInstance(getActivity()).getFontSize()) ? 2 : 0;
            sizeOptionViews[i].setSelected(i == checkedIndex);
        }

        v.findViewById(R.id.layout_text_font).setOnClickListener(this);
        v.findViewById(R.id.layout_feedback).setOnClickListener(this);
        v.findViewById(R.id.layout_about).setOnClickListener(this);
        v.findViewById(R.id.layout_download).setOnClickListener(this);

        smallText = (TextView) v.findViewById(R.id.text_small);
        middleText = (TextView) v.findViewById(R.id.text_middle);
        largeText = (TextView) v.findViewById(R.id.text_large);
        fontText = (TextView) v.findViewById(R.id.text_font);
        sizeText = (TextView) v.findViewById(R.id.text_size);
        feedbackText = (TextView) v.findViewById(R.id.text_feedback);
        aboutText = (TextView) v.findViewById(R.id.text_about);
        selectedFontText = (TextView) v.findViewById(R.id.text_selected_font);
        versionText = (TextView) v.findViewById(R.id.text_version);
        downloadText = (TextView) v.findViewById(R.id.text_download);

        // The version label is the nanshan_version string followed by the app's own versionName.
        // If NameNotFoundException is thrown, the label keeps its layout text.
        try {
            versionText.setText(getString(R.string.nanshan_version)
                    +getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so sizes and fonts read from ReaderSettings are reapplied whenever
        // the page returns; the font part follows after the delay in updateTextSizes(false).
        updateTextSizes(true);
        updateTextSizes(false);

    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action, and an unlisted id is ignored.
        switch (v.getId()) {
            case R.id.layout_small:
                selectTextSize(0);
                break;
            case R.id.layout_middle:
                selectTextSize(1);
                break;
            case R.id.layout_large:
                selectTextSize(2);
                break;
            case R.id.layout_text_font:
                openFontChoice();
                break;
            case R.id.layout_feedback:
                openFeedback();
                break;
            case R.id.layout_about:
                openAbout();
                break;
            case R.id.layout_download:
                openDownload();
                break;
        }
    }

    @Override
    public void loadData() {
        // Nothing is loaded lazily here, because the page is filled in onCreateView and onResume.
        if (getActivity() == null) {
            return;
        }
    }

}
