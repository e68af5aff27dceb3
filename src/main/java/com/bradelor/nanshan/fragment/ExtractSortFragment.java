/*
 * Counts stored Poem extracts per category and lists each category name with its count. On first
 * visibility, loadData shows the loading popup and attaches a fresh adapter. On a worker thread it
 * reads all poems and all categories, matches each poem to a category by key, and posts the counts
 * to the adapter on the UI thread. Category cell taps come back through onClick to the adapter's
 * onSortClick.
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
import com.bradelor.nanshan.adapter.ExtractSortListAdapter;
import com.bradelor.nanshan.model.Category;
import com.bradelor.nanshan.model.Poem;
import com.bradelor.nanshan.model.SortExtract;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class ExtractSortFragment extends LazyFragment implements View.OnClickListener {

	private RecyclerView recyclerView;
	private ExtractSortListAdapter adapter;
	private DatabaseManager dbHelper;
	private List<Category> sortEntries = new ArrayList<Category>();
	private List<Poem> records = new ArrayList<Poem>();
	/**
	 * Appended to by the worker thread and read by the UI-thread runnable; it holds one
	 * SortExtract per category name, in order of first match.
	 */
	private ArrayList<SortExtract> sortItems = new ArrayList<SortExtract>();
	private LoadingPopup loader;
	
	public ExtractSortFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_extract_sort, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycle_extract_sort);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);	
		loader = new LoadingPopup();

		dbHelper = DatabaseManager.getInstance(getActivity());
		return view;
	}

	private void onCellClick(View cellView) {
		if (getActivity() == null) {
			return;
		}
		if (adapter != null) {
			adapter.onSortClick(cellView);
		}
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
		adapter = new ExtractSortListAdapter(getActivity(), this);
		recyclerView.setAdapter(adapter);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Dao extractDao = dbHelper.createDao(Poem.class);
					Dao sortDao = dbHelper.createDao(Category.class);
					if (extractDao == null || sortDao == null) {
						return;
					}
					records = extractDao.queryForAll();
					sortEntries = sortDao.queryForAll();
					if (getActivity() == null) {
						return;
					}
					// count the extracts of each category
					ArrayList<String> sort_all = new ArrayList<String>();
					// Each record is matched to the first category whose key equals its sort key,
					// and records with no matching key are not counted. Counts are grouped by
					// name, so two categories sharing a name share one entry. With categories k1
					// named Poetry and k2 named Prose and records keyed k1, k2, k1, k9, the result
					// is Poetry 2, then Prose 1.
					for (int i = 0; i < records.size(); i++) {
						for (Category sort : sortEntries) {
							String key = sort.getKey();
							// Calls equals on the category key, so every category key must be
							// non-null.
							if (key.equals(records.get(i).getSortKey())) {
								if (sort_all.contains(sort.getName())) {
									for(int j = 0; j < sortItems.size(); j++) { 
										if (sortItems.get(j).getName().equals(sort.getName())) {
											sortItems.get(j).increment();
											break;
										}
										}
								} else {
									sort_all.add(sort.getName());
									SortExtract tmpExtractSort = new SortExtract(sort.getName(), 1);
									sortItems.add(tmpExtractSort);
								}								
								// Stops at the first matching category so one record is never
								// counted twice.
								break;
							}
						}
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adapter != null) {
								adapter.setSorts(sortItems);
								loader.dismiss();
							}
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
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_cell_extract_sort:
			onCellClick(view);
			break;
		}
	}
}
