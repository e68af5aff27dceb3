package com.bradelor.nanshan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OverlayView extends View {

    public interface OnFinishListener {

    }

    private List<ParticleBurstAnimator> animators = new ArrayList<>();
    private int[] offsets = new int[2];
    private OnFinishListener finishListener;

    public OverlayView(Context context) {
        super(context);
        initOffsets();
    }

    private void initOffsets() {
        // Both offsets start at 32 dp, converted to pixels.
        Arrays.fill(offsets, DimensionUtils.dpToPx(32));
    }


    /**
     * Added to android.R.id.content at full width and height, so it draws above the activity's
     * content views.
     */
    public static OverlayView attachTo(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
        OverlayView overlayView = new OverlayView(activity);
        decor.addView(overlayView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return overlayView;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each animator draws only while it is started. Idle ones return at once without drawing.
        for (ParticleBurstAnimator animator : animators) {
            animator.drawParticles(canvas);
        }
    }

    public void setFinishLIstener(OnFinishListener listener) {
        this.finishListener = listener;
    }
}
