/*
 * Shows a set of poems either as a swipeable card stack or as a filter list, switched by two tabs.
 * The intent picks the set: works by one author name, or works in the subdivisions of one sort.
 * onCreate wires up the tabs and lists, then posts the loading popup after 200 ms and loadWorks
 * after 1000 ms, both on the main thread. loadWorks queries the database, builds one filtered list
 * shared by both adapters, dismisses the popup and attaches the card swipe handling. Clicks inside
 * either list come back through this activity to the matching adapter.
 */
package com.bradelor.nanshan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.LoadingPopup;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.adapter.ExtractFilterListAdapter;
import com.bradelor.nanshan.adapter.ExtractRecyclerAdapter;
import com.bradelor.nanshan.model.Category;
import com.bradelor.nanshan.model.Poem;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import me.yuqirong.cardswipelayout.CardItemTouchHelperCallback;
import me.yuqirong.cardswipelayout.CardLayoutManager;
import me.yuqirong.cardswipelayout.OnSwipeListener;

public class ExtractActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView cardRecycler, listRecycler;
    /**
     * Index 0 is the card tab and index 1 the list tab; selectTab uses keys in the same order.
     */
    private View tabViews[];
    private ExtractRecyclerAdapter cardAdapter;
    private ExtractFilterListAdapter filterAdapter;
    private LoadingPopup loadingPopup;
    private String sortName, authorName;
    private boolean fromAuthorName;
    private DatabaseManager dbHelper;
    /**
     * allWorks holds the unfiltered query result; swipedWorks gathers swiped cards so the stack
     * can be refilled.
     */
    private List<Poem> filteredWorks = new ArrayList<>(), allWorks, swipedWorks = new ArrayList<>();
    private List<Category> subdivisions = new ArrayList<>();

    /**
     * Marks only the tab at key as selected and shows the matching RecyclerView. Any key other
     * than 0 or 1 clears every tab's selection but leaves visibility unchanged.
     */
    private void selectTab(int key) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(key == i);
        }
        if (key == 0) {
            cardRecycler.setVisibility(View.VISIBLE);
            listRecycler.setVisibility(View.GONE);
        } else if (key == 1) {
            cardRecycler.setVisibility(View.GONE);
            listRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void onFilterClick(View view) {
        // Filter cells without a tag are ignored.
        if (filterAdapter != null && view.getTag() != null) {
            filterAdapter.onFilterClick(view);
        }
    }

    private void onOuterClick(View view) {
        if (cardAdapter != null) {
            cardAdapter.onArticleClick(view);
        }
    }

    /**
     * Runs on the main thread, from the delayed runnable posted in onCreate.
     */
    private void loadWorks() {
        try {
            Dao<Poem, String> workDao = dbHelper.createDao(Poem.class);
            Dao<Category, String> subdivisionDao = dbHelper.createDao(Category.class);

            if (workDao != null && subdivisionDao != null) {
                // The full category table is needed to map a sort name to its subdivision names.
                subdivisions = subdivisionDao.queryForAll();
                allWorks = workDao.queryForAll();

                if (filteredWorks == null) {
                    filteredWorks = new ArrayList<>();
                }

                // Author mode keeps works whose author string equals authorName; works with no
                // author are skipped.
                if (fromAuthorName) {
                    for (int i = 0; i < allWorks.size(); i++) {
                        if (allWorks.get(i).getAuthor() != null && allWorks.get(i).getAuthor()
                                .equals(authorName)) {
                            filteredWorks.add(allWorks.get(i));
                        }
                    }
                } else {
                    // Sort mode example: with sortName "S" and categories (S, a) and (T, b), only
                    // the first category matches. Every work whose subdivision name is "a" is
                    // added, and works in "b" are not.
                    for (int i = 0; i < subdivisions.size(); i++) {
                        if (subdivisions.get(i).getCategoryName() == null || !subdivisions.get(i).getCategoryName().equals(sortName)) {
                            continue;
                        }
                        for (int j = 0; j < allWorks.size(); j++) {
                            if (subdivisions.get(i).getName().equals(allWorks.get(j).getSubdivisionName())) {
                                filteredWorks.add(allWorks.get(j));
                            }
                        }
                    }
                }
                // Both adapters, and the swipe callback below, receive this same filteredWorks
                // list object.
                cardAdapter = new ExtractRecyclerAdapter(this, this, filteredWorks);
                cardRecycler.setAdapter(cardAdapter);

                filterAdapter = new ExtractFilterListAdapter(this, this, filteredWorks);
                listRecycler.setAdapter(filterAdapter);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block whatever its outcome. The callback takes whichever adapter is
        // currently set on cardRecycler, together with the filtered list.
        CardItemTouchHelperCallback<Poem> cardCallback = new CardItemTouchHelperCallback<>(cardRecycler.getAdapter(), filteredWorks);
        ItemTouchHelper touchHelper = new ItemTouchHelper(cardCallback);
        CardLayoutManager cardLayoutManager = new CardLayoutManager(cardRecycler, touchHelper);
        cardRecycler.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(cardRecycler);
        cardCallback.setOnSwipedListener(new OnSwipeListener<Poem>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
            }

            // Remember each swiped card once
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, Poem itemData, int direction) {
                if (swipedWorks == null) {
                    swipedWorks = new ArrayList<>();
                }
                if (!swipedWorks.contains(itemData)) {
                    swipedWorks.add(itemData);
                }
            }

            // Called after the stack has been swiped clear; handing swipedWorks to the adapter
            // refills the deck with the cards that were swiped away.
            @Override
            public void onSwipedClear() {
                if (cardAdapter != null) {
                    cardAdapter.setArticles(swipedWorks);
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
            case R.id.layout_card:
                selectTab(0);
                break;
            case R.id.layout_list:
                selectTab(1);
                break;
            case R.id.layout_outer:
                onOuterClick(v);
                break;
            case R.id.layout_cell_filter:
                onFilterClick(v);
                break;
            default:
                // Unknown ids are logged under the "nanShan" tag rather than dropped silently.
                Log.w("nanShan", "ExtractActivity: Unknown click event from id=" + v.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract);

        Intent intent = getIntent();
        authorName = intent.getStringExtra("extractAuthorName");
        sortName = intent.getStringExtra("extractSort");
        // Defaults to false, so without the flag the screen filters by sort.
        fromAuthorName = intent.getBooleanExtra("extractIsFromAuthorName", false);
        loadingPopup = new LoadingPopup();
        tabViews = new View[2];
        tabViews[0] = findViewById(R.id.layout_card);
        tabViews[1] = findViewById(R.id.layout_list);
        cardRecycler = (RecyclerView) findViewById(R.id.recycle_extract_card);
        listRecycler = (RecyclerView) findViewById(R.id.recycle_extract_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(listRecycler.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listRecycler.setLayoutManager(linearLayoutManager);

        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        TextView textBack = (TextView) findViewById(R.id.text_back);
        // The title shows whichever value drives the filter.
        textBack.setText(fromAuthorName ? authorName : sortName);
        textBack.setOnClickListener(this);

        // Sets the same state selectTab(0) would, done directly here.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == 0);
        }

        TextUtil.setTypeface(this, (TextView) findViewById(R.id.text_card), (TextView) findViewById(R.id.text_list));

        cardRecycler.setVisibility(View.VISIBLE);
        listRecycler.setVisibility(View.GONE);
        dbHelper = DatabaseManager.getInstance(this);

    // The popup is posted 200 ms out so the list is attached first; the load follows at 1000 ms,
    // after the popup is already up.
    listRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingPopup.show(listRecycler, ExtractActivity.this);
            }
        }, 200);

    listRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWorks();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after the release keeps a repeated onDestroy from releasing twice.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

}
