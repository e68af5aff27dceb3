/*
 * Lists authors, sorted by AuthorComparator, with a letter side bar for jumping through the list.
 * When LazyFragment first calls loadData, a worker thread reads every Author and every Work. It
 * merges them into AuthorInfo entries through AuthorInfo.build and the shared builder, sorts them,
 * and posts the result to a fresh adapter on the UI thread. Touching a letter scrolls to the first
 * entry the adapter matches to it. Taps on tag views are passed back to the adapter.
 */
package com.bradelor.nanshan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.LoadingPopup;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.adapter.AuthorRecyclerAdapter;
import com.bradelor.nanshan.model.Author;
import com.bradelor.nanshan.model.AuthorInfo;
import com.bradelor.nanshan.model.Work;
import com.bradelor.nanshan.view.SideBar;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthorListFragment extends LazyFragment implements View.OnClickListener, SideBar.OnLetterChangedListener {

	private RecyclerView recyclerView;
	private AuthorRecyclerAdapter adapter;
	private LoadingPopup loader;
	
	private List<Author> allEntries = new ArrayList<Author>();
	/**
	 * The comparator and builder are made once in onCreateView and used by the worker thread in
	 * loadData, so loadData relies on onCreateView having run first.
	 */
	private AuthorInfo.AuthorComparator authorComparator;
	private AuthorInfo.Builder authorBuilder;
	private List<AuthorInfo> authors;
	private SideBar sideBar;

	private DatabaseManager dbHelper;
	
	public AuthorListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_author_list, container, false);

		authorComparator = new AuthorInfo.AuthorComparator();
		authorBuilder = new AuthorInfo.Builder();
		
		recyclerView = (RecyclerView) view.findViewById(R.id.list_author_spell);
		recyclerView.setId((int) Math.random());
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);		
		
		TextView letterText = (TextView) view.findViewById(R.id.text_show_character);
		View letterPopup = view.findViewById(R.id.layout_show_character);
		sideBar = (SideBar) view.findViewById(R.id.sidebar);
		sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setPopupViews(letterPopup,letterText);
        
        dbHelper = DatabaseManager.getInstance(getActivity());
		return view;
	}
	
	private void onTagClick(View tagView) {
		if (adapter != null) {
			adapter.onItemClick(tagView);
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
		adapter = new AuthorRecyclerAdapter(getActivity(), this);
		recyclerView.setAdapter(adapter);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Both DAOs must exist; if either is missing, the thread returns and no data
					// reaches the adapter.
					Dao authorDao = dbHelper.createDao(Author.class);
					Dao workDao = dbHelper.createDao(Work.class);
					if (authorDao == null || workDao == null) {
						return;
					}
					allEntries = authorDao.queryForAll();
					List<Work> articles = workDao.queryForAll();
					authors = AuthorInfo.build(allEntries, authorBuilder, articles);
					// Sorting happens on the worker thread before the UI post, so the adapter only
					// ever receives the ordered list.
					Collections.sort(authors, authorComparator);
					
					if (getActivity() == null) {
						return;
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adapter == null) {
								return;
							}
							adapter.setItems(authors);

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
	public void onLetterChanged(String letter) {
		int position = -1;
		if (adapter != null) {
			position = adapter.findPositionForChar(letter.charAt(0));
		}
		if (position != -1) {
			recyclerView.scrollToPosition(position);
		}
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
		case R.id.layout_tag_outer:
			onTagClick(view);
			break;
		}
	}
}
