/*
 * Animates a view breaking into 225 coloured dots that spread from the middle of a given area and
 * fall away, painted by a host view. The constructor samples the target view's pixels and gives
 * each dot a random size, start point, drift and timing. The animator then runs a value from 0 to
 * 1.4. Each drawParticles call recomputes every dot from that value, paints it and invalidates the
 * host to get the next frame.
 */
package com.bradelor.nanshan.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class ParticleBurstAnimator extends ValueAnimator {

    private class Particle {
        float alpha;
        int color;
        float x;
        float y;
        float radius;

        float baseX;
        float baseY;
        /**
         * 初速度
         */
        float driftX;
        float driftY;
        float gravity;

        float startFraction;
        float endFraction;

        float maxRadius;

        public void update(float fraction) {
            float alphaFraction = 0;
            // Maps the 0..1.4 animated value back to 0..1. A dot is shown only between its own
            // startFraction and 1 - endFraction, and it is hidden outside that window.
            float offsetFraction = fraction / 1.4f;
            if (offsetFraction < startFraction || offsetFraction > 1 - endFraction) {
                alpha = 0;
                return;
            }

            // Rescales that window to 0..1. For example, a value of 0.7 gives 0.5, and with start
            // 0.1 and end 0.2 this becomes (0.5 - 0.1) / 0.7, about 0.57.
            offsetFraction = (offsetFraction - startFraction) / (1 - startFraction - endFraction);
            // alpha fades out over the last 30% of the normalized progress
            if (offsetFraction >= 0.7f) {
                alphaFraction = (offsetFraction - 0.7f) / 0.3f;
            }
            alpha = 1 - alphaFraction;
            offsetFraction *= 1.4f;

            float xOffset = driftX * offsetFraction;
            x = baseX + xOffset;
            // A parabola in the horizontal offset. Because driftY carries the same sign as driftX,
            // the linear term always lifts the dot first, and the negative gravity then pulls it
            // back down.
            y = (float) (baseY - gravity * Math.pow(xOffset, 2)) - xOffset * driftY;
            radius = MIN_SIZE + (maxRadius - MIN_SIZE) * offsetFraction;

        }
    }


    static long DURATION_MS = 1024;
    private static final float SMALL_OFFSET = DimensionUtils.dpToPx(5);
    private static final float LARGE_OFFSET = DimensionUtils.dpToPx(20);
    private static final float MIN_SIZE = DimensionUtils.dpToPx(2);
    private static final float MIN_SPACING = DimensionUtils.dpToPx(1);
    private  static final Interpolator INTERPOLATOR = new AccelerateInterpolator(0.6F);

    private Particle[] particles;
    private View hostView;
    private Paint paint;
    private Rect dirtyRect;

    /**
     * Particles take the colours of a bitmap of burstView on a 15 x 15 grid. They start near the
     * middle of bound and fly out in arcs that end about its bottom edge.
     */
    public ParticleBurstAnimator(View hostView, View burstView, Rect bound) {
        this.hostView = hostView;
        paint = new Paint();
        dirtyRect = new Rect(bound);
        // Progress runs from 0 to 1.4 rather than 0 to 1, and Particle.update scales it to match.
        setFloatValues(0f, 1.4f);
        setDuration(DURATION_MS);
        setInterpolator(INTERPOLATOR);

        // burstView must already have a non-zero size, because createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(burstView.getWidth(), burstView.getHeight(),
                Bitmap.Config.ARGB_8888);
        burstView.draw(new Canvas(bitmap));
        int count = 15;
        particles = new Particle[count * count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                Particle particle = new Particle();
                // Row i and column j sample the pixel at j/15 of the width and i/15 of the height,
                // so a 150-pixel-wide view is sampled every 10 pixels.
                particle.color = bitmap.getPixel(bitmap.getWidth() * j / count, bitmap.getHeight() * i / count);
                particle.alpha = 1;
                particle.maxRadius = MIN_SIZE + random.nextFloat() * (SMALL_OFFSET - MIN_SIZE);
                particle.radius = MIN_SIZE;
                particle.baseX = bound.centerX() + (random.nextFloat() - 0.5f) * 2 * SMALL_OFFSET;
                particle.baseY = bound.centerY() + (random.nextFloat() - 0.5f) * 2 * SMALL_OFFSET;
                particle.x = particle.baseX;
                particle.y = particle.baseY;
                // Horizontal drift over the scaled progress 0..1.4 reaches up to the bound's sides.
                float reach = MIN_SPACING + random.nextFloat() * (bound.width() / 2f - LARGE_OFFSET / 2);
                float sign = random.nextBoolean() ? 1 : -1;
                particle.driftX = sign * reach / 1.4f;
                // An upward start (slope 0.5..2) and a gravity that brings the arc down to the
                // bound's bottom when the drift is complete.
                float slope = 0.5f + random.nextFloat() * 1.5f;
                particle.driftY = sign * slope;
                // At full drift the x term equals reach squared, so y ends at baseY + height / 2.
                // For example, reach 100, slope 1 and height 200 give a gravity of -0.02 and a
                // final y of baseY + 200 - 100.
                particle.gravity = -(bound.height() / 2f + slope * reach) / (reach * reach);
                particle.startFraction = random.nextFloat() * 0.14f;
                particle.endFraction = random.nextFloat() * 0.4f;
                particles[i * count + j] = particle;
            }
        }
        bitmap.recycle();
    }


    public boolean drawParticles(Canvas canvas) {
        // Returns false before start and after the end, drawing nothing and no longer invalidating
        // the host.
        if (!isStarted()) {
            return false;
        }

        for (Particle particle : particles) {
            particle.update((Float) getAnimatedValue());
            if (particle.alpha > 0) {
                paint.setColor(particle.color);
                paint.setAlpha((int) (Color.alpha(particle.color) * particle.alpha));
                canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
            }
        }

        // Requests another frame, so drawing repeats for as long as the animation runs.
        hostView.invalidate();
        return true;
    }

    @Override
    public void start() {
        super.start();
        // Invalidating the burst area triggers the host's first drawParticles call.
        hostView.invalidate(dirtyRect);
    }
}
