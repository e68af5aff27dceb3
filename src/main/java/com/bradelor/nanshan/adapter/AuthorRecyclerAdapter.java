/*
 * Lists authors in a RecyclerView, marking where each index-letter group begins, and opens an
 * author detail screen on tap. setItems copies the authors in and refreshes the view.
 * onBindViewHolder fills the name, the first work title and the work count. It shows the index
 * letter only where findPositionForChar reports the row as the first with that letter. Each cell's
 * outer layout carries the author id as its tag, which onItemClick passes on.
 */
package com.bradelor.nanshan.adapter;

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
import com.bradelor.nanshan.activity.AuthorDetailActivity;
import com.bradelor.nanshan.model.AuthorInfo;

import java.util.ArrayList;
import java.util.List;

public class AuthorRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Attached to every cell's outer layout. The owner decides what a click does.
     */
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * Backing list. setItems copies into it.
     */
    private List<AuthorInfo> authors;

    public AuthorRecyclerAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        authors = new ArrayList<>();
    }

    /**
     * Every position maps to USER, so getItemViewType returns 0 for all rows and
     * onCreateViewHolder ignores viewType.
     */
    private AuthorViewType viewTypeOf(int position) {

        return AuthorViewType.USER;
    }

    @Override
    public int getItemCount() {
        return authors.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(position).ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AuthorViewHolder(LayoutInflater.from(context).
                inflate(R.layout.cell_main_author,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AuthorViewHolder) {
            AuthorInfo authorInfo = authors.get(position);
            AuthorViewHolder viewHolder = (AuthorViewHolder)holder;
            // This is the char code of the row's index letter as stored, without uppercasing.
            int firstChar = getFirstChar(position);
            // The index letter is shown only on the first author of its group
            if (position == findPositionForChar(firstChar)) {
                viewHolder.mFirstCharText.setVisibility(View.VISIBLE);
                viewHolder.mFirstCharText.setText(authorInfo.getIndexLetter());
            } else {
                // GONE removes the header's space. It must be set explicitly because a recycled
                // holder may still be VISIBLE from an earlier row.
                viewHolder.mFirstCharText.setVisibility(View.GONE);
            }

            viewHolder.mOuterTagLayout.setOnClickListener(clickListener);
            // onItemClick reads this tag back as a String.
            viewHolder.mOuterTagLayout.setTag(authorInfo.getId());

            String name = authorInfo.getName() == null ? "" : authorInfo.getName();
            viewHolder.mAuthorNameView.setText(name);

            // getWorks must not be null. The first element's string form is wrapped in 《》 title
            // marks. An author with no works gets empty text so a recycled cell does not keep an
            // old title.
            if (authorInfo.getWorks().size() > 0) {
                String poetry = "《" + authorInfo.getWorks().get(0) + "》";
                viewHolder.mAuthorPoetry.setText(poetry);
            } else {
                viewHolder.mAuthorPoetry.setText("");
            }

            // For example, an author with 3 works passes "3" as the single argument to
            // format_poetry_count.
            String poetryNum = String.format(context.getString(R.string.format_poetry_count),
                    String.valueOf(authorInfo.getWorks().size()));
            viewHolder.mAuthorPoetryCountView.setText(poetryNum);

            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h13, R.dimen.text_size_h11, R.dimen.text_size_h13, R.dimen.text_size_h16,
                    viewHolder.mFirstCharText, viewHolder.mAuthorNameView);
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h10, R.dimen.text_size_h8, R.dimen.text_size_h10, R.dimen.text_size_h13,
                    viewHolder.mAuthorPoetry, viewHolder.mAuthorPoetryCountView);
            TextUtil.setTypeface(context, viewHolder.mAuthorNameView, viewHolder.mAuthorPoetry, viewHolder.mAuthorPoetryCountView,
                    viewHolder.mFirstCharText);
        }
    }

    public void onItemClick(View view){
        Intent intent;
        if (context != null) {
            String authorId = (String) view.getTag();
            intent = new Intent(context, AuthorDetailActivity.class);
            // The id travels under the authorDetail extra key, not the workId key used by the
            // article adapters.
            intent.putExtra("authorDetail", authorId);
            context.startActivity(intent);
        }
    }

    public void setItems(List<AuthorInfo> authors) {
        if (this.authors == null) {
            this.authors = new ArrayList<>();
        }
        this.authors.clear();
        // A null argument makes addAll throw NullPointerException after the old contents are
        // already cleared.
        this.authors.addAll(authors);
        this.notifyDataSetChanged();
    }

    /**
     * Scans from the top and returns the first row whose uppercased index letter starts with
     * firstChar, or -1 if none does. The cost is up to getItemCount steps per bound row. For
     * letters A, B, B, firstChar 'B' returns 1, so row 1 shows the letter and row 2 hides it.
     * Headers mark groups correctly only when authors with the same letter are adjacent.
     */
    public int findPositionForChar(int firstChar) {
        for (int i = 0; i < getItemCount(); ++i) {
            String letter = authors.get(i).getIndexLetter().toUpperCase();
            // Every author needs a non-null, non-empty index letter, or this charAt(0) throws.
            if (letter.charAt(0) == firstChar) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An empty index letter makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    public int getFirstChar(int position) {
        String letter = authors.get(position).getIndexLetter();
        return letter.charAt(0);
    }

    /**
     * ButterKnife.bind fills the six annotated fields in the constructor.
     */
    static class AuthorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_tag_outer)
        View mOuterTagLayout;

        @BindView(R.id.text_first_character)
        TextView mFirstCharText;

        @BindView(R.id.text_author_name)
        TextView mAuthorNameView;

        @BindView(R.id.text_author_dynasty)
        TextView mAuthorDynastyView;

        @BindView(R.id.text_author_poetry)
        TextView mAuthorPoetry;

        @BindView(R.id.text_author_poetry_count)
        TextView mAuthorPoetryCountView;

        public AuthorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * USER is the only constant, so every row's view type is 0.
     */
    private enum AuthorViewType {
        USER,
    }
}
