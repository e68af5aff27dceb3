/*
 * Lists poems that match a filter. Each row shows the quote, the title in book-title brackets and
 * the author. It has no setter, so it shows whatever list was handed to its constructor. Each row
 * carries the poem id as its tag along with the caller's click listener. onFilterClick reads that
 * id and opens PoetryDetailActivity for it.
 */
package com.bradelor.nanshan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.activity.PoetryDetailActivity;
import com.bradelor.nanshan.model.Poem;

import java.util.ArrayList;
import java.util.List;

public class ExtractFilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list. Later changes the caller
     * makes to that list appear only once the adapter is told to refresh.
     */
    protected List<Poem> items = new ArrayList<>();
    private Context context;
    private View.OnClickListener clickListener;
    private enum FilterViewType {
        EXTRACT_FILTER_LIST
    }

    public ExtractFilterListAdapter(Activity context, View.OnClickListener clickListener, List<Poem> poems) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = poems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so onCreateViewHolder's check always matches.
        return FilterViewType.EXTRACT_FILTER_LIST.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == FilterViewType.EXTRACT_FILTER_LIST.ordinal()) {
            holder = new ExtractFilterListViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_extract_filter_list,
                    parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ExtractFilterListViewHolder) {
            bindFilter(items.get(position), (ExtractFilterListViewHolder)viewHolder);
        }
    }

    private void bindFilter(Poem poem, ExtractFilterListViewHolder filterListViewHolder) {
        if (poem != null) {
            filterListViewHolder.mOuterView.setOnClickListener(clickListener);
            filterListViewHolder.mOuterView.setTag(poem.getId());
            // The four leading spaces indent the start of the quote. A null quote shows as empty
            // text instead.
            filterListViewHolder.mExtractTextView.setText(poem.getQuote() == null ? "" : "    " + poem.getQuote());
            // A title X is shown as 《X》. A null title gives empty text rather than bracketed
            // "null".
            filterListViewHolder.mTitleTextView.setText(poem.getTitle() == null ? "" : "《" + poem.getTitle() + "》");
            filterListViewHolder.mAuthorTextView.setText(poem.getAuthor());

            // The quote gets its own, larger set of size resources. The title and author share a
            // single set, so those two always match in size.
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h15, R.dimen.text_size_h13, R.dimen.text_size_h15,
                    R.dimen.text_size_h18, new TextView[]{filterListViewHolder.mExtractTextView});
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h13, R.dimen.text_size_h11, R.dimen.text_size_h13,
                    R.dimen.text_size_h16, new TextView[]{filterListViewHolder.mTitleTextView,
                            filterListViewHolder.mAuthorTextView});

            TextUtil.setTypeface(context, filterListViewHolder.mTitleTextView, filterListViewHolder.mAuthorTextView,
                    filterListViewHolder.mExtractTextView);
        }
    }

    static class ExtractFilterListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_cell_filter)
        View mOuterView;
        @BindView(R.id.text_extract)
        TextView mExtractTextView;
        @BindView(R.id.text_title)
        TextView mTitleTextView;
        @BindView(R.id.text_author)
        TextView mAuthorTextView;

        public ExtractFilterListViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void onFilterClick(View view) {
        if (context != null) {
            // Reads back the poem id that bindFilter stored as the tag and passes it on as the
            // workId extra.
            String workId = (String) view.getTag();
            Intent intent = new Intent(context, PoetryDetailActivity.class);
            intent.putExtra("workId", workId);
            context.startActivity(intent);
        }
    }
}
