/*
 * Shows Category entries as article cells in a RecyclerView and opens the poetry detail screen for
 * a tapped cell. setItems copies the entries in and refreshes the view. The single view type makes
 * onCreateViewHolder inflate cell_article_list, and onBindViewHolder fills it via bindSubdivision
 * with title, dynasty and author line, and content. Each cell's outer view carries the entry id as
 * its tag, which onItemClick reads back.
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
import com.bradelor.nanshan.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategorySubdivisionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private View.OnClickListener clickListener;

    /**
     * Backing list. setItems copies into it, never keeping the caller's own list.
     */
    protected List<Category> items = new ArrayList<>();

    /**
     * Has one constant, so its ordinal 0 is the view type for every row.
     */
    private enum SubdivisionViewType {
        CATEGORY_SUBDIVISION
    }

    public CategorySubdivisionAdapter(Activity context, View.OnClickListener clickListener) {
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
        return SubdivisionViewType.CATEGORY_SUBDIVISION.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == SubdivisionViewType.CATEGORY_SUBDIVISION.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.cell_article_list, parent, false);
            return new CategoryArticleViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryArticleViewHolder) {
            // Each Category supplies the same title, dynasty, author and content fields as a Work.
            final Category work = items.get(position);
            final CategoryArticleViewHolder vh = (CategoryArticleViewHolder) holder;
            bindSubdivision(work, vh);
        }
    }

    private void bindSubdivision(Category work,
                             CategoryArticleViewHolder holder) {
        // A null entry leaves the recycled cell's earlier text, tag and listener in place.
        if (work != null) {
            holder.mOuterView.setOnClickListener(clickListener);
            // onItemClick casts this tag to String.
            holder.mOuterView.setTag(work.getId());

            String title = work.getTitle() == null ? "" : work.getTitle();
            holder.mTitleTextView.setText(title);

            String dynasty = work.getDynasty() == null ? "" : work.getDynasty();
            String author = work.getAuthor() == null ? "Null" : work.getAuthor();
            // A null dynasty becomes "" and a null author becomes the literal text Null before
            // they fill the format's two placeholders in that order.
            String authorDes = String.format(context.getString(R.string.format_dynasty_author), dynasty, author);
            holder.mAuthorTextView.setText(authorDes);

            holder.mContentTextView.setText(work.getContent());
            // Typeface is set before sizes here, and both steps touch the same three views.
            TextUtil.setTypeface(context, holder.mTitleTextView, holder.mAuthorTextView, holder.mContentTextView);
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h13, R.dimen.text_size_h11, R.dimen.text_size_h13, R.dimen.text_size_h16,
                    holder.mTitleTextView);
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h10, R.dimen.text_size_h8, R.dimen.text_size_h10, R.dimen.text_size_h13,
                    holder.mAuthorTextView);
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h12, R.dimen.text_size_h10, R.dimen.text_size_h12, R.dimen.text_size_h15,
                    holder.mContentTextView);
        }
    }

    public void onItemClick(View view){
        Intent intent;
        if (context != null) {
            String workId = (String) view.getTag();
            intent = new Intent(context, PoetryDetailActivity.class);
            // Category ids go to PoetryDetailActivity under the same workId key that
            // ArticleListAdapter uses for work ids.
            intent.putExtra("workId", workId);
            context.startActivity(intent);
        }
    }

    public void setItems(List<Category> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Clearing and refilling, then notifyDataSetChanged, redraws every row. A null argument
        // makes addAll throw NullPointerException.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills the four annotated fields in the constructor.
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
