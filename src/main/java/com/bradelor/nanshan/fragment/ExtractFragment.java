/*
 * Shows stored Poem extracts as a swipeable card stack that resumes after the last card swiped.
 * loadData reads every poem on the calling thread, picks the start from the quote saved in
 * ReaderSettings, and builds the adapter, touch callback and card layout manager over one list.
 * Each swipe records the poem and saves its quote. When the deck clears, the adapter is refilled
 * with the swiped poems. The two labels open their own activities.
 */
package com.bradelor.nanshan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.activity.ExtractReorganizeActivity;
import com.bradelor.nanshan.activity.SearchExtractActivity;
import com.bradelor.nanshan.adapter.ExtractRecyclerAdapter;
import com.bradelor.nanshan.model.Poem;
import com.bradelor.nanshan.settings.ReaderSettings;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import me.yuqirong.cardswipelayout.CardItemTouchHelperCallback;
import me.yuqirong.cardswipelayout.CardLayoutManager;
import me.yuqirong.cardswipelayout.OnSwipeListener;

public class ExtractFragment extends LazyFragment implements View.OnClickListener {
	private RecyclerView recyclerView;
	private ExtractRecyclerAdapter adapter;
	private DatabaseManager dbHelper;
	/**
	 * Set by loadData; the list given to the adapter may be a subList view of it, so the two share
	 * storage.
	 */
	private List<Poem> records;
	
	private TextView filterView;
	private TextView reorganizeView;
	
	/**
	 * Poems swiped away, each at most once, in swipe order; this becomes the adapter's data when
	 * the deck clears.
	 */
	private List<Poem> swipedItems = new ArrayList<Poem>();
	
	public ExtractFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_extract, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycle_extract);
		
		filterView = (TextView) view.findViewById(R.id.text_filter);
		filterView.setOnClickListener(this);
		reorganizeView = (TextView) view.findViewById(R.id.text_reorganize);
		reorganizeView.setOnClickListener(this);

		dbHelper = DatabaseManager.getInstance(getActivity());
		return view;
	}

	private void onCellClick(View cellView) {
		if (adapter != null) {
			adapter.onArticleClick(cellView);
		}
	}
	
	private void openReorganize() {
        startActivity(new Intent(getActivity(), ExtractReorganizeActivity.class));
	}

	private void openFilter(){
		if (getActivity() == null) {
			return;
		}
        Intent intent = new Intent(getActivity(), SearchExtractActivity.class);
        startActivity(intent);
	}

	@Override
	public void loadData() {
		if (getActivity() == null) {
			return;
		}
		try {
			Dao extractDao = dbHelper.createDao(Poem.class);
			if (extractDao == null) {
				return;
			}
			records = extractDao.queryForAll();
			final String mainExtractQuote = ReaderSettings.getInstance(getActivity())
					.getMainExtractQuote();
			final List<Poem> extracts;
			// With a stored quote, the deck starts just after the first record holding it,
			// wrapping at the end. With 5 records and the quote at index 1, newStart is 2 and
			// cards 2 to 4 show. At index 4, (4 + 1) % 5 is 0 and all 5 show. A quote that matches
			// nothing, or an empty table, leaves newStart at 0.
			if (!mainExtractQuote.equals("")) {
				// continue after the quote that was swiped away last
				int newStart = 0;
				for (int index = 0; index < records.size(); index++) {
					String q = records.get(index).getQuote();
					if (mainExtractQuote.equals(q)) {
						newStart = (index + 1) % records.size();
						break;
					}
				}
				extracts = records.subList(newStart, records.size());				
			}else {
				extracts = records;
			}
			
			adapter = new ExtractRecyclerAdapter(getActivity(), this, extracts);
			recyclerView.setAdapter(adapter);
			
			// The callback is built on the same list the adapter shows, and the layout manager
			// gets the touch helper before the helper is attached to the view.
			CardItemTouchHelperCallback<Poem> cardCallback = new CardItemTouchHelperCallback<>(recyclerView.getAdapter(), extracts);
			ItemTouchHelper touchHelper = new ItemTouchHelper(cardCallback);
			CardLayoutManager manager = new CardLayoutManager(recyclerView, touchHelper);
			recyclerView.setLayoutManager(manager);
			touchHelper.attachToRecyclerView(recyclerView);
			cardCallback.setOnSwipedListener(new OnSwipeListener<Poem>() {

				@Override
				public void onSwiped(RecyclerView.ViewHolder viewHolder, Poem poem, int direction) {
					if (getActivity() == null) {
						return;
					}
					if (swipedItems == null) {
						swipedItems = new ArrayList<Poem>();
					}
					if (!swipedItems.contains(poem)) {
						swipedItems.add(poem);
					}
					ReaderSettings settings = ReaderSettings.getInstance(getActivity());
					// Saving each swiped quote moves the resume point forward, so the next
					// loadData starts after this card.
					settings.setMainExtractQuote(poem.getQuote());
				}

				@Override
				public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {

				}

				@Override
				public void onSwipedClear() {
					if (adapter == null) {
						return;
					}
					// Replaces the adapter's data with swipedItems, so the cards shown next are
					// the poems already swiped, in swipe order.
					adapter.setArticles(swipedItems);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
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
			case R.id.layout_outer:
				onCellClick(view);
				break;
			case R.id.text_filter:
				openFilter();
				break;
			case R.id.text_reorganize:
				openReorganize();
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Applies the typeface to both labels 200 ms later, posted through filterView's message
		// queue rather than run at once.
		filterView.postDelayed(new Runnable() {
			@Override
			public void run() {
				TextUtil.setTypeface(getActivity(), filterView, reorganizeView);
			}
		}, 200);
	}
}
