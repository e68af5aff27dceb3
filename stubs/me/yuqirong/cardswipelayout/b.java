// Stand-in for the CardSwipeLayout library's swipe listener (called as me.yuqirong.cardswipelayout.b), written from its callers.
package me.yuqirong.cardswipelayout;

import android.support.v7.widget.RecyclerView;

public interface b<T> {

    /** During a swipe: ratio is the offset relative to the swipe threshold, -1 to 1. */
    void a(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /** The top card was swiped away; item is the element removed from the list. */
    void a(RecyclerView.ViewHolder viewHolder, T item, int direction);

    /** The list is empty. */
    void a();
}
