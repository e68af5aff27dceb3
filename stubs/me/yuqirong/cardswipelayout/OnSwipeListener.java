// Stand-in for the CardSwipeLayout library's OnSwipeListener, written from its callers.
package me.yuqirong.cardswipelayout;

import android.support.v7.widget.RecyclerView;

public interface OnSwipeListener<T> {

    /** During a swipe: ratio is the offset relative to the swipe threshold, -1 to 1. */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /** The top card was swiped away; item is the element removed from the list. */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int direction);

    /** The list is empty. */
    void onSwipedClear();
}
