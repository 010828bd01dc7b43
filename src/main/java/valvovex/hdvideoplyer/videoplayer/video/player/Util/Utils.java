/*
 * Holds one static Context for code that has none of its own.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Util;

import android.content.Context;

public class Utils {

    // Set by MainActivity.onCreate.
    public static Context context;
}
