/*
 * Holds a folder name and the videos in it. VideoListAdapter takes the list reference from here
 * and changes it directly, so removals made there show up in this object.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Model;

import java.util.ArrayList;

public class ModelVideo {

    String folder;
    ArrayList<VideosClass> videosClassArrayList;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public ArrayList<VideosClass> getVideosClassArrayList() {
        return videosClassArrayList;
    }

    public void setVideosClassArrayList(ArrayList<VideosClass> videosClassArrayList) {
        this.videosClassArrayList = videosClassArrayList;
    }
}
