/*
 * Shows one author's details in a list header, with that author's works listed below, all read
 * from the ORMLite database on a worker thread. onCreate reads the author id from the intent,
 * builds the list with an inflated header and starts the thread. The thread loads the author and
 * posts the header text to the UI thread, then scans the works for a matching author id and posts
 * the result to the adapter. A loading popup is scheduled on the list and is cancelled or
 * dismissed once the works arrive. Tapping a work row opens PoetryDetailActivity for it.
 */
package com.bradelor.nanshan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.LoadingPopup;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.adapter.AuthorDetailAdapter;
import com.bradelor.nanshan.model.Author;
import com.bradelor.nanshan.model.Work;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class AuthorDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Primary key of the author, passed in as the "authorDetail" extra; it is also the value each
     * work's author id is compared against.
     */
    private String authorId;
    private DatabaseManager dbHelper;
    private ListView listAuthorDetail;
    private AuthorDetailAdapter adapter;
    private TextView textAuthor, textDynasty, textIntroduce, textIntroduceContent, textArticle;
    private LoadingPopup loadingPopup;
    /**
     * Written by the worker thread and read in the UI runnable it posts, so the header is filled
     * only after the query returns.
     */
    private Author author;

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
        setContentView(R.layout.activity_author_detail);

        authorId = getIntent().getStringExtra("authorDetail");
        // Without an id there is nothing to query, so the screen closes before any view or thread
        // is set up.
        if (authorId == null) {
            finish();
            return;
        }

        findViewById(R.id.text_back).setOnClickListener(this);
        listAuthorDetail = (ListView) findViewById(R.id.list_author_detail);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_author_detail, listAuthorDetail, false);
        // The header becomes position 0 of the list, ahead of the adapter's rows.
        listAuthorDetail.addHeaderView(headerView);
        listAuthorDetail.setOnItemClickListener(this);

        textAuthor = (TextView) headerView.findViewById(R.id.text_author);
        textDynasty = (TextView) headerView.findViewById(R.id.text_author_detail_dynasty);
        textIntroduce = (TextView) headerView.findViewById(R.id.text_author_detail_introduce);
        textIntroduceContent = (TextView) headerView.findViewById(R.id.text_author_detail_introduce_content);
        textArticle = (TextView) headerView.findViewById(R.id.text_author_detail_article);
        // Text sizes come in three tiers: the name, then the dynasty and introduction label, then
        // the body and the article label. Each call passes four dimension resources followed by
        // the views they apply to.
        TextUtil.setTypeface(this, textAuthor, textDynasty, textIntroduce, textIntroduceContent, textArticle);
        TextUtil.setTextSizeByScale(this, R.dimen.text_size_h20, R.dimen.text_size_h18, R.dimen.text_size_h20
                , R.dimen.text_size_h23, textAuthor);
        TextUtil.setTextSizeByScale(this, R.dimen.text_size_h15, R.dimen.text_size_h13, R.dimen.text_size_h15
                , R.dimen.text_size_h18, textDynasty, textIntroduce);
        TextUtil.setTextSizeByScale(this, R.dimen.text_size_h13, R.dimen.text_size_h11, R.dimen.text_size_h13
                , R.dimen.text_size_h16, textIntroduceContent, textArticle);

        dbHelper = DatabaseManager.getInstance(this);
        adapter = new AuthorDetailAdapter(this);
        listAuthorDetail.setAdapter(adapter);
        loadingPopup = new LoadingPopup();

        // Deferred by 500 ms, so the popup is shown against a list that is already attached. A
        // load that ends first takes the pending show back.
        final Runnable showLoading = new Runnable() {
            @Override
            public void run() {
                loadingPopup.show(listAuthorDetail, AuthorDetailActivity.this);
            }
        };
        listAuthorDetail.postDelayed(showLoading, 500);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled off the UI thread and handed to the adapter only when complete, so the
                // adapter never sees a partial list.
                List<Work> authorDetails = new ArrayList<>();
                try {
                    Dao<Author, String> authorDao = dbHelper.createDao(Author.class);
                    if (authorDao != null) {
                        author = authorDao.queryForId(authorId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textAuthor.setText(author.getName());
                                textDynasty.setText(String.format(getString(R.string.format_author_dynasty_year)
                                        , author.getDynasty(), author.getBirthYear(), author.getDeathYear()));
                                // The leading spaces indent the first line of the introduction.
                                textIntroduceContent.setText("      " + author.getIntro());
                            }
                        });

                        Dao<Work, String> workDao = dbHelper.createDao(Work.class);
                        List<Work> allWorks = workDao.queryForAll();
                        // Filters in memory: all works are loaded, and only those whose author id
                        // equals authorId are kept, in query order.
                        for (int i = 0; i < allWorks.size(); i++) {
                            if (allWorks.get(i).getAuthorId().equals(authorId)) {
                                authorDetails.add(allWorks.get(i));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.setItems(authorDetails);
                                }
                                // Cancels the delayed show if it has not run yet; dismiss covers
                                // the case where it already ran.
                                listAuthorDetail.removeCallbacks(showLoading);
                                loadingPopup.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after the release means a repeated call does not release again.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header-wrapping list adapter reports an id of -1 for header rows, so this check
        // ignores taps on the header. Work rows carry their work id as the view tag.
        if (id >= 0) {
            String itemId = (String) view.getTag();
            Intent intent = new Intent(this, PoetryDetailActivity.class);
            intent.putExtra("workId", itemId);
            startActivity(intent);
        }
    }

}
