/*
 * Shows a list of Work items as article cells in a RecyclerView and opens a detail screen for a
 * tapped cell. setItems replaces the list contents and refreshes the view. Every position uses the
 * single ARTICLE view type, so onCreateViewHolder inflates cell_article_list and onBindViewHolder
 * fills it through bindArticle. Each cell's outer view gets the shared click listener and the work
 * id as its tag. onItemClick reads that tag back, so clicks routed to it open the right work.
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
import com.bradelor.nanshan.model.Work;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate cells, read format strings and start the detail activity. onItemClick does
     * nothing while it is null.
     */
    private Context context;
    /**
     * Backing list. setItems copies into it rather than keeping the caller's list.
     */
    protected List<Work> items;
    /**
     * Attached to every cell's outer view. The adapter never reacts to clicks by itself.
     */
    private View.OnClickListener clickListener;

    /**
     * Has one constant, so its ordinal 0 is the view type for every row.
     */
    private enum ArticleViewType {
        ARTICLE
    }

    public ArticleListAdapter(Activity context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ArticleViewType.ARTICLE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == ArticleViewType.ARTICLE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.cell_article_list,parent,false);
            return new CategoryArticleViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryArticleViewHolder) {
            // position is below getItemCount, so get stays in range.
            final Work work = items.get(position);
            final CategoryArticleViewHolder vh = (CategoryArticleViewHolder) holder;
            bindArticle(work, vh);
        }
    }

    private void bindArticle(Work work,
                             CategoryArticleViewHolder holder) {
        // A null entry skips binding entirely, so the recycled cell keeps its previous text, tag
        // and listener.
        if (work != null) {
            holder.mOuterView.setOnClickListener(clickListener);
            // onItemClick casts this tag to String, so getId must return a String or that cast
            // fails.
            holder.mOuterView.setTag(work.getId());
            String title = work.getTitle() == null ? "" : work.getTitle();
            holder.mTitleTextView.setText(title);

            String dynasty = work.getDynasty() == null ? "" : work.getDynasty();
            String author = work.getAuthor() == null ? "Null" : work.getAuthor();
            // The format receives dynasty then author. A work with no dynasty and no author is
            // formatted with "" and the literal text Null.
            String authorDes = String.format(context.getString(R.string.format_dynasty_author), dynasty, author);
            holder.mAuthorTextView.setText(authorDes);

            holder.mContentTextView.setText(work.getContent());

            // Title, author line and content each pass their own set of four dimension resources.
            // TextUtil decides which one applies.
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h13, R.dimen.text_size_h11, R.dimen.text_size_h13, R.dimen.text_size_h16,
                    holder.mTitleTextView);
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h10, R.dimen.text_size_h8, R.dimen.text_size_h10, R.dimen.text_size_h13,
                    holder.mAuthorTextView);
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h12, R.dimen.text_size_h10, R.dimen.text_size_h12, R.dimen.text_size_h15,
                    holder.mContentTextView);
            // Typeface is applied to all three text views after their sizes are set.
            TextUtil.setTypeface(context, holder.mTitleTextView, holder.mAuthorTextView, holder.mContentTextView);
        }
    }

    public void onItemClick(View view) {
        Intent intent;
        if (context != null) {
            // The tag set in bindArticle holds the work id, which the detail screen receives under
            // the workId extra.
            String workId = (String) view.getTag();
            intent = new Intent(context, PoetryDetailActivity.class);
            intent.putExtra("workId", workId);
            context.startActivity(intent);
        }
    }

    public void setItems(List<Work> worksList) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The same list is cleared and refilled, then notifyDataSetChanged redraws every row.
        // Later changes to worksList do not reach the adapter, and a null worksList makes addAll
        // throw NullPointerException.
        this.items.clear();
        this.items.addAll(worksList);
        this.notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills the four annotated fields from the inflated cell in the constructor,
     * before any bind call uses them.
     */
    static class CategoryArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_cell_article)
        View mOuterView;

        @BindView(R.id.text_poetry_title)
        TextView mTitleTextView;

        @BindView(R.id.text_cell_author)
        TextView mAuthorTextView;

        @BindView(R.id.text_content)
        TextView mContentTextView;

        public CategoryArticleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

    }
}
