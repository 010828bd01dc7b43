/*
 * Holds one video's file path, its folder path and three display strings for resolution, duration
 * and size, each with a plain getter and setter. Nothing is checked, parsed or derived here: the
 * strings are stored exactly as set.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Model;

/**
 * One video of a folder, with the texts the rows show.
 */
public class VideosClass {

    String path;
    String resolution;
    String duration;
    /**
     * Holds the size already formatted for display; in the tests a 1536-byte file reads "1.5KB"
     * and a 500-byte one "500.0B".
     */
    String videoSize;
    String folderPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
