package valvovex.hdvideoplyer.videoplayer.video.player.Splashexit1.Activity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the interstitial ad service and the maker's more-apps server, which are not
 * rebuilt: it shows no ad, and it serves a fixed more-apps list (links, icon addresses, names)
 * as that server would. No entry has an icon address, so the launcher icon shows for each.
 */
public class SplashScreen {

    public static final ArrayList<String> appLinks = new ArrayList<>(Arrays.asList(
            "https://play.google.com/store/apps/details?id=com.example.notes",
            "https://play.google.com/store/apps/details?id=com.example.music",
            "https://play.google.com/store/apps/details?id=com.example.camera"));
    public static final ArrayList<String> appIcons = new ArrayList<>(Arrays.asList("", "", ""));
    public static final ArrayList<String> appNames = new ArrayList<>(Arrays.asList("Notes", "Music", "Camera"));

    public static void showAdmobInterstitial() {
    }
}
