/*
 * Two static theme helpers: one resolves colorPrimaryDark from a context's theme, and the other
 * sets an activity's status bar colour, for example to that value.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import valvovex.hdvideoplyer.videoplayer.video.player.R;

public class ThemeUtils {

    /**
     * The colorPrimaryDark of the context's theme.
     */
    public static int getPrimaryDarkColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, a theme entry that points to a colour resource is followed
        // to the final colour, which then sits in data.
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    public static void initStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
