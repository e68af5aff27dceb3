/*
 * Shows a list of authors. Each row gives the author's name, a sample extract and how many
 * extracts that author has. The caller fills the list through setAuthors. RecyclerView then
 * creates a holder for each visible row and binds the matching AuthorExtract into it. Every row
 * gets the caller's click listener and carries the author name as its tag. onAuthorClick reads
 * that tag back to open ExtractActivity for that author.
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
import com.bradelor.nanshan.activity.ExtractActivity;
import com.bradelor.nanshan.model.AuthorExtract;

import java.util.ArrayList;
import java.util.List;

public class ExtractAuthorListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty in the constructor, and setAuthors replaces its contents in place.
     */
    protected List<AuthorExtract> items;
    private Context context;

    private enum AuthorViewType {
        EXTRACT_AUTHOR
    }

    private View.OnClickListener clickListener;

    public ExtractAuthorListAdapter(Activity context, View.OnClickListener clickListener) {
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
        // There is only one row type, so every position reports the same ordinal and the check in
        // onCreateViewHolder always matches.
        return AuthorViewType.EXTRACT_AUTHOR.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == AuthorViewType.EXTRACT_AUTHOR.ordinal()) {
            holder = new ExtractAuthorViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_extract_author_list,
                    parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ExtractAuthorViewHolder) {
            // A null entry is skipped by bindAuthor, so nothing is written into the holder for
            // that position.
            bindAuthor(items.get(position), (ExtractAuthorViewHolder)viewHolder);
        }
    }

    private void bindAuthor(AuthorExtract author, ExtractAuthorViewHolder holder) {
        if (author != null) {
            holder.mOuterView.setOnClickListener(clickListener);
            // The tag is the raw author name and may be null. onAuthorClick ignores a click whose
            // tag is null.
            holder.mOuterView.setTag(author.getAuthor());
            holder.mAuthorTextView.setText(author.getAuthor() == null ? "" : author.getAuthor());
            holder.mExtractTextView.setText(author.getExtract() == null ? "" : author.getExtract());
            // The count is turned into text before formatting, so a count of 12 becomes "12"
            // before it fills the placeholder in format_extract_count.
            holder.mExtractCountTextView.setText(String.format(context.getString(R.string.format_extract_count),
                    String.valueOf(author.getExtractCount())));

            // Each text view gets its own set of four size resources through TextUtil. All three
            // views then receive their typeface from TextUtil.setTypeface.
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h13, R.dimen.text_size_h11, R.dimen.text_size_h13,
                    R.dimen.text_size_h16, new TextView[]{holder.mAuthorTextView});
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h10, R.dimen.text_size_h9, R.dimen.text_size_h10,
                    R.dimen.text_size_h13, new TextView[]{holder.mExtractTextView});
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h12, R.dimen.text_size_h10, R.dimen.text_size_h12,
                    R.dimen.text_size_h15, new TextView[]{holder.mExtractCountTextView});
            TextUtil.setTypeface(context, holder.mAuthorTextView, holder.mExtractTextView, holder.mExtractCountTextView);
        }
    }


    static class ExtractAuthorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_cell_extract_author)
        View mOuterView;
        @BindView(R.id.text_author)
        TextView mAuthorTextView;
        @BindView(R.id.text_extract)
        TextView mExtractTextView;
        @BindView(R.id.text_extract_count)
        TextView mExtractCountTextView;

        public ExtractAuthorViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void onAuthorClick(View view) {
        if (context != null && view.getTag() != null) {
            // The tag holds the author name that bindAuthor stored. The null check above keeps
            // this cast from running on an untagged view.
            String author = (String) view.getTag();
            Intent intent = new Intent(context, ExtractActivity.class);
            // The receiving activity must read these extras under exactly these key names.
            intent.putExtra("extractIsFromAuthorName", true);
            intent.putExtra("extractAuthorName", author);
            context.startActivity(intent);
        }
    }

    public void setAuthors(List<AuthorExtract> authors) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        // Copies the entries into the adapter's own list rather than keeping the caller's list.
        // notifyDataSetChanged then rebinds every row.
        items.addAll(authors);
        notifyDataSetChanged();
    }
}
