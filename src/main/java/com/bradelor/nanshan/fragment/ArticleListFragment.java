/*
 * Shows every stored Work in a vertical RecyclerView, loaded once the page first becomes visible.
 * onCreateView sets up the list and the database helper. loadData, called by LazyFragment, shows
 * the loading popup and attaches a fresh adapter. It then queries all works on a worker thread and
 * hands them to the adapter on the UI thread. The adapter gets this fragment as its click
 * listener, so taps on article cells come back through onClick to the adapter's onItemClick.
 */
package com.bradelor.nanshan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.LoadingPopup;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.adapter.ArticleListAdapter;
import com.bradelor.nanshan.model.Work;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends LazyFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ArticleListAdapter adapter;
    private DatabaseManager dbHelper;
    /**
     * Replaced by the worker thread in loadData and read by the UI-thread runnable it posts.
     */
    private List<Work> articles = new ArrayList<Work>();
    private LoadingPopup loader;

    public ArticleListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_article);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        loader = new LoadingPopup();

        dbHelper = DatabaseManager.getInstance(getActivity());
        return view;
    }

    /**
     * Ignores taps that arrive after the fragment has detached or before loadData has made an
     * adapter.
     */
    private void onCellClick(View cellView) {
        if (getActivity() == null || adapter == null) {
            return;
        }
        adapter.onItemClick(cellView);
    }

    @Override
    public void loadData() {
        if (getActivity() == null) {
            return;
        }
        if (loader == null) {
            loader = new LoadingPopup();
        }
        loader.show(recyclerView, getActivity());
        // A new adapter is made on each call and attached before any data exists, so the list
        // stays empty under the popup until setItems runs.
        adapter = new ArticleListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Dao workDao = dbHelper.createDao(Work.class);
                    if (workDao == null) {
                        return;
                    }
                    articles = workDao.queryForAll();
                    if (getActivity() == null) {
                        return;
                    }
                    // Adapter updates and popup dismissal must happen on the UI thread, so the
                    // results are posted back through the activity.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter == null) {
                                return;
                            }
                            adapter.setItems(articles);
                            loader.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            // Releases this fragment's use of the ORMLite helper; nulling dbHelper makes any
            // repeated call skip the release.
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_cell_article:
                onCellClick(view);
                break;
        }
    }
}
