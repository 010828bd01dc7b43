package valvovex.hdvideoplyer.videoplayer.video.player.VideoDataView;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import valvovex.hdvideoplyer.videoplayer.video.player.Activity.VideosListActivty;
import valvovex.hdvideoplyer.videoplayer.video.player.Model.VideosClass;

import java.io.File;
import java.util.ArrayList;

/**
 * The standard player view of a video row. When a video ends it goes on with the next video of the
 * folder's list, unless single-video play is on or the list is at its end.
 */
public class VideoStanderd extends JzvdStd {

    private ArrayList<VideosClass> videos;
    private int position;
    private boolean singleVideoCheck;

    public VideoStanderd(Context context) {
        super(context);
    }

    public VideoStanderd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void sendNextVideoLink(VideosClass videosClass, ArrayList<VideosClass> videos, int position, boolean singleVideoCheck,
                                  File file, int index, Context context, VideosListActivty videosListActivty) {
        this.videos = videos;
        this.position = position;
        this.singleVideoCheck = singleVideoCheck;
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // The end of playback reaches the full-screen copy, so it gets the list too.
        if (JzvdMgr.getSecondFloor() instanceof VideoStanderd) {
            ((VideoStanderd) JzvdMgr.getSecondFloor()).sendNextVideoLink(null, videos, position, singleVideoCheck, null, position, null, null);
        }
    }

    @Override
    public void onAutoCompletion() {
        if (singleVideoCheck || videos == null || position + 1 >= videos.size()) {
            super.onAutoCompletion();
            return;
        }
        position++;
        String path = videos.get(position).getPath();
        changeUrl(path, new File(path).getName(), 0);
    }
}
