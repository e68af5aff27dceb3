/*
 * Shows a poet's introduction and, when one exists, a link to the poet's Baidu wiki page.
 * newInstance stores the author id under the "poetryDetail" argument. loadData looks up that id as
 * the primary key of the Author table through an ORMLite DAO, fills the text view, and shows or
 * hides the link. A click on the link opens the stored URL in NanShanWebActivity, and onDestroy
 * releases the ORMLite helper if loadData obtained one.
 */
package com.bradelor.nanshan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.activity.NanShanWebActivity;
import com.bradelor.nanshan.model.Author;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

/**
 *  作者——诗人简介
 */

public class AuthorFragment extends LazyFragment implements View.OnClickListener {
    private DatabaseManager databaseHelper;
    private TextView authorText;
    /**
     * Null until loadData finds a matching row; openBaiduWiki reads its wiki URL.
     */
    private Author author;
    public View wikiLinkView;

    public static AuthorFragment newInstance(String poetryDetail) {
        AuthorFragment fragment = new AuthorFragment();

        Bundle args = new Bundle();
        args.putString("poetryDetail", poetryDetail);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_poetry_detail_author, container, false);

        authorText = (TextView) v.findViewById(R.id.text_author);
        v.findViewById(R.id.text_baidu_wiki).setOnClickListener(this);

        // This is the same view that was just given the click listener; it is kept so loadData can
        // hide it when there is no wiki URL.
        this.wikiLinkView = v.findViewById(R.id.text_baidu_wiki);
        return v;
    }

    @Override
    public void loadData() {
        if (getActivity() != null) {
            databaseHelper = DatabaseManager.getInstance(getActivity());

            try {
                // Here the "poetryDetail" argument carries the author's id, which queryForId
                // matches against the Author primary key; ORMLite returns null when no row
                // matches.
                String authorId = getArguments().getString("poetryDetail");

                author = databaseHelper
                        .<Dao<Author, String>, Author>createDao(Author.class)
                        .queryForId(authorId);

                if (author != null && author.getIntro() != null && !"".equals(author.getIntro()))
                    authorText.setText(TextUtil.indentParagraphs(author.getIntro()));
                else
                    authorText.setText(getString(R.string.no_content));

                // The link is visible only for a non-empty wiki URL, so it is hidden after a load
                // that found no author or no URL.
                wikiLinkView.setVisibility(author != null && author.getBaiduWiki() != null && !"".equals(author.getBaiduWiki()) ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                // Any failure, such as a missing arguments Bundle or a database error, is only
                // printed; the text and link keep their previous state.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached through the wiki link, so author must already have been loaded by loadData. The page
     * opens in NanShanWebActivity with reloadInWebView set.
     */
    private void openBaiduWiki() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), NanShanWebActivity.class);
            intent.putExtra("detailUrl", author.getBaiduWiki());
            intent.putExtra("reloadInWebView", true);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_baidu_wiki:
                openBaiduWiki();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is skipped when loadData never ran with an activity, since databaseHelper is then
        // still null; clearing the field makes a repeated call do nothing.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

}
