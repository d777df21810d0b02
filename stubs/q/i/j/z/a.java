// A small working replacement, for this project, of the cubic-bezier path interpolator that the
// project names q.i.j.z.a (AndroidX's PathInterpolatorCompat for old API levels; not the library
// itself): it delegates to the platform PathInterpolator with the same control points.
package q.i.j.z;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class a implements Interpolator {
    private final PathInterpolator mPath;

    public a(float controlX1, float controlY1, float controlX2, float controlY2) {
        mPath = new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    @Override
    public float getInterpolation(float input) {
        return mPath.getInterpolation(input);
    }
}
