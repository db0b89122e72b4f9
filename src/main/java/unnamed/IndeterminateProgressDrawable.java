/*
 * Draws an indeterminate progress indicator as a track plus moving colored segments. Segment
 * positions come from the SegmentController in state, and painter does the painting. draw lets the
 * renderer adjust the canvas for show and hide growth, paints the track either whole or around the
 * segments, and then fills each segment. updateVisibility keeps the controller's animation in step
 * with the drawable's visibility. Both painter and state must be assigned before draw or
 * updateVisibility runs.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public final class IndeterminateProgressDrawable extends AnimatedDrawable {
    public SpinnerRenderer painter;
    public SegmentController state;

    public IndeterminateProgressDrawable(Context context, IndicatorSpec indicatorSpec) {
        super(context, indicatorSpec);
    }

    @Override // unnamed.AnimatedDrawable, android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        // Nothing is drawn when the bounds are empty, the drawable is invisible, or the clip is
        // empty. getClipBounds returns false for an empty clip and also fills clipRect.
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(clipRect)) {
            return;
        }
        if (durationScaleProvider != null) {
            AnimationSettings.updateDurationScale(context.getContentResolver());
        }
        canvas.save();
        Renderer renderer = this.painter;
        Rect bounds = getBounds();
        float growFraction = getGrowFraction();
        ValueAnimator showAnimator = this.showAnimator;
        boolean hiding = true;
        // showing and hiding are each true only while the matching animator is running.
        // adjustCanvas uses them together with growFraction.
        boolean showing = showAnimator != null && showAnimator.isRunning();
        ValueAnimator hideAnimator = this.hideAnimator;
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            hiding = false;
        }
        renderer.adjustCanvas(canvas, bounds, growFraction, showing, hiding);
        IndicatorSpec indicatorSpec = this.spec;
        int animationType = indicatorSpec.animationType;
        int alpha = this.totalAlpha;
        boolean hasSpec = indicatorSpec instanceof IndicatorSpec;
        Paint paint = this.paint;
        int index = 0;
        // the whole track is drawn in one piece
        boolean fullTrack = !(!hasSpec || animationType != 0 || indicatorSpec.hasTrackGap(false));
        if (fullTrack) {
            this.painter.drawTrack(canvas, paint, 0.0f, 1.0f, indicatorSpec.trackColor, alpha, 0);
        } else if (hasSpec) {
            // The segment list must be non-empty here, or get(0) throws.
            Segment firstSegment = (Segment) ((ArrayList) this.state.segments).get(0);
            ArrayList segments = (ArrayList) this.state.segments;
            Segment lastSegment = (Segment) segments.get(segments.size() - 1);
            SpinnerRenderer spinnerRenderer = this.painter;
            // Example: segments at 0.2–0.4 and 0.6–0.8 give track pieces 0–0.2 and 0.8–1. The gap
            // between the segments is filled in the loop below.
            if (spinnerRenderer != null) {
                spinnerRenderer.drawTrack(canvas, paint, 0.0f, firstSegment.startFraction, indicatorSpec.trackColor, alpha, animationType);
                spinnerRenderer.drawTrack(canvas, paint, lastSegment.endFraction, 1.0f, indicatorSpec.trackColor, alpha, animationType);
            } else {
                canvas.save();
                lastSegment.getClass();
                canvas.rotate(0.0f);
                this.painter.drawTrack(canvas, paint, lastSegment.endFraction, firstSegment.startFraction + 1.0f, indicatorSpec.trackColor, alpha, animationType);
                canvas.restore();
            }
        }
        while (index < ((ArrayList) this.state.segments).size()) {
            Segment current = (Segment) ((ArrayList) this.state.segments).get(index);
            // Each segment's phase is refreshed from currentPhase before painting, and its mode is
            // copied onto the painter, which stays shared across segments.
            current.phase = currentPhase();
            this.painter.segmentMode = current.mode;
            this.painter.fillIndicator(canvas, paint, current.startFraction, current.endFraction, MathUtils.withAlpha(current.color, this.totalAlpha), current.edgeSize, current.edgeSize, current.amplitude, current.phase, true);
            // This draws the track between consecutive segments, such as 0.4–0.6 in the example
            // above. It runs only when the track was not drawn whole.
            if (index > 0 && !fullTrack && hasSpec) {
                this.painter.drawTrack(canvas, paint, ((Segment) ((ArrayList) this.state.segments).get(index - 1)).endFraction, current.startFraction, indicatorSpec.trackColor, alpha, animationType);
            }
            index++;
        }
        canvas.restore();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        return this.painter.getPreferredHeight();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        this.painter.getClass();
        // -1 means the drawable has no intrinsic width, so it takes the width of its bounds.
        return -1;
    }

    @Override // unnamed.AnimatedDrawable
    public final boolean updateVisibility(boolean visible, boolean restart, boolean animate) {
        boolean changed = super.updateVisibility(visible, restart, animate);
        if (this.durationScaleProvider != null) {
            AnimationSettings.updateDurationScale(context.getContentResolver());
        }
        // After the super update, the controller's animation is cancelled whenever the drawable is
        // not running. It is restarted only when becoming visible with animate set.
        if (!isRunning()) {
            this.state.cancelAnimation();
        }
        if (visible && animate) {
            this.state.startAnimation();
        }
        return changed;
    }
}
