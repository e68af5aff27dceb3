/*
 * Binds a list of Work items to rows that show each work's title and the opening sentence of its
 * content, with text size and typeface applied through TextUtil on every bind. setItems replaces
 * the backing list and refreshes the view, and getView reuses recycled rows, so each bind sets
 * every field afresh.
 */
package com.bradelor.nanshan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.model.Work;

import java.util.ArrayList;
import java.util.List;

public class AuthorDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Work> items;

    public AuthorDetailAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so it must not be null (getCount would
     * throw), and later changes to it show on the next refresh.
     */
    public void setItems(List<Work> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_author_detail, parent, false);
        }
        Work item = items.get(position);
        TextView titleText = (TextView) convertView.findViewById(R.id.text_author_detail_title);
        titleText.setText(item.getTitle());
        TextView contentText = (TextView) convertView.findViewById(R.id.text_author_detail_content);
        // Up to the first 。, or the whole content where it has none.
        int sentenceEnd = item.getContent().indexOf("\u3002") + 1;
        // indexOf gives -1 when there is no 。, and adding 1 makes that 0, which the test sends to
        // the whole-content branch; for content "AB。CD。" indexOf is 2, sentenceEnd is 3 and the
        // row shows "AB。".
        contentText.setText(sentenceEnd > 0 ? item.getContent().substring(0, sentenceEnd) : item.getContent());
        // The work's id is stored on the row view as its tag, so code that receives only the view
        // can tell which work it shows.
        convertView.setTag(item.getId());

        TextUtil.setTextSizeByScale(
                context,
                R.dimen.text_size_h15,
                R.dimen.text_size_h13,
                R.dimen.text_size_h15,
                R.dimen.text_size_h18,
                titleText);
        TextUtil.setTextSizeByScale(
                context,
                R.dimen.text_size_h12,
                R.dimen.text_size_h11,
                R.dimen.text_size_h12,
                R.dimen.text_size_h15,
                contentText);
        TextUtil.setTypeface(context, titleText, contentText);
        return convertView;
    }

}
