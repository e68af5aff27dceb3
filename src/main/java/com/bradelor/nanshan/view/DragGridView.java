/*
 * Drag state lives in the fields for one gesture: ACTION_DOWN fills them, each ACTION_MOVE updates
 * the adapter position, and ACTION_UP or ACTION_CANCEL clears the bitmap whose presence marks a
 * drag as active. dispatchDraw paints the lifted copy over the children at dragX, dragY. Every
 * handled event ends in invalidate, so the copy tracks the finger and vanishes once the bitmap is
 * cleared.
 */
package com.bradelor.nanshan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.bradelor.nanshan.adapter.ReorderableAdapter;

/**
 * A grid whose cells are reordered by dragging. A press lifts the cell under the finger and the
 * lifted copy follows it; passing over another cell moves the item there in the adapter, which
 * must be a ReorderableAdapter.
 */
public class DragGridView extends GridView {

    /**
     * Adapter position of the dragged item; it is updated each time moveItem shifts the item.
     */
    private int dragPosition = INVALID_POSITION;
    private View pressedView;
    private Bitmap dragBitmap;
    private float dragX;
    private float dragY;
    /**
     * Finger offset inside the pressed cell at ACTION_DOWN, kept so the copy does not jump to put
     * its corner under the finger.
     */
    private float grabX;
    private float grabY;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = pointToPosition(x, y);
                if (dragPosition == INVALID_POSITION) {
                    return super.onTouchEvent(event);
                }
                // Stops ancestors, such as a scrolling container, from taking over the gesture
                // once a cell is lifted.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Child indices count from the first visible cell: with position 10 and first
                // visible position 8, the pressed child is index 2.
                pressedView = getChildAt(dragPosition - getFirstVisiblePosition());
                dragBitmap = Bitmap.createBitmap(pressedView.getWidth(), pressedView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                pressedView.draw(new Canvas(dragBitmap));
                pressedView.setVisibility(INVISIBLE);
                grabX = x - pressedView.getLeft();
                grabY = y - pressedView.getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragBitmap == null) {
                    return super.onTouchEvent(event);
                }
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION && position != dragPosition) {
                    ReorderableAdapter adapter = (ReorderableAdapter) getAdapter();
                    // A new position is taken on each crossing, so a finger passing over cell 1 on
                    // its way from 0 to 2 yields two single-step moves.
                    adapter.moveItem(dragPosition, position);
                    adapter.setHighlightPosition(position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragBitmap == null) {
                    return super.onTouchEvent(event);
                }
                pressedView.setVisibility(VISIBLE);
                dragBitmap = null;
                ReorderableAdapter adapter = (ReorderableAdapter) getAdapter();
                adapter.locateSelected();
                adapter.clearHighlight();
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Example: pressed 20px right of a cell's left edge at x 120, then with the finger at x
        // 300 the copy is drawn from x 280.
        dragX = x - grabX;
        dragY = y - grabY;
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragX, dragY, null);
        }
    }
}
