/*
 * Converts density-independent pixels to pixels for a context's display, as a float or rounded to
 * an int.
 */
package views;

import android.content.Context;
import android.util.TypedValue;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** dp in pixels of the context's display. */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Math.round rounds halves up, e.g. 2.5 px becomes 3.
     */
    public static int dpToPxRounded(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }
}
