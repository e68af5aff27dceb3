/*
 * Lists the subdivisions of one category. The category's display name comes from a string resource
 * id in the intent and serves as both the screen title and the filter key. A worker thread loads
 * all categories, keeps those whose category name matches, and posts the list to the RecyclerView
 * adapter on the UI thread. Article cells report clicks to this activity, which passes them back
 * to the adapter.
 */
package com.bradelor.nanshan.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.adapter.CategorySubdivisionAdapter;
import com.bradelor.nanshan.model.Category;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class CategorySubdivisionActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backgroundImage;
    private RecyclerView recyclerView;
    private DatabaseManager dbHelper;
    /**
     * Filled only by the worker thread, then handed to the adapter as a whole.
     */
    private List<Category> subdivisions = new ArrayList<>();
    private CategorySubdivisionAdapter adapter;
    private String categoryName;

    /**
     * Cell clicks arrive here because the adapter was given this activity as its click listener.
     */
    private void onArticleClick(View view) {
        if (adapter != null) {
            adapter.onItemClick(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.layout_cell_article:
                onArticleClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        titleView = (TextView) findViewById(R.id.text_back);
        titleView.setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.image_background);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_category_subdivision);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The extra is a string resource id. A value of 0 means none was given, which leaves
        // categoryName null, the title empty, and the filter matching no category.
        int nameId = getIntent().getIntExtra("categoryDetailName", 0);
        if (nameId != 0) {
            categoryName = getString(nameId);
        }
        titleView.setText(categoryName == null? "" : categoryName);

        dbHelper = DatabaseManager.getInstance(this);
        // The second argument is the listener that cell clicks are reported to.
        adapter = new CategorySubdivisionAdapter(this, this);
        recyclerView.setAdapter(adapter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao<Category, String> categoryDao = dbHelper.createDao(Category.class);
                    if (categoryDao != null) {
                        List<Category> allCategories = categoryDao.queryForAll();
                        for (int i = 0; i < allCategories.size(); i++) {
                            // Matches on the parent category name; each matching row is one
                            // subdivision shown in the list.
                            if (allCategories.get(i).getCategoryName().equals(categoryName)) {
                                subdivisions.add(allCategories.get(i));
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.setItems(subdivisions);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
