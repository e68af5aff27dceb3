/*
 * Declares the drag operations a list adapter must offer: moving an item, setting or clearing a
 * highlighted position, and locating the selected item.
 */
package com.bradelor.nanshan.adapter;

import android.widget.BaseAdapter;

public abstract class ReorderableAdapter extends BaseAdapter {

    public abstract void locateSelected();

    public abstract void setHighlightPosition(int position);

    public abstract void moveItem(int from, int to);

    public abstract void clearHighlight();
}
