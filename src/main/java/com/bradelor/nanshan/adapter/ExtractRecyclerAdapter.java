/*
 * Shows poem quotes as rows, with each quote in a VerticalTextView next to its author. The
 * typeface comes from the ReaderSettings instance, and text sizes come from TextUtil. Each row is
 * tagged with its poem id. onArticleClick uses that id to open PoetryDetailActivity as the workId.
 * setArticles replaces the rows and redraws them.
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
import com.bradelor.nanshan.activity.PoetryDetailActivity;
import com.bradelor.nanshan.model.Poem;
import com.bradelor.nanshan.settings.ReaderSettings;
import com.bradelor.nanshan.view.VerticalTextView;

import java.util.ArrayList;
import java.util.List;

public class ExtractRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only by the constructor. setArticles creates a fresh list only if the constructor was
     * given null.
     */
    protected List<Poem> items;
    private enum ArticleViewType {
        EXTRACT
    }

    private Context context;
    private View.OnClickListener clickListener;

    public ExtractRecyclerAdapter(Context context, View.OnClickListener clickListener, List<Poem> poems) {
        this.context = context;
        this.clickListener = clickListener;
        // items refers to the caller's list, so setArticles clears and refills that same list.
        items = poems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every position gets a holder built from
        // cell_main_extract.
        return ArticleViewType.EXTRACT.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ArticleViewType.EXTRACT.ordinal()) {
            holder = new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_main_extract,
                    parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ArticleViewHolder) {
            bindArticle(items.get(position), (ArticleViewHolder) viewHolder);
        }
    }

    private void bindArticle(Poem poem, ArticleViewHolder holder) {
        if (poem != null) {
            holder.mOuterView.setOnClickListener(clickListener);
            // The poem id stored here is what onArticleClick later casts back to String.
            holder.mOuterView.setTag(poem.getId());
            holder.mAuthorTextView.setText(poem.getAuthor());
            // The typeface is read from ReaderSettings on every bind. Rows bound after a settings
            // change therefore pick up the new typeface.
            holder.mAuthorTextView.setTypeface(ReaderSettings.getInstance(context).getTypeface());
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h15, R.dimen.text_size_h13, R.dimen.text_size_h15,
                    R.dimen.text_size_h18, new TextView[]{holder.mAuthorTextView});

            holder.mExtractTextView.setText(poem.getQuote());
            // The vertical view is passed on its own rather than in an array. It gets a larger set
            // of size resources than the author line.
            TextUtil.setTextSizeByScale(context, R.dimen.text_size_h23, R.dimen.text_size_h20,
                    R.dimen.text_size_h23, R.dimen.text_size_h27, holder.mExtractTextView);
            holder.mExtractTextView.setTypeface(ReaderSettings.getInstance(context).getTypeface());
        }
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_outer)
        public View mOuterView;
        @BindView(R.id.text_extract)
        VerticalTextView mExtractTextView;
        @BindView(R.id.text_author)
        TextView mAuthorTextView;

        public ArticleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void onArticleClick(View view) {
        if (context != null) {
            String workId = (String) view.getTag();
            Intent intent = new Intent(context, PoetryDetailActivity.class);
            intent.putExtra("workId", workId);
            context.startActivity(intent);
        }
    }

    public void setArticles(List<Poem> poems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        // Empties the list first and then copies every poem in, so the rows match poems in order.
        // notifyDataSetChanged then rebinds every row.
        items.addAll(poems);
        notifyDataSetChanged();
    }
}
