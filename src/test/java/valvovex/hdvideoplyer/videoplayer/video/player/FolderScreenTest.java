/*
 * Robolectric tests of the folder list screen. Before each test, three video files go into two
 * folders under a temporary root, they are scanned into the media store, and the app is launched
 * with storage granted. Each test then drives menus, row popups, dialogs and taps, and checks
 * rows, preferences, files on disk and started intents. Helpers look up a folder's row by name,
 * fire a row's popup item, and press a dialog button and then run the work it posted. Activities
 * that a screen starts are built from its last started intent through Host.next.
 */
package valvovex.hdvideoplyer.videoplayer.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import valvovex.hdvideoplyer.videoplayer.video.player.Activity.MainActivity;
import valvovex.hdvideoplyer.videoplayer.video.player.Activity.VideosListActivty;
import valvovex.hdvideoplyer.videoplayer.video.player.Model.ModelVideo;
import valvovex.hdvideoplyer.videoplayer.video.player.Splashexit1.Activity.Splash2Activity;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {

    /**
     * JUnit deletes this temporary root after each test, so files renamed or deleted in one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    MainActivity main;
    RecyclerView rows;

    @Before
    public void start() throws Exception {
        // 500 bytes is below 1024, so the size reads "500.0B".
        Host.file(dir.getRoot(), "Camera/a.mp4", 500);
        // 1536 / 1024 = 1.5, so the size reads "1.5KB".
        Host.file(dir.getRoot(), "Camera/b.mp4", 1536);
        // 1572864 = 1.5 × 1024 × 1024, so the size reads "1.5MB"; this puts folder "alpha" at one
        // video and "Camera" at two.
        Host.file(dir.getRoot(), "alpha/c.mp4", 1572864);
        main = (MainActivity) Host.start(dir.getRoot());
        rows = main.findViewById(R.id.video_recyclerview);
    }

    @After
    public void reset() {
        // These are static flags on MainActivity. Tests that set them would otherwise leave them
        // set for the tests that run after them in the same JVM.
        MainActivity.CHECKBOX = MainActivity.SINGLE_VIDEO_CHECKED = false;
    }

    static List<String> folders(MainActivity activity) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's current list, so the result reflects any search filter or sort that
        // has been applied.
        for (ModelVideo folder : activity.videoFolderListAdapter.videoList) {
            names.add(folder.getFolder());
        }
        return names;
    }

    int row(String folder) {
        // Rows are found by folder name because the order comes from the media query, not from the
        // test. The result is -1 when the folder is not listed.
        return folders(main).indexOf(folder);
    }

    MenuItem menu(int id) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    void popup(int folderRow, int item) {
        // findViewHolderForAdapterPosition only finds rows that are laid out; both rows fit on the
        // screen here.
        rows.findViewHolderForAdapterPosition(folderRow).itemView.findViewById(R.id.folder_more_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly instead of tapping the shown menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Dialog buttons can post further work to the main looper; idling runs it before the
        // caller checks anything.
        Host.idle();
    }

    void renameCamera(String name) {
        popup(row("Camera"), R.id.folder_rename);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void listsOneRowPerBucketWithItsCount() {
        int camera = row("Camera");
        assertEquals("Camera", Host.text(rows, camera, R.id.folder_name));
        assertEquals("2 videos", Host.text(rows, camera, R.id.folder_size));
        // There are exactly two rows, at positions 0 and 1, so 1 - camera is the other folder: if
        // Camera is row 0, "alpha" is row 1.
        assertEquals("1 videos", Host.text(rows, 1 - camera, R.id.folder_size));
        // A fresh install shows the list layout, not the grid.
        assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(main.getColor(R.color.colorPrimaryDark), main.getWindow().getStatusBarColor());
    }

    @Test
    public void asksForPermissionsWhileStorageIsDeniedAndLoadsOnceGranted() {
        // Only storage is denied, so the test shows that storage alone holds back loading.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null adapter means the folder query never ran.
        assertNull(denied.videoFolderListAdapter);
        String[] asked = shadowOf(denied).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // A denial answer keeps the screen unloaded.
        denied.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(denied.videoFolderListAdapter);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once the permission really is granted, the same request answer loads both folders.
        denied.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, denied.videoFolderListAdapter.getItemCount());
    }

    @Test
    public void layoutToggleIsSavedAndSwapsTheIcon() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences pref = main.getSharedPreferences("MyPref", 0);
        main.onOptionsItemSelected(menu(R.id.list_layout));
        // The getInt default of 1 differs from the expected 0, so the check fails if the key was
        // never written: 0 means grid and 1 means list.
        assertEquals(0, pref.getInt("type", 1));
        assertTrue(pref.getBoolean("menu_item", false));
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);
        // After switching to the grid, the button shows the list icon, which offers the other
        // layout.
        assertEquals(R.mipmap.ic_list_view, shadowOf(menu(R.id.list_layout).getIcon()).getCreatedFromResId());
        main.onOptionsItemSelected(menu(R.id.list_layout));
        assertEquals(1, pref.getInt("type", 0));
        assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.mipmap.ic_grid_view, shadowOf(menu(R.id.list_layout).getIcon()).getCreatedFromResId());
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndEmptyRestores() throws Exception {
        SearchView search = (SearchView) menu(R.id.menu_search).getActionView();
        search.setQuery("CAM", false);
        // Filtering finishes off the main thread, so the test polls; "CAM" matches "Camera"
        // whatever the case, and does not match "alpha".
        Host.await(() -> folders(main).equals(Arrays.asList("Camera")));
        search.setQuery("", false);
        Host.await(() -> folders(main).size() == 2);
    }

    @Test
    public void sortsAtoZIgnoringCaseThenReverses() {
        shadowOf(main).clickMenuItem(R.id.menu_sortby_asc);
        // A case-sensitive order would put "Camera" first, since 'C' (67) sorts before 'a' (97),
        // so this order shows that case is ignored.
        assertEquals(Arrays.asList("alpha", "Camera"), folders(main));
        shadowOf(main).clickMenuItem(R.id.menu_sortby_desc);
        assertEquals(Arrays.asList("Camera", "alpha"), folders(main));
    }

    @Test
    public void refreshMenuAndSwipeRestartTheScreen() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        // Refresh finishes the screen and starts it again, rather than reloading in place.
        assertTrue(main.isFinishing());
        MainActivity again = Host.next(main, MainActivity.class);
        assertEquals(2, again.videoFolderListAdapter.getItemCount());
        // SwipeRefreshLayout keeps its listener in a private field; reflection reaches it so the
        // refresh can fire without a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(again.findViewById(R.id.swipe_container))).onRefresh();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addFolderToasts() {
        shadowOf(main).clickMenuItem(R.id.menu_add_folder);
        assertEquals("Add folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        shadowOf(main).clickMenuItem(R.id.menu_shareapp);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the store details query for the app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=valvovex.hdvideoplyer.videoplayer.video.player"));
    }

    @Test
    public void tapOpensTheFolderVideos() {
        rows.findViewHolderForAdapterPosition(row("alpha")).itemView.performClick();
        VideosListActivty screen = Host.next(main, VideosListActivty.class);
        assertEquals("alpha", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // "alpha" holds only c.mp4.
        assertEquals(1, screen.videoListAdapter.getItemCount());
        // Recreated in a new process, the screen has no folder and closes.
        VideosListActivty.setVideos(null, null, null, false, false);
        assertTrue(Robolectric.buildActivity(VideosListActivty.class).setup().get().isFinishing());
    }

    @Test
    public void renameFolderRenamesOnDiskAndTheReloadShowsIt() {
        renameCamera("Clips");
        assertEquals("File renamed...", ShadowToast.getTextOfLatestToast());
        // The whole directory is renamed, so the files inside it move along.
        assertTrue(new File(dir.getRoot(), "Clips/a.mp4").exists());
        assertFalse(new File(dir.getRoot(), "Camera").exists());
        // Lets delayed main-looper work run, including the restart that leads to the reload.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainActivity reloaded = Host.next(main, MainActivity.class);
        assertTrue(folders(reloaded).contains("Clips"));
        assertFalse(folders(reloaded).contains("Camera"));
    }

    @Test
    public void renameFolderToAnExistingNameRenamesNothing() {
        renameCamera("alpha");
        // The name already exists on disk, so nothing moves and only a toast appears.
        assertEquals("File all ready created...", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir.getRoot(), "Camera/a.mp4").exists());
    }

    @Test
    public void deleteFolderAfterConfirmingDeletesItsVideosAndRow() {
        popup(row("Camera"), R.id.folder_delete);
        // Cancel must leave the files in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(dir.getRoot(), "Camera/a.mp4").exists());
        popup(row("Camera"), R.id.folder_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir.getRoot(), "Camera/a.mp4").exists());
        assertFalse(new File(dir.getRoot(), "Camera/b.mp4").exists());
        Cursor left = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Only c.mp4 is left in the media store once both Camera rows are removed.
        assertEquals(1, left.getCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("alpha"), folders(Host.next(main, MainActivity.class)));
    }

    @Test
    public void backOpensTheExitScreenWithItsAppsAndLinks() {
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Splash2Activity exit = Host.next(main, Splash2Activity.class);
        // The exit screen's grid is the only child of the content frame.
        GridView grid = (GridView) ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0);
        // Three apps are listed, one cell each.
        assertEquals(3, grid.getChildCount());
        assertEquals("Notes", ((TextView) grid.getChildAt(0).findViewById(R.id.txtname)).getText());
        ImageView icon = grid.getChildAt(0).findViewById(R.id.imglogo);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Tapping position 1 must open the second link in the list.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.music", open.getDataString());
    }

    @Test
    public void setBooleanSetFalseRestartsTheNextStartOnce() throws Exception {
        // With the flag false, the next start finishes at once and starts itself again; the
        // restarted screen then stays open.
        MainActivity.setBooleanSet(false);
        MainActivity first = (MainActivity) Host.launch();
        assertTrue(first.isFinishing());
        assertFalse(Host.next(first, MainActivity.class).isFinishing());
    }

    @Test
    public void checkBoxChoicesAreSavedAndReadByTheNextStart() throws Exception {
        // The setters write the choices to preferences; clearing the statics afterwards proves
        // that the next start reads them back from storage.
        MainActivity.setCheckBox(true);
        MainActivity.setSingleVideoCheck(true);
        MainActivity.CHECKBOX = MainActivity.SINGLE_VIDEO_CHECKED = false;
        SharedPreferences pref = main.getSharedPreferences("MyPref", 0);
        assertTrue(pref.getBoolean("background_play", false));
        MainActivity next = (MainActivity) Host.launch();
        ((RecyclerView) next.findViewById(R.id.video_recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening a folder hands the saved single-video choice on to the video list's adapter.
        assertTrue(Host.next(next, VideosListActivty.class).videoListAdapter.singleVideoCheck);
    }

    @Test
    public void sizesAreFormattedInBinaryUnitsAndBucketsShareOneFolder() throws Exception {
        // A second folder named "Camera" under another parent, holding 10 bytes that show as
        // "10.0B".
        Host.file(dir.getRoot(), "elsewhere/Camera/d.mp4", 10);
        // A new scan is needed so the media store indexes the extra file before the next launch.
        Host.scan(dir.getRoot());
        MainActivity again = (MainActivity) Host.launch();
        List<String> sizes = new ArrayList<>();
        for (ModelVideo folder : again.videoFolderListAdapter.videoList) {
            folder.getVideosClassArrayList().forEach(video -> sizes.add(video.getVideoSize()));
        }
        // Still only two rows: both "Camera" directories land in one folder row.
        assertEquals(2, again.videoFolderListAdapter.getItemCount());
        // containsAll checks that each size text is present, without depending on row or video
        // order.
        assertTrue(sizes.containsAll(Arrays.asList("500.0B", "1.5KB", "1.5MB", "10.0B")));
    }
}
