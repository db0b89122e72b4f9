/*
 * Computes the current indicator color for a loading animation. setFraction stores the fraction,
 * picks two adjacent palette colors, blends them in linear light, writes the packed result into
 * colorHolder, and invalidates the drawable if one is attached. colorHolder and palette must be
 * set before calling.
 */
package unnamed;

import android.animation.ObjectAnimator;

public final class LoadingAnimator {
    public static final FractionProperty ANIMATION_FRACTION = new FractionProperty(Float.class, "animationFraction", (byte) 3);
    public static final InterpolatorFactory INTERPOLATOR = new InterpolatorFactory((byte) 1);
    public ObjectAnimator animator;
    public ArgbState colorHolder;
    public DrawableHost drawable;
    public float fraction;
    public int index;
    public FractionInterpolator interpolator;
    public ColorPalette palette;
    public float rotation;

    public final void setFraction(float value) {
        this.fraction = value;
        ArgbState argbState = this.colorHolder;
        argbState.fraction = value;
        // The blend runs from the color at index - 1 to the next one, wrapping around the palette.
        // For example, index 3 with 3 colors blends colors[2] into colors[0].
        int previousIndex = this.index - 1;
        int[] colors = this.palette.indicatorColors;
        int startIndex = previousIndex % colors.length;
        int endIndex = (startIndex + 1) % colors.length;
        int startColor = colors[startIndex];
        int endColor = colors[endIndex];
        // Example: value 2.25 with index 3 gives progress 0.25. Values outside the one-unit window
        // clamp to 0 or 1.
        float progress = MathUtils.clamp(value - previousIndex, 0.0f, 1.0f);
        // the color channels are blended in linear space (gamma 2.2)
        float startAlpha = ((startColor >> 24) & 255) / 255.0f;
        float startRed = (float) Math.pow(((startColor >> 16) & 255) / 255.0f, 2.2d);
        float startGreen = (float) Math.pow(((startColor >> 8) & 255) / 255.0f, 2.2d);
        float startBlue = (float) Math.pow((startColor & 255) / 255.0f, 2.2d);
        float endRed = (float) Math.pow(((endColor >> 16) & 255) / 255.0f, 2.2d);
        float endGreen = (float) Math.pow(((endColor >> 8) & 255) / 255.0f, 2.2d);
        float endBlue = (float) Math.pow((endColor & 255) / 255.0f, 2.2d);
        // The exponent is 1/2.2, which converts the blended linear value back to gamma space
        // before scaling to 0–255.
        float red = ((float) Math.pow(((endRed - startRed) * progress) + startRed, 0.45454545454545453d)) * 255.0f;
        float green = ((float) Math.pow(((endGreen - startGreen) * progress) + startGreen, 0.45454545454545453d)) * 255.0f;
        float blue = ((float) Math.pow(((endBlue - startBlue) * progress) + startBlue, 0.45454545454545453d)) * 255.0f;
        // Alpha is interpolated linearly with no gamma step.
        int alpha = Math.round((((((endColor >> 24) & 255) / 255.0f) - startAlpha) * progress + startAlpha) * 255.0f) << 24;
        // Example: halfway between opaque pure red and opaque pure blue gives red and blue of
        // about 186 each, not the 128 a plain blend would give.
        argbState.color = Integer.valueOf((Math.round(red) << 16) | alpha | (Math.round(green) << 8) | Math.round(blue));
        DrawableHost drawableHost = this.drawable;
        if (drawableHost != null) {
            drawableHost.invalidateSelf();
        }
    }
}
