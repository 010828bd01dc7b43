package valvovex.hdvideoplyer.videoplayer.video.player.VideoDataView;

import android.content.Context;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

/**
 * The player base: its statics act on the video that is playing.
 */
public abstract class VideoViewPlayer extends Jzvd {

    public VideoViewPlayer(Context context) {
        super(context);
    }

    /**
     * Keeps the current video playing where goOnPlayOnPause would pause it; a paused one resumes.
     */
    public static void goOnPlayOnPlay() {
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd != null && jzvd.currentState == CURRENT_STATE_PAUSE) {
            jzvd.onStatePlaying();
            JZMediaManager.start();
        }
    }
}
