/*
 * Shows saved search keywords as a list of rows. setItems copies the given keywords into the
 * adapter's own list. clearHistory erases the stored keys through ReaderSettings and then empties
 * the displayed list, whereas clearItems only empties the display.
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
import com.bradelor.nanshan.settings.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> historyList;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        historyList = new ArrayList<>();
    }

    /**
     * The given list is copied, so the caller keeps its own; a null argument throws after the old
     * items are cleared.
     */
    public void setItems(List<String> historyList) {
        if (this.historyList == null) {
            this.historyList = new ArrayList<>();
        }
        this.historyList.clear();
        this.historyList.addAll(historyList);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (historyList != null) {
            historyList.clear();
            notifyDataSetChanged();
        }
    }

    public void clearHistory() {
        // With a null context, neither the stored keys nor the displayed list is cleared.
        if (context != null) {
            ReaderSettings.getInstance(context).clearSearchKeys();
            clearItems();
        }
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_search_history, parent, false);
        }
        String history = historyList.get(position);
        TextView historyText = (TextView) convertView.findViewById(R.id.text_history);
        historyText.setText(history == null ? "" : history);
        // The tag holds the raw keyword, which stays null for a null entry even though the text
        // shows an empty string.
        historyText.setTag(history);
        TextUtil.setTextSizeByScale(
                context,
                R.dimen.text_size_h15,
                R.dimen.text_size_h13,
                R.dimen.text_size_h15,
                R.dimen.text_size_h18,
                historyText);
        TextUtil.setTypeface(context, historyText);
        return convertView;
    }
}
