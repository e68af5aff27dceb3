/*
 * Groups stored Poem extracts by author and lists each author with a count. On first visibility,
 * loadData shows the loading popup, attaches a fresh adapter and reads every Poem on a worker
 * thread. It builds one AuthorExtract per distinct author, in order of first appearance, and hands
 * the list to the adapter on the UI thread. Author cell taps come back through onClick to the
 * adapter's onAuthorClick.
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
import com.bradelor.nanshan.adapter.ExtractAuthorListAdapter;
import com.bradelor.nanshan.model.AuthorExtract;
import com.bradelor.nanshan.model.Poem;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class ExtractAuthorFragment extends LazyFragment implements View.OnClickListener {
	private RecyclerView recyclerView;
	private ExtractAuthorListAdapter adapter;
	private DatabaseManager dbHelper;
	private List<Poem> records = new ArrayList<Poem>();
	/**
	 * Filled by the worker thread in loadData and read by the UI-thread runnable; entries are
	 * appended, never replaced.
	 */
	private ArrayList<AuthorExtract> extractAuthors = new ArrayList<AuthorExtract>();
	
	private LoadingPopup loader;

	public ExtractAuthorFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_extract_author, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycle_extract_author);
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
			adapter.onAuthorClick(cellView);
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
		adapter = new ExtractAuthorListAdapter(getActivity(), this);
		recyclerView.setAdapter(adapter);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Dao extractDao = dbHelper.createDao(Poem.class);					
					records = extractDao.queryForAll();
					if (getActivity() == null || extractDao == null) {
						return;
					}
					// count the extracts of each author
					ArrayList<String> author_all = new ArrayList<String>();
					// author_all holds the names already seen, in the same order as
					// extractAuthors. Each record either starts a new entry with count 1 and its
					// own quote as the sample, or adds one to the entry of the same author.
					// Records by A, B, A give A with count 2 and the first A quote, then B with
					// count 1.
					for (int i = 0; i < records.size(); i++) {
						if (author_all.contains(records.get(i).getAuthor())) {
							for(int j = 0; j < extractAuthors.size(); j++) { 
								AuthorExtract tmpExtractAuthor = extractAuthors.get(j);
								// Skips entries with no author so equals is never called on null.
								if (tmpExtractAuthor.getAuthor() == null) {
									continue;
								}
								if (tmpExtractAuthor.getAuthor().equals(records.get(i).getAuthor())) {
									tmpExtractAuthor.increment();
									break;
								}
							}
						} else {
							author_all.add(records.get(i).getAuthor());
							AuthorExtract tmpExtractAuthor = new AuthorExtract(records.get(i).getAuthor(), records.get(i).getQuote(), 1);
							extractAuthors.add(tmpExtractAuthor);
						}
					}
					
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The popup is dismissed only when an adapter exists to receive the
							// authors.
							if (adapter != null) {
								adapter.setAuthors(extractAuthors);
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
			case R.id.layout_cell_extract_author:
				onCellClick(view);
				break;
		}
	}
}
