/*
 * Shows one poem's translation text in a single TextView. newInstance stores the text in the
 * fragment arguments under "poetryDetail", and onCreateView binds the TextView. The LazyFragment
 * loadData hook then reads the argument back and shows it with paragraph indentation, or shows the
 * no_content string when it is null or empty. loadData relies on onCreateView having run first,
 * since that is the only place translationText is assigned.
 */
package com.bradelor.nanshan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;

/**
 *  古诗译文
 */

public class TranslationFragment extends LazyFragment {
    private TextView translationText;

    public static TranslationFragment newInstance(String poetryDetail) {
        TranslationFragment fragment = new TranslationFragment();

        Bundle args = new Bundle();
        args.putString("poetryDetail", poetryDetail);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void loadData() {
        if (getActivity() != null) {
            Bundle args = getArguments();
            // With no activity attached, or no arguments Bundle, the text view is left untouched.
            if (args != null) {
                String content = args.getString("poetryDetail");
                if (content != null && !"".equals(content))
                    translationText.setText(TextUtil.indentParagraphs(content));
                else
                    translationText.setText(getString(R.string.no_content));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_poetry_detail_translation, container, false);

        translationText = (TextView) v.findViewById(R.id.text_translation);

        return v;
    }

}
