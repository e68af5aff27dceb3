/*
 * Loads every Work row on a background thread when the screen is created, then shows the stored
 * search history. The loading popup appears only if that load takes longer than 500 ms. Typing
 * hides the history, and emptying the field brings it back and clears the results. A keyboard
 * search saves the input as a history key and runs performSearch. performSearch strips spaces and
 * newlines and matches the text as one keyword against each work's title, author and
 * punctuation-stripped content, then hands the matched works and keys to SearchAdapter. Tapping a
 * history row searches its tagged text, and tapping the footer row clears the history.
 */
package com.bradelor.nanshan.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.LoadingPopup;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.adapter.SearchAdapter;
import com.bradelor.nanshan.adapter.SearchHistoryAdapter;
import com.bradelor.nanshan.model.Work;
import com.bradelor.nanshan.settings.ReaderSettings;
import com.bradelor.nanshan.view.SearchEditText;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Searches the works loaded from the database on a background thread. Until that query finishes,
 * works is still the empty initial list, so any search finds nothing.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SearchEditText searchEdit;
    private ListView historyList;
    private RecyclerView searchRecycler;

    /*数据库管理器*/
    private DatabaseManager databaseManager;
    /*搜索适配器*/
    private SearchAdapter searchAdapter;
    /*历史适配器*/
    private SearchHistoryAdapter historyAdapter;
    /*Popup管理器*/
    private LoadingPopup loadingPopup;
    /*搜索的作品列表*/
    private List<Work> works = new ArrayList<>();

    /**
     * 匹配关键词，并填充到搜索适配器
     */
    private Pair<List<Work>, List<String>> matchKeywords(String[] keywords) {
        // filterKeys holds each keyword that matched at least one work, with no duplicates; with
        // the single keyword performSearch passes, it has zero or one entry.
        List<Work> filterWorks = new ArrayList<>();
        List<String> filterKeys = new ArrayList<>();
        // A work is added once for each keyword it matches, so several keywords can add it
        // several times. Its rank keeps the last match made.
        for (Work work : works) {
            String title = work.getTitle();
            String author = work.getAuthor();
            // Full-width comma, colon and semicolon are removed so a keyword can match across
            // them; for example, content "春眠，不觉晓" becomes "春眠不觉晓", so the keyword "春眠不觉" matches.
            String original = work.getContent().replaceAll("，", "").replaceAll("：", "").replaceAll("；", "");
            for (int i = 0; i < keywords.length; i++) {
                //系列名
                if (title.contains(keywords[i]) || keywords[i].contains(title)) {
                    filterWorks.add(work);
                    if (!filterKeys.contains(keywords[i])) filterKeys.add(keywords[i]);
                    work.setRank(1);
                    continue;
                }
                //作者名或者撰写者
                if (author.contains(keywords[i]) || keywords[i].contains(author)) {
                    filterWorks.add(work);
                    if (!filterKeys.contains(keywords[i])) filterKeys.add(keywords[i]);
                    work.setRank(2);
                    continue;
                }
                //正文
                if (original.contains(keywords[i]) || keywords[i].contains(original)) {
                    filterWorks.add(work);
                    if (!filterKeys.contains(keywords[i])) filterKeys.add(keywords[i]);
                    work.setRank(3);
                }
            }
        }
        Pair<List<Work>, List<String>> pair = new Pair<>(filterWorks, filterKeys);
        return pair;
    }

    /**
     * 对指定字符串进行搜索
     */
    private void performSearch(CharSequence input) {
        // A null input does nothing.
        if (input != null) {
            if (works == null) return;
            //显示查询进度条
            searchRecycler.post(new Runnable() {
                @Override
                public void run() {
                    loadingPopup.show(searchRecycler, SearchActivity.this);
                }
            });
            //隐藏搜索历史页面
            showHistory(false);
            // All spaces and newlines are dropped and the remainder is one keyword, so "静 夜\n思" is
            // searched as "静夜思".
            String keyword = input.toString().replaceAll(" ", "");
            keyword = keyword.replaceAll("\n", "");
            // onCreate already sets searchAdapter, so this only creates one if it is still null.
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(this, this);
                searchRecycler.setAdapter(searchAdapter);
            }
            //搜索结果
            Pair<List<Work>, List<String>> pair = matchKeywords(new String[]{keyword});
            List<Work> filterWorks = pair.first;
            List<String> filterKeys = pair.second;
            // On no match, setData is not called, so the adapter keeps whatever results it already
            // showed; only the popup is dismissed and the toast shown.
            if (filterWorks.size() == 0) {
                //未搜索到结果
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingPopup.dismiss();
                                Toast.makeText(SearchActivity.this, getString(R.string.search_no_result), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            } else {
                //关闭查询进度条
                searchRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                    }
                });
                //显示搜索结果
                searchAdapter.setData(filterWorks, filterKeys);
            }
        }
    }

    /**
     * 显示/隐藏历史搜索页面
     */
    private void showHistory(boolean show) {
        // Exactly one of the history list and the results list is visible at a time.
        historyList.setVisibility(show ? View.VISIBLE : View.GONE);
        searchRecycler.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示搜索历史
     */
    private void loadHistory() {
        showHistory(true);
        if (historyAdapter != null) {
            // Entries are listed in the iteration order of the Set that ReaderSettings returns.
            Set<String> keys = ReaderSettings.getInstance(this).getSearchKeys();
            Iterator<String> iterator = keys.iterator();
            List<String> histories = new ArrayList<>();
            while (iterator.hasNext()) histories.add(iterator.next());
            historyAdapter.setItems(histories);
        }
    }

    @Override
    public void onClick(View v) {
        // Result cells with id layout_cell_article are passed on to SearchAdapter.onItemClick.
        switch (v.getId()) {
            case R.id.text_back: {
                finish();
                break;
            }
            case R.id.layout_cell_article: {
                if (searchAdapter != null) searchAdapter.onItemClick(v);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through BaseActivity's override, so activity_search is inflated into
        // contentLayout.
        setContentView(R.layout.activity_search);
        findViewById(R.id.text_back).setOnClickListener(this);

        //初始化搜索结果列表
        searchRecycler = (RecyclerView) findViewById(R.id.recycle_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecycler.setLayoutManager(layoutManager);

        //初始化历史列表
        historyList = (ListView) findViewById(R.id.list_search_history);
        historyAdapter = new SearchHistoryAdapter(this);
        // The footer is a list row too; onItemClick tells it apart from history rows because it
        // has no text_history view.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_search_history, historyList, false);
        TextView clearBtn = (TextView) footerView.findViewById(R.id.text_clear_history);
        TextUtil.setTextSizeByScale(this, R.dimen.text_size_h15, R.dimen.text_size_h13,
                R.dimen.text_size_h15, R.dimen.text_size_h18, new TextView[]{clearBtn});
        TextUtil.setTypeface(this, new TextView[]{clearBtn});
        historyList.addFooterView(footerView);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);

        //初始化搜索框
        TextView centerView = (TextView) findViewById(R.id.text_center);
        searchEdit = (SearchEditText) findViewById(R.id.edit_search);
        searchEdit.setCenterView(centerView);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches return true, so every editor action is consumed, not just search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    //将输入内容添加到历史记录
                    CharSequence input = ((EditText) v).getText();
                    // Input made only of spaces is neither saved nor searched. It is saved with
                    // its spaces kept, while performSearch strips them.
                    if (input != null && !input.equals("") && !input.toString().replaceAll(" ", "").equals("")) {
                        ReaderSettings.getInstance(SearchActivity.this).addSearchKey(input.toString());
                        //显示搜索结果
                        showHistory(false);
                        if (historyAdapter != null) historyAdapter.clearItems();
                        performSearch(input);
                    }
                    return true;
                }
                return true;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the history items are cleared, getCount is 0, so this runs only once until
                // loadHistory reloads the history.
                if (historyAdapter.getCount() != 0 && !s.toString().replaceAll(" ", "").equals("")) {
                    //显示搜索结果
                    showHistory(false);
                    //清空之前的列表数据
                    if (historyAdapter != null) historyAdapter.clearItems();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field reloads the history from ReaderSettings, which also makes
                // onTextChanged able to hide it again on the next typed character.
                if (s != null && s.length() == 0) {
                    loadHistory();
                    if (searchAdapter != null) searchAdapter.clearData();
                }
            }
        });

        //初始化Loading因子
        loadingPopup = new LoadingPopup();
        // Shown 500 ms after creation to cover the database load below, unless the load has
        // ended by then.
        final Runnable showLoading = new Runnable() {
            @Override
            public void run() {
                loadingPopup.show(searchRecycler, SearchActivity.this);
            }
        };
        searchRecycler.postDelayed(showLoading, 500);

        //初始化搜索适配器
        searchAdapter = new SearchAdapter(this, this);
        searchRecycler.setAdapter(searchAdapter);

        //初始化数据库管理类
        databaseManager = DatabaseManager.getInstance(this);
        // The query runs off the UI thread. If createDao returns null or throws, works stays the
        // empty list, the delayed popup is not cancelled and the history is not loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao<Work, ?> workDao = databaseManager.createDao(Work.class);
                    if (workDao != null) {
                        works = workDao.queryForAll();
                        SearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cancelling the pending show covers a load that ended within 500
                                // ms; the dismiss covers a popup that was already shown.
                                searchRecycler.removeCallbacks(showLoading);
                                loadingPopup.dismiss();
                                loadHistory();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row without text_history is the footer. It clears the history, unless the adapter has
        // no items, in which case a toast is shown. getCount counts adapter items only, not the
        // footer.
        if (view.findViewById(R.id.text_history) == null && historyAdapter != null) {
            if (historyAdapter.getCount() <= 0) {
                Toast.makeText(SearchActivity.this, getString(R.string.clear_history_nothing), Toast.LENGTH_SHORT).show();
                return;
            }
            historyAdapter.clearHistory();
        } else if (view.findViewById(R.id.text_history) != null &&
                view.findViewById(R.id.text_history).getTag() != null && view.findViewById(R.id.text_history).getTag() instanceof String) {
            // A history search runs directly: the key is not saved again and the edit text is left
            // unchanged.
            performSearch((String) view.findViewById(R.id.text_history).getTag());
        }
    }
}
