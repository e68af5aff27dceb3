/*
 * Backs a reorderable list of IndexedText items that the user drags into a new order. moveItem
 * shifts an item within the adapter's own list and records the drop position, which getView hides
 * while the drag lasts. locateSelected ends the drag, finds where the selected item now sits by
 * its index, and reports the list and position to the listener. setItems must run first, since it
 * creates the list and picks its first element as the selected item.
 */
package com.bradelor.nanshan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.model.IndexedText;

import java.util.ArrayList;
import java.util.List;

public class ExtractReorganizeAdapter extends ReorderableAdapter {


    private Context context;
    private List<IndexedText> items;
    /**
     * -1 means no row is hidden; any other value is the row currently under the drag.
     */
    private int dragPosition = -1;
    private int highlightPosition = -1;
    private OnPositionListener listener;
    private IndexedText selected;

    public ExtractReorganizeAdapter(Context context) {
        this.context = context;
    }

    public List<IndexedText> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, since a row hidden
        // with GONE is never made visible again and a reused one would stay hidden.
        convertView = LayoutInflater.from(context).inflate(R.layout.cell_extract_reorganize, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        IndexedText item = items.get(position);
        title.setText(item.getText());
        if (dragPosition == position) {
            convertView.setVisibility(View.GONE);
        }
        TextUtil.setTextSizeByScale(
                context,
                R.dimen.text_size_h23,
                R.dimen.text_size_h20,
                R.dimen.text_size_h23,
                R.dimen.text_size_h27,
                title);
        TextUtil.setTypeface(context, title);
        return convertView;
    }

    @Override
    public void locateSelected() {
        // Matching is by getIndex rather than by position, because moves change positions; when
        // nothing matches, position 0 is reported.
        int selectPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            //找出当前选取的是哪句话并定位
            if (selected.getIndex() == items.get(i).getIndex()) {
                selectPosition = i;
                break;
            }
        }
        dragPosition = -1;
        if (listener != null) {
            listener.onPositionFound(items, selectPosition);
        }
        highlightPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void moveItem(int oldPos, int newPos) {
        dragPosition = newPos;
        IndexedText oldText = (IndexedText) getItem(oldPos);
        // The item is inserted before the old copy is removed, so the indices shift: with
        // [A,B,C,D,E], moving 1 to 3 adds B at 4 and removes index 1, giving [A,C,D,B,E]; moving 3
        // to 1 adds D at 1 and removes index 4, giving [A,D,B,C,E].
        if (oldPos < newPos) {
            items.add(newPos + 1, oldText);
            items.remove(oldPos);
        } else {
            items.add(newPos, oldText);
            items.remove(oldPos + 1);
        }
        highlightPosition = newPos;
        notifyDataSetChanged();
    }

    public void setItems(List<IndexedText> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        // Taken from the passed list, so an empty list throws here.
        selected = items.get(0);
        notifyDataSetChanged();
    }

    @Override
    public void clearHighlight() {
        highlightPosition = -1;
        notifyDataSetChanged();
    }

    public interface OnPositionListener {
        void onPositionFound(List<IndexedText> items, int position);
    }
}
