/*
 * Eases animation progress along a fixed cubic Bézier curve with control points (0.25, 0.1) and
 * (0.25, 1); every instance delegates to one PathInterpolator built once when the class loads.
 */
package app.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import x.n.c.g;

public final class AppInterpolator implements Interpolator {

    public static final Interpolator standard;

    static {
        Interpolator interpolator;
        // PathInterpolator exists from API 21, the app's minimum.
        interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        g.b(interpolator, "PathInterpolatorCompat.c…e(0.25f, 0.1f, 0.25f, 1f)");
        standard = interpolator;
    }

    @Override
    public float getInterpolation(float f) {
        return standard.getInterpolation(f);
    }

}
