/*
 * Floating action button that the user can drag inside its parent and that still reacts to taps.
 * It registers itself as its own touch listener. On press it records the raw touch point and the
 * offset from that point to the view's position. On move it places the view at finger plus offset,
 * clamped to the parent's bounds. On release, travel of under 10 px on both axes counts as a
 * click.
 */
package mn.ikhgur.khotoch.khotoch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    /**
     * Raw screen coordinates of the press, compared on release to tell a tap from a drag.
     */
    public float touchStartX;
    public float touchStartY;
    /**
     * View position minus the touch point, so the spot the user grabbed stays under the finger
     * instead of the corner jumping to it.
     */
    public float offsetX;
    public float offsetY;

    @Override public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getRawX();
            touchStartY = event.getRawY();
            offsetX = v.getX() - touchStartX;
            offsetY = v.getY() - touchStartY;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int viewWidth = v.getWidth();
            int viewHeight = v.getHeight();

            View viewParent = (View) v.getParent();
            int parentWidth = viewParent.getWidth();
            int parentHeight = viewParent.getHeight();

            float newX = event.getRawX() + offsetX;
            // Clamps to the range from 0 to parent minus view. Example: parent 1080, view 150,
            // computed x 1000 becomes 930.
            newX = Math.max(0f, newX);
            newX = Math.min(parentWidth - viewWidth, newX);

            float newY = event.getRawY() + offsetY;
            newY = Math.max(0f, newY);
            newY = Math.min(parentHeight - viewHeight, newY);

            // A zero-duration animation sets x and y together on every move event.
            v.animate().x(newX).y(newY).setDuration(0).start();
        } else if (action == MotionEvent.ACTION_UP) {
            float upRawX = event.getRawX();
            float upRawY = event.getRawY();

            float upDX = upRawX - touchStartX;
            float upDY = upRawY - touchStartY;

            // Only press and release points are compared. Example: dx 4 and dy -7 count as a
            // click. A drag that ends near its start also counts as a click.
            if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) { // A click
                return performClick();
            } else { // A drag
                return true;
            }

        } else {
            // Other actions, such as cancel, go to the button's own touch handling.
            return super.onTouchEvent(event);
        }
        // Press and move events are consumed so that the rest of the gesture keeps reaching this
        // listener.
        return true;
    }
}
