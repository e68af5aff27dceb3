/*
 * Provides a transparent full-size layer on top of an activity's content that plays particle
 * bursts for other views. attachTo adds it to the content container. Each burst call builds a
 * ParticleBurstAnimator, keeps it in a list while it runs and drops it when it ends. onDraw paints
 * the particles of every animator in that list.
 */
package com.bradelor.nanshan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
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
        // Both the horizontal and the vertical widening of a burst's area are 32dp.
        Arrays.fill(offsets, DimensionUtils.dpToPx(32));
    }


    public static OverlayView attachTo(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
        OverlayView overlayView = new OverlayView(activity);
        // It is added last, so it draws above the existing content and fills it.
        decor.addView(overlayView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return overlayView;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (ParticleBurstAnimator animator : animators) {
            animator.drawParticles(canvas);
        }
    }

    /**
     * Bursts the view into particles over its bounds widened by offsets.
     */
    public void burst(View view) {
        Rect bound = new Rect();
        view.getGlobalVisibleRect(bound);
        int[] location = new int[2];
        getLocationInWindow(location);
        // getGlobalVisibleRect gives the target's bounds in root coordinates, so subtracting this
        // view's position in the window makes them local to the overlay.
        bound.offset(-location[0], -location[1]);
        // A negative inset grows the rect, here by 32dp on each side.
        bound.inset(-offsets[0], -offsets[1]);
        ParticleBurstAnimator animator = new ParticleBurstAnimator(this, view, bound);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
            }
        });
        animators.add(animator);
        animator.start();
    }

    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }
}
