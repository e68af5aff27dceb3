/*
 * Turns a list of Work search results into rows of the cell_article_list layout, all of one view
 * type. Each row shows the title, dynasty and author, plus content chosen by the work's rank:
 * ranks 0 to 2 show the full text, and rank 3 shows a trimmed excerpt with the first search
 * keyword highlighted. setData supplies works and keywords together, and onItemClick reads the
 * work id back from a row's tag to open PoetryDetailActivity.
 */
package com.bradelor.nanshan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.activity.PoetryDetailActivity;
import com.bradelor.nanshan.model.Work;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for search results. It copies the list passed to setData, and row clicks go
 * to the listener given in the constructor.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Work> works;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Only one view type exists; its ordinal, 0, is what getItemViewType returns and
     * onCreateViewHolder checks.
     */
    private enum ViewType {
        SEARCH_WORK;
    }
    private List<String> keywords;

    public SearchAdapter(Activity context, View.OnClickListener clickListener) {
        works = new ArrayList<>();
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.SEARCH_WORK.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.SEARCH_WORK.ordinal()) {
            return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_article_list, parent, false));
        }
        // Reached only for a view type other than SEARCH_WORK, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            bindWork(works.get(position), (SearchViewHolder) holder);
        }
    }

    private void bindWork(Work work, SearchViewHolder searchViewHolder) {
        if (work != null) {
            // The same listener serves every row; the tag set next is how a click tells rows
            // apart.
            searchViewHolder.mOuterView.setOnClickListener(clickListener);
            searchViewHolder.mOuterView.setTag(work.getId());
            searchViewHolder.mTitleTextView.setText(work.getTitle() == null ? "" : work.getTitle());
            // A missing dynasty becomes an empty string, while a missing author prints as the text
            // "Null".
            searchViewHolder.mAuthorTextView.setText(String.format(context.getString(R.string.format_dynasty_author),
                    work.getDynasty() == null ? "" : work.getDynasty(), work.getAuthor() == null ? "Null" : work.getAuthor()));
            if (work.getRank() == 0 || work.getRank() == 1 || work.getRank() == 2) {
                searchViewHolder.mContentTextView.setText(work.getContent());
            } else if (work.getRank() == 3) {
                int highlightColor = context.getResources().getColor(R.color.yellow);
                int normalColor = context.getResources().getColor(R.color.text_dark_gray);
                if (keywords != null && keywords.size() > 0) {
                    // Only the first keyword is used, both to trim the content and to pick what
                    // gets highlighted; with no keywords this branch leaves the content text
                    // unset.
                    String trimmedText = TextUtil.trimSentence(work.getContent(), keywords.get(0));
                    SpannableStringBuilder ssb = new SpannableStringBuilder(TextUtil.highlightKeyword(highlightColor, normalColor,
                            trimmedText, keywords.get(0)));
                    searchViewHolder.mContentTextView.setText(ssb);
                }
            }

            TextUtil.setTextSizeByScale(
                    context,
                    R.dimen.text_size_h13,
                    R.dimen.text_size_h11,
                    R.dimen.text_size_h13,
                    R.dimen.text_size_h16,
                    searchViewHolder.mTitleTextView);
            TextUtil.setTextSizeByScale(
                    context,
                    R.dimen.text_size_h10,
                    R.dimen.text_size_h9,
                    R.dimen.text_size_h10,
                    R.dimen.text_size_h13,
                    searchViewHolder.mAuthorTextView);
            TextUtil.setTextSizeByScale(
                    context,
                    R.dimen.text_size_h12,
                    R.dimen.text_size_h10,
                    R.dimen.text_size_h12,
                    R.dimen.text_size_h15,
                    searchViewHolder.mContentTextView);
            TextUtil.setTypeface(context,
                    searchViewHolder.mTitleTextView,
                    searchViewHolder.mAuthorTextView,
                    searchViewHolder.mContentTextView);
        }
    }


    public void onItemClick(View view) {
        if (context != null) {
            // The tag is the value bindWork stored from getId, cast to String here, so a row
            // carrying a tag of another type would throw ClassCastException.
            String workId = (String) view.getTag();
            Intent intent = new Intent(context, PoetryDetailActivity.class);
            intent.putExtra("workId", workId);
            // context is the Activity given to the constructor, so the new activity starts in the
            // current task without extra intent flags.
            context.startActivity(intent);
        }
    }

    /**
     * The new works are copied into the adapter's own list, so the caller's list is never
     * emptied, even when the same list is passed again.
     */
    public void setData(List<Work> works, List<String> keywords) {
        if (this.works == null) {
            this.works = new ArrayList<>();
        }
        // Keywords are kept by reference and read at bind time, so they must belong to the same
        // search as the works.
        this.keywords = keywords;
        this.works.clear();
        // A null works list throws here, after the old rows have already been cleared.
        this.works.addAll(works);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (works == null) {
            works = new ArrayList<>();
        }
        // Only the adapter's own copy is cleared.
        works.clear();
        notifyDataSetChanged();
    }

    /**
     * Fields are package-private so the generated binding class can assign them directly.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_cell_article)
        View mOuterView;
        @BindView(R.id.text_poetry_title)
        TextView mTitleTextView;
        @BindView(R.id.text_cell_author)
        TextView mAuthorTextView;
        @BindView(R.id.text_content)
        TextView mContentTextView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through SearchAdapter$SearchViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
