/*
 * Shows a fixed list of category Spans as icon-and-label cells in a RecyclerView. The list is
 * taken in the constructor and kept as given; there is no setter or refresh call.
 * onCreateViewHolder always inflates cell_category. onBindViewHolder fills it from the Span at
 * that position, applying the scaled label size and the reader's chosen typeface.
 */
package com.bradelor.nanshan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.model.Span;
import com.bradelor.nanshan.settings.ReaderSettings;

import java.util.List;

/**
 * Each Span supplies two resource ids: a drawable for the icon and a string for the label. The
 * whole Span becomes the cell's tag for the click listener to read.
 */
public class CategorySortAdapter extends RecyclerView.Adapter {

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Held by reference, not copied. It may be null, in which case getItemCount reports 0 and no
     * row is ever bound.
     */
    private List<Span> categories;

    public CategorySortAdapter(Context context, View.OnClickListener clickListener, List<Span> categories) {
        this.context = context;
        this.clickListener = clickListener;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_category,parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only reached with a non-null list, because a null list reports zero items.
        Span category = categories.get(position);
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder)holder).mCategoryImageView.
                    setImageDrawable(context.getResources().getDrawable(category.getIconResId()));
            ((CategoryViewHolder)holder).mCategoryTextView.
                    setText(context.getString(category.getTitleResId()));
            ((CategoryViewHolder)holder).mCategoryLayout.setTag(category);
            ((CategoryViewHolder)holder).mCategoryLayout.setOnClickListener(clickListener);
            // The label uses the same four dimension resources as the article titles in the other
            // adapters.
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h13, R.dimen.text_size_h11, R.dimen.text_size_h13, R.dimen.text_size_h16,
                    ((CategoryViewHolder) holder).mCategoryTextView);
            ((CategoryViewHolder) holder).mCategoryTextView.setTypeface(ReaderSettings.getInstance(context).getTypeface());
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_category)
        View mCategoryLayout;

        @BindView(R.id.image_category)
        ImageView mCategoryImageView;

        @BindView(R.id.text_category)
        TextView mCategoryTextView;

        public CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
