// Stand-in for the CardSwipeLayout library's CardLayoutManager, written from its callers: lays out the top four items as a stack (each lower card slightly smaller and lower) and hands the top card to the ItemTouchHelper on touch so it can be swiped.
package me.yuqirong.cardswipelayout;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    private static final int SHOWN = 4;
    private static final float SCALE_STEP = 0.05f;
    private static final int TRANSLATE_DIVISOR = 20;

    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;

    private final View.OnTouchListener topCardTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchHelper.startSwipe(recyclerView.getChildViewHolder(v));
            }
            return false;
        }
    };

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Bottom card first, so the top card (position 0) is drawn last and receives touches.
        for (int position = Math.min(getItemCount(), SHOWN) - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 5;
            layoutDecorated(view, left, top, left + width, top + height);
            float scale = 1f - position * SCALE_STEP;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(position * view.getMeasuredHeight() / TRANSLATE_DIVISOR);
            view.setOnTouchListener(position == 0 ? topCardTouch : null);
        }
    }
}
