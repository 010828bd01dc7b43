/*
 * Robolectric tests of a folder's video screen and its JZ player. Before each test, three
 * 3000-byte videos are created in "Trip" and given a playback length and metadata in Robolectric's
 * media shadows. The app is then launched and the folder opened. play() taps a row, supplies a
 * surface, waits until the media player has started on that path, and checks for full screen. The
 * tests then fire completion, focus, back and popup actions and check the player state, files, the
 * media store and intents. After each test, players are released and the shared statics are
 * cleared.
 */
package valvovex.hdvideoplyer.videoplayer.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import valvovex.hdvideoplyer.videoplayer.video.player.Activity.MainActivity;
import valvovex.hdvideoplyer.videoplayer.video.player.Activity.VideosListActivty;
import valvovex.hdvideoplyer.videoplayer.video.player.Model.VideosClass;
import valvovex.hdvideoplyer.videoplayer.video.player.VideoDataView.VideoViewPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    VideosListActivty screen;
    RecyclerView rows;

    @Before
    public void open() throws Exception {
        // JZ's media thread does not outlive a test: each test gets a new one.
        JZMediaManager.jzMediaManager = null;
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            String path = Host.file(dir.getRoot(), "Trip/" + name, 3000).getPath();
            // A 5000 ms playing length with no preparation delay, so prepare completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
            // 3725000 ms is 3725 s, or 1 h 2 min 5 s, which the rows show as "01:02:05".
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
            // Width and height together show as "1280x720".
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        }
        Host.start(dir.getRoot());
        reopen();
    }

    /** Starts the folder screen again and opens the folder, as a user would. */
    void reopen() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        ((RecyclerView) main.findViewById(R.id.video_recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        screen = Host.next(main, VideosListActivty.class);
        rows = screen.findViewById(R.id.video_list_rv);
    }

    @After
    public void release() {
        // Zeroed before the release, so the release is not skipped by the full-screen guard.
        Jzvd.CLICK_QUIT_FULLSCREEN_TIME = 0;
        VideoViewPlayer.releaseAllVideos();
        // The choices set by the tests live in statics on MainActivity and would otherwise carry
        // over into later tests.
        MainActivity.CHECKBOX = MainActivity.SINGLE_VIDEO_CHECKED = false;
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (VideosClass video : screen.videoListAdapter.modelVideoList) {
            // Reads the adapter's current list, so it follows search and sort.
            names.add(new File(video.getPath()).getName());
        }
        return names;
    }

    String path(int row) {
        return screen.videoListAdapter.modelVideoList.get(row).getPath();
    }

    static MediaPlayer player() {
        // The JZ media interface here is JZMediaSystem; its mediaPlayer field is the Android
        // player that Robolectric's shadow drives.
        return ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
    }

    static void awaitPlaying(String path) throws Exception {
        // The path check makes the test wait for this video, not one still playing from before;
        // for example, after a completion it waits for the next path.
        Host.await(() -> player() != null && shadowOf(player()).getState() == ShadowMediaPlayer.State.STARTED
                && path.equals(JZMediaManager.getCurrentUrl()));
        // Sends the render-start info event and then runs what it posts on the main looper.
        shadowOf(player()).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        Host.idle();
    }

    /** Taps a row; the surface that the host never makes is handed in. */
    void play(int row) throws Exception {
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        awaitPlaying(path(row));
        // A tapped row always opens in full screen.
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, JzvdMgr.getCurrentJzvd().currentScreen);
        // JZ ignores back and release within 300 ms of going full screen: let that time pass.
        Jzvd.CLICK_QUIT_FULLSCREEN_TIME = 0;
    }

    void popup(int row, int item) {
        // Opens the row's more button, which holds the popup.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.video_name_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Host.idle();
    }

    @Test
    public void showsTheFolderVideosWithTheirDetails() {
        assertEquals("Trip", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals(3, rows.getChildCount());
        assertEquals(new File(path(0)).getName(), Host.text(rows, 0, R.id.video_name_text));
        // 3000 / 1024 = 2.9297…, shown with two decimals as "2.93KB".
        assertEquals("2.93KB", Host.text(rows, 0, R.id.file_size_text));
        assertEquals("1280x720", Host.text(rows, 0, R.id.video_reso_text));
        assertEquals("01:02:05", Host.text(rows, 0, R.id.video_duration));
        assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void layoutToggleIsSaved() {
        shadowOf(screen).clickMenuItem(R.id.list_item_video);
        // This screen saves its layout under "MyPrefNew", apart from the folder screen's "MyPref".
        assertEquals(0, screen.getSharedPreferences("MyPrefNew", 0).getInt("type", 1));
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);
        // Lets the rows rebind in the grid layout, which uses its own name view.
        Host.idle();
        assertEquals(new File(path(0)).getName(), Host.text(rows, 0, R.id.video_name_text_grid));
        shadowOf(screen).clickMenuItem(R.id.list_item_video);
        assertEquals(1, screen.getSharedPreferences("MyPrefNew", 0).getInt("type", 0));
    }

    SearchView search() {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.video_menu_search).getActionView();
    }

    @Test
    public void searchFiltersByPathAndEmptyRestores() throws Exception {
        SearchView search = search();
        search.setQuery("b.mp4", false);
        // The query matches the path, and "b.mp4" is in only one path.
        Host.await(() -> names().equals(Arrays.asList("b.mp4")));
        search.setQuery("", false);
        Host.await(() -> names().size() == 3);
    }

    @Test
    public void sortsByPathReversesAndRefreshes() throws Exception {
        shadowOf(screen).clickMenuItem(R.id.video_menu_sortby_asc);
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), names());
        shadowOf(screen).clickMenuItem(R.id.video_menu_sortby_desc);
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), names());
        shadowOf(screen).clickMenuItem(R.id.video_menu_sortby_name);
        // All three videos share one folder, so sorting by name gives the same order as sorting by
        // path.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), names());
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container_video);
        // Set first, so the check below shows that the refresh clears it.
        swipe.setRefreshing(true);
        shadowOf(screen).clickMenuItem(R.id.video_menu_refresh);
        // The spinner is cleared only after delayed looper work, so one second of looper time is
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(swipe.isRefreshing());
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void rateOpensTheStoreSearch() {
        shadowOf(screen).clickMenuItem(R.id.video_rate);
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a store search for the publisher, not this app's page.
        assertEquals("market://search?q=pub:Sample Studio", rate.getDataString());
    }

    @Test
    public void tapPlaysFullScreenThenTheNextVideo() throws Exception {
        play(0);
        // VideoStanderd.onAutoCompletion moves on to position + 1 and plays it, in full screen.
        shadowOf(player()).invokeCompletionListener();
        Host.idle();
        awaitPlaying(path(1));
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, JzvdMgr.getCurrentJzvd().currentScreen);
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, JzvdMgr.getCurrentJzvd().currentState);
    }

    @Test
    public void singleVideoPlayAndTheLastVideoStopAtTheirEnd() throws Exception {
        play(2);
        // Row 2 is the last: 2 + 1 = 3 is not below the list size of 3, so playback stops and full
        // screen closes.
        shadowOf(player()).invokeCompletionListener();
        Host.idle();
        assertNull(JzvdMgr.getSecondFloor());
        // The choice is read when the list opens, so the folder is opened again after setting it.
        MainActivity.setSingleVideoCheck(true);
        reopen();
        play(0);
        shadowOf(player()).invokeCompletionListener();
        Host.idle();
        assertNull(JzvdMgr.getSecondFloor());
        // Nothing follows the first video; the inline player stays in its completed state.
        assertEquals(Jzvd.CURRENT_STATE_AUTO_COMPLETE, JzvdMgr.getFirstFloor().currentState);
    }

    @Test
    public void popupPlayPlaysFullScreen() throws Exception {
        popup(1, R.id.video_play);
        // The popup path also needs the surface to be handed in before playback starts.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        awaitPlaying(path(1));
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, JzvdMgr.getCurrentJzvd().currentScreen);
    }

    @Test
    public void popupDeleteRemovesTheFileTheMediaStoreRowAndTheListRow() {
        String deleted = path(0);
        popup(0, R.id.video_delete);
        // Cancel must leave the file on disk.
        FolderScreenTest.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(deleted).exists());
        popup(0, R.id.video_delete);
        FolderScreenTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(deleted).exists());
        assertEquals("Video delete successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, screen.videoListAdapter.getItemCount());
        assertFalse(screen.videoListAdapter.modelVideoList.stream().anyMatch(video -> video.getPath().equals(deleted)));
        // The media store row for the deleted path has to be gone as well.
        Cursor row = screen.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{deleted}, null);
        assertEquals(0, row.getCount());
        // Deleted while a search shows it, a video stays gone when the search is cleared.
        String second = path(0);
        search().setQuery(new File(second).getName(), false);
        // The search filters with a delay; this lets it finish before the popup is used.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        popup(0, R.id.video_delete);
        FolderScreenTest.answer(DialogInterface.BUTTON_POSITIVE);
        search().setQuery("", false);
        // One video is left of the three once two have been deleted.
        assertEquals(1, screen.videoListAdapter.getItemCount());
        assertFalse(names().contains(new File(second).getName()));
    }

    @Test
    public void popupInfoShowsTheProperties() {
        popup(0, R.id.video_info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(new File(path(0)).getName(), ((TextView) dialog.findViewById(R.id.property_file_name)).getText().toString());
        assertEquals(path(0), ((TextView) dialog.findViewById(R.id.property_info_text)).getText().toString());
        assertEquals("2.93KB", ((TextView) dialog.findViewById(R.id.property_size_text)).getText().toString());
        // The time depends on when the file was made, so only the pattern dd-dd-dddd, dd:dd:dd is
        // checked.
        assertTrue(((TextView) dialog.findViewById(R.id.property_time_text)).getText().toString().matches("\\d\\d-\\d\\d-\\d{4}, \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1280x720", ((TextView) dialog.findViewById(R.id.property_resol_text)).getText().toString());
        assertEquals("01:02:05", ((TextView) dialog.findViewById(R.id.property_duration_text)).getText().toString());
    }

    @Test
    public void popupShareSendsAFileProviderUri() {
        popup(0, R.id.video_shere);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name with ".provider" added.
        assertEquals("valvovex.hdvideoplyer.videoplayer.video.player.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(path(0)));
    }

    @Test
    public void popupRenameRenamesOnDiskAndRestartsTheFolderScreen() {
        File old = new File(path(0));
        popup(0, R.id.video_rename);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("new.mp4");
        FolderScreenTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("File renamed...", ShadowToast.getTextOfLatestToast());
        assertFalse(old.exists());
        assertTrue(new File(old.getParent(), "new.mp4").exists());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK makes the folder screen start fresh and leave no old screens behind.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backLeavesFullScreenThenClosesTheScreen() throws Exception {
        play(0);
        screen.onBackPressed();
        // The first back leaves full screen and keeps the screen open.
        assertNull(JzvdMgr.getSecondFloor());
        assertFalse(screen.isFinishing());
        // The first back set the guard time again; it has to be cleared before a second back
        // counts.
        Jzvd.CLICK_QUIT_FULLSCREEN_TIME = 0;
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // The second back closes the screen and releases the inline player too.
        assertNull(JzvdMgr.getFirstFloor());
    }

    @Test
    public void upArrowReleasesPlayersAndCloses() throws Exception {
        play(0);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // Up releases every player, not just the full-screen one.
        assertNull(JzvdMgr.getCurrentJzvd());
    }

    @Test
    public void losingFocusPausesUnlessBackgroundPlayIsOn() throws Exception {
        play(0);
        screen.onWindowFocusChanged(false);
        // Without background play, losing focus pauses the video.
        assertEquals(Jzvd.CURRENT_STATE_PAUSE, JzvdMgr.getCurrentJzvd().currentState);
        VideoViewPlayer.releaseAllVideos();
        // Saves background play, then clears the static so that opening the folder again reads the
        // saved value.
        MainActivity.setCheckBox(true);
        MainActivity.CHECKBOX = false;
        reopen();
        play(0);
        screen.onWindowFocusChanged(false);
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, JzvdMgr.getCurrentJzvd().currentState);
        // The user pauses by hand.
        JzvdMgr.getCurrentJzvd().startButton.performClick();
        assertEquals(Jzvd.CURRENT_STATE_PAUSE, JzvdMgr.getCurrentJzvd().currentState);
        screen.onWindowFocusChanged(false);
        // With background play on, losing focus even resumes a paused video, as
        // VideoViewPlayer.goOnPlayOnPlay does.
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, JzvdMgr.getCurrentJzvd().currentState);
        // Checks the Android player itself, not only JZ's state field.
        assertTrue(player().isPlaying());
    }
}
