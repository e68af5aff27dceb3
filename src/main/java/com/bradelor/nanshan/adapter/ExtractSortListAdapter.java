/*
 * Lists extract categories. Each row shows the category name and how many extracts it holds.
 * setSorts fills the list, and RecyclerView binds each SortExtract into a holder from
 * cell_extract_sort_list. Every row carries the category name as its tag along with the caller's
 * click listener. onSortClick reads that tag to open ExtractActivity for that category.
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
import com.bradelor.nanshan.model.SortExtract;

import java.util.ArrayList;
import java.util.List;

public class ExtractSortListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty in the constructor and is refilled in place by setSorts.
     */
    private List<SortExtract> items;
    private Context context;

    private enum SortViewType {
        EXTRACT_SORT
    }

    private View.OnClickListener clickListener;

    public ExtractSortListAdapter(Activity context, View.OnClickListener clickListener) {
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
        // There is only one row type, so the check in onCreateViewHolder always succeeds.
        return SortViewType.EXTRACT_SORT.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == SortViewType.EXTRACT_SORT.ordinal()) {
            holder = new ExtractSortViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_extract_sort_list,
                    parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ExtractSortViewHolder) {
            // bindSort skips null entries and writes nothing into the holder for them.
            bindSort(items.get(position), (ExtractSortViewHolder)viewHolder);
        }
    }

    private void bindSort(SortExtract sort, ExtractSortViewHolder holder) {
        if (sort != null) {
            holder.mOuterView.setOnClickListener(clickListener);
            // The tag may be null when the name is null. onSortClick ignores clicks on such rows.
            holder.mOuterView.setTag(sort.getName());
            holder.mSortTextView.setText(sort.getName() == null ? "" : sort.getName());
            // The count is converted with String.valueOf first, so 7 becomes "7" before it fills
            // the format_extract_count placeholder.
            holder.mExtractCountTextView.setText(String.format(context.getString(R.string.format_extract_count),
                    String.valueOf(sort.getCount())));

            // The name and the count each get their own set of four size resources. Both then
            // receive their typeface from TextUtil.setTypeface.
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h13, R.dimen.text_size_h11, R.dimen.text_size_h13,
                    R.dimen.text_size_h16, new TextView[]{holder.mSortTextView});
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h12, R.dimen.text_size_h10, R.dimen.text_size_h12,
                    R.dimen.text_size_h15, new TextView[]{holder.mExtractCountTextView});
            TextUtil.setTypeface(context, holder.mSortTextView, holder.mExtractCountTextView);
        }
    }


    static class ExtractSortViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_cell_extract_sort)
        View mOuterView;
        @BindView(R.id.text_sort)
        TextView mSortTextView;
        @BindView(R.id.text_extract_count)
        TextView mExtractCountTextView;

        public ExtractSortViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void onSortClick(View view) {
        if (context != null && view.getTag() != null) {
            String extractSort = (String) view.getTag();
            Intent intent = new Intent(context, ExtractActivity.class);
            // The category name travels under the extractSort key, which ExtractActivity must read
            // by that same name.
            intent.putExtra("extractSort", extractSort);
            context.startActivity(intent);
        }
    }

    public void setSorts(List<SortExtract> sorts) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        // Copies the categories into the adapter's own list, so the caller's list is not kept.
        // notifyDataSetChanged then rebinds all rows.
        items.addAll(sorts);
        notifyDataSetChanged();
    }
}
