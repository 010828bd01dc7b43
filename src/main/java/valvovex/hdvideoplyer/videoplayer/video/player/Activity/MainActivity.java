/*
 * Lists the device's videos grouped by folder and serves as the app's home screen. onCreate loads
 * saved preferences and asks the media scanner to rescan. Once storage permission is held,
 * videoFolders queries MediaStore, groups the rows by bucket name into ModelVideo entries and
 * hands them to a VideoFolderListAdapter in list or grid layout. The options menu switches layout,
 * sorts, refreshes and shares. Folder rows open a popup whose rename and delete paths change files
 * on disk, update MediaStore and refresh the adapter. Static fields and a shared SharedPreferences
 * editor hold settings that the static setters change.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import valvovex.hdvideoplyer.videoplayer.video.player.Model.ModelVideo;
import valvovex.hdvideoplyer.videoplayer.video.player.Model.VideosClass;
import valvovex.hdvideoplyer.videoplayer.video.player.R;
import valvovex.hdvideoplyer.videoplayer.video.player.Splashexit1.Activity.Splash2Activity;
import valvovex.hdvideoplyer.videoplayer.video.player.Splashexit1.Activity.SplashScreen;
import valvovex.hdvideoplyer.videoplayer.video.player.Util.ThemeUtils;
import valvovex.hdvideoplyer.videoplayer.video.player.Util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

/**
 * Preferences live in "MyPref": "type" holds the layout (1 list, 0 grid), "menu_item" is the grid
 * flag used for the menu icon, and "background_play" and "single_video" hold playback flags.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * When false, the next onCreate restarts the activity once and sets the flag back to true;
     * changeName clears it through setBooleanSet after a rename attempt.
     */
    private static boolean CHECKING_ACT = true;
    /**
     * Shared with the static setters and assigned in onCreate from the application context.
     */
    static SharedPreferences pref;
    //change color here......
    public static String mycolor = "#FFBEBEBE";
    /**
     * Parsed once when the class loads, so a later change to mycolor does not change COLOR.
     */
    public static int COLOR = Color.parseColor(mycolor);

    /**
     * Serve as the defaults when onCreate reads "background_play" and "single_video", and hold the
     * last values the static setters stored.
     */
    public static boolean CHECKBOX = false, SINGLE_VIDEO_CHECKED = false;
    private RecyclerView videoRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    public VideoFolderListAdapter videoFolderListAdapter;
    /**
     * Assigned only in onCreate, so setCheckBox and setSingleVideoCheck need an instance to have
     * been created first.
     */
    private static SharedPreferences.Editor editor;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager mLayoutManager;
    /**
     * Folder entries built by videoFolders; the sort menu items reorder this same list and then
     * notify the adapter.
     */
    private ArrayList<ModelVideo> videoList = new ArrayList<>();
    MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
    private boolean singlePlayVideo;

    private boolean isGridView;
    private String videoSize;
    private String videoDuration;
    /**
     * Cursor column indexes, refreshed on every videoFolders query.
     */
    private int columnResolutionVideo, columnDateVideo, columnDurationVideo;
    private boolean backgroundPlay;
    /**
     * Set by the lookup loop in videoFolders: true when the current row's bucket already has an
     * entry at position.
     */
    private boolean boolean_folder;

    /**
     * Keeps the flag in the static field and under "background_play"; commit writes it
     * synchronously before returning.
     */
    public static void setCheckBox(boolean b) {
        CHECKBOX = b;
        editor.putBoolean("background_play", CHECKBOX);
        editor.commit();
        System.out.println("dafnklajf== " + b);
    }

    public static void setSingleVideoCheck(boolean singlePlay) {
        SINGLE_VIDEO_CHECKED = singlePlay;
        editor.putBoolean("single_video", SINGLE_VIDEO_CHECKED);
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("hii", "setColorText: " + COLOR);
        Utils.context = this;
        setSupportActionBar(findViewById(R.id.toolbar));
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // menu_item only decides which layout icon the menu shows; the layout itself follows the
        // "type" key read in videoFolders.
        isGridView = pref.getBoolean("menu_item", false);
        editor.commit();
        backgroundPlay = pref.getBoolean("background_play", CHECKBOX);

        singlePlayVideo = pref.getBoolean("single_video", SINGLE_VIDEO_CHECKED);
        videoRecyclerView = findViewById(R.id.video_recyclerview);
        mainActivityLayout = findViewById(R.id.main_activity_layout);
        videoRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        // The two-column grid is used when the saved type is 0.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        videoRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_from_bottom));
        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));
        // After changeName has cleared the flag, this instance finishes and starts a fresh copy;
        // setting the flag back to true keeps the new instance from doing the same. The rest of
        // this onCreate still runs.
        if (!CHECKING_ACT) {
            refreshActivity();
            CHECKING_ACT = true;
        }

        // On KITKAT and later the scan broadcast carries no file Uri; older versions announce the
        // whole external storage as mounted, which starts a full rescan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            sendBroadcast(intent);
        } else {
            String path = String.valueOf(Environment.getExternalStorageDirectory());
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path));
            sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasCameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            int hasRecordPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO);
            int hasWritePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);


            // Permissions are requested when both storage permissions are denied; if either is
            // granted, folders load at once.
            if (((hasWritePermission != PackageManager.PERMISSION_GRANTED)
                    && (hasReadPermission != PackageManager.PERMISSION_GRANTED))) {
                // onRequestPermissionsResult does not check request code 123; it looks at the
                // granted state instead.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_SETTINGS,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 123);
            } else {
                videoFolders();
            }

        } else {
            videoFolders();
        }
    }

    /**
     * Rebuilds videoList from MediaStore. Each row becomes a VideosClass with path, resolution,
     * formatted duration, size and parent folder. It is appended to the ModelVideo whose folder
     * name equals the row's bucket name, or to a new ModelVideo when none matches. The list is
     * then reversed and attached to a new adapter for the saved layout type. Callers do not use
     * the returned list.
     */
    private ArrayList<ModelVideo> videoFolders() {
        // Clearing first keeps a repeated call, such as one after a permission result, from
        // doubling the folders.
        videoList.clear();
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.RESOLUTION, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DURATION};

        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        // getColumnIndexOrThrow throws if one of the projected columns is absent from the cursor.
        int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int columnIndexFolderName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        columnResolutionVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.RESOLUTION);
        columnDateVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN);
        columnDurationVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);

        // Index of the matching folder; it is only read when boolean_folder is true, and the
        // lookup loop sets both together.
        int position = 0;
        while (cursor.moveToNext()) {
            String absolutePathOfVideo = cursor.getString(columnIndexData);
            String resolution = cursor.getString(columnResolutionVideo);
            cursor.getString(columnDateVideo);

            // getFileSize reads the size on disk, so a row whose file no longer exists shows
            // "Unknown".
            File file = new File(absolutePathOfVideo);
            videoSize = getFileSize(file);
            videoDuration = cursor.getString(columnDurationVideo);

            // Reads the DURATION column again, as milliseconds, and formats it as hh:mm:ss.
            String duration = convertTime(cursor.getLong(columnDurationVideo));

            // Look for an already collected folder with the same bucket name
            for (int j = 0; j < videoList.size(); j++) {

                // Folders are matched by display name only, so two directories with the same name
                // in different places end up in one entry.
                if (videoList.get(j).getFolder().equals(cursor.getString(columnIndexFolderName))) {
                    boolean_folder = true;
                    position = j;
                    break;
                } else {
                    boolean_folder = false;
                }
            }

            // The folder's existing videos are copied into a new list, the new video is appended,
            // and the copy is set back on the folder.
            if (boolean_folder) {
                ArrayList<VideosClass> videosClassArrayList = new ArrayList<>();
                videosClassArrayList.addAll(videoList.get(position).getVideosClassArrayList());

                VideosClass videosClass = new VideosClass();
                videosClass.setPath(absolutePathOfVideo);

                videosClass.setResolution(resolution);
                videosClass.setDuration(duration);
                videosClass.setVideoSize(videoSize);
                videosClass.setFolderPath(file.getParent());

                videosClassArrayList.add(videosClass);
                videoList.get(position).setVideosClassArrayList(videosClassArrayList);
            } else {

                // First video of a bucket not seen yet: a new ModelVideo is created with a
                // one-item list.
                ArrayList<VideosClass> videosClassArrayList = new ArrayList<>();

                VideosClass videosClass = new VideosClass();
                videosClass.setPath(absolutePathOfVideo);

                videosClass.setResolution(resolution);
                videosClass.setDuration(duration);
                videosClass.setVideoSize(videoSize);
                videosClass.setFolderPath(file.getParent());

                videosClassArrayList.add(videosClass);

                ModelVideo modelVideo = new ModelVideo();
                modelVideo.setFolder(cursor.getString(columnIndexFolderName));
                modelVideo.setVideosClassArrayList(videosClassArrayList);
                videoList.add(modelVideo);
            }
        }
        cursor.close();

        // Folders were collected in the order their first video appeared in the cursor; reversing
        // puts the last-seen folder first.
        Collections.reverse(videoList);

        // 1 is the default and means list; 0 means grid. Any other stored value leaves the
        // previous adapter and layout manager in place.
        type = pref.getInt("type", 1);

        if (type == 1) {
            videoFolderListAdapter = new VideoFolderListAdapter(MainActivity.this, videoList, swipeRefreshLayout, type);
            videoRecyclerView.setLayoutManager(mLayoutManager);
            videoRecyclerView.setAdapter(videoFolderListAdapter);
            videoFolderListAdapter.setActivity(this);
        } else if (type == 0) {
            videoFolderListAdapter = new VideoFolderListAdapter(MainActivity.this, videoList, swipeRefreshLayout, type);
            videoRecyclerView.setLayoutManager(gridLayoutManager);
            videoRecyclerView.setAdapter(videoFolderListAdapter);
            videoFolderListAdapter.setActivity(this);
        }

        return videoList;
    }

    /**
     * Current layout type. It is 0 until videoFolders reads the preference, then the layout menu
     * item toggles it.
     */
    int type;

    /**
     * Treats the duration as an instant after the epoch in UTC and prints its time of day, e.g.
     * 3,723,000 ms gives 01:02:03. Hours wrap at 24, so 90,000,000 ms (25 h) prints 01:00:00.
     */
    private String convertTime(Long duration) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(duration);
        return String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /**
     * Picks the largest unit whose threshold the length reaches: 1024 bytes for KB, 1048576 for
     * MB, 1073741824 for GB. Anything that is not a regular file returns "Unknown".
     */
    private String getFileSize(File file) {

        if (!file.isFile()) {
            return "Unknown";
        }

        double bytes = file.length();
        double formatedBytes;
        // Below 1024 bytes the double is printed as is, so 500 bytes reads "500.0B".
        if (bytes < 1024) {
            return Double.toString(bytes) + "B";
        } else if (bytes >= 1024 && bytes < 1048576) {
            // Multiplying by 100 before rounding and dividing afterwards keeps two decimals, e.g.
            // 5,000,000 bytes is 4.768 MB, 476.8 rounds to 477 and gives "4.77MB"; 1536 bytes
            // gives "1.5KB".
            formatedBytes = Math.round(bytes / 1024 * 100);
            return String.valueOf(formatedBytes / 100) + "KB";
        } else if (bytes >= 1048576 && bytes < 1073741824) {
            formatedBytes = Math.round(bytes / 1048576 * 100);
            return String.valueOf(formatedBytes / 100) + "MB";
        } else {
            formatedBytes = Math.round(bytes / 1073741824 * 100);
            return String.valueOf(formatedBytes / 100) + "GB";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // The SearchView is the action view declared for menu_search in main_menu.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchItem(searchView);
        return true;
    }

    private LinearLayout mainActivityLayout;

    /**
     * Every text change runs the current adapter's filter on the new text. Submit does nothing
     * extra, and both callbacks return false so the SearchView keeps its default handling.
     */
    private void searchItem(SearchView item) {
        item.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                videoFolderListAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon shows the layout a tap would switch to: the list icon while in grid mode, the
        // grid icon in list mode.
        if (isGridView) {
            menu.findItem(R.id.list_layout).setIcon(R.mipmap.ic_list_view);
        } else {
            menu.findItem(R.id.list_layout).setIcon(R.mipmap.ic_grid_view);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.list_layout:
                // Each branch saves the new type and grid flag, reads the type back and builds a
                // fresh adapter over the same videoList with the matching layout manager, so the
                // screen changes without a new MediaStore query.
                if (type == 1) {
                    editor.putInt("type", 0);
                    isGridView = true;
                    editor.putBoolean("menu_item", isGridView);
                    editor.commit();
                    item.setIcon(R.mipmap.ic_list_view);
                    type = pref.getInt("type", 0);
                    videoFolderListAdapter = new VideoFolderListAdapter(getApplicationContext(), videoList, swipeRefreshLayout, type);
                    videoRecyclerView.setLayoutManager(gridLayoutManager);
                    videoRecyclerView.setAdapter(videoFolderListAdapter);
                    videoFolderListAdapter.setActivity(this);
                } else if (type == 0) {
                    isGridView = false;
                    editor.putBoolean("menu_item", isGridView);
                    editor.putInt("type", 1);
                    editor.commit();
                    item.setIcon(R.mipmap.ic_grid_view);
                    type = pref.getInt("type", 1);
                    videoFolderListAdapter = new VideoFolderListAdapter(getApplicationContext(), videoList, swipeRefreshLayout, type);

                    videoRecyclerView.setLayoutManager(mLayoutManager);
                    videoRecyclerView.setAdapter(videoFolderListAdapter);
                    videoFolderListAdapter.setActivity(this);
                }
                break;

            case R.id.menu_add_folder:
                Toast.makeText(this, "Add folder", Toast.LENGTH_SHORT).show();
                break;
            // Restarts the activity; the new instance queries MediaStore again in its onCreate.
            case R.id.menu_refresh:
                refreshActivity();
                break;
            case R.id.menu_sortby_asc:
                // Sorts A to Z by folder name, ignoring case by comparing the uppercased names.
                Collections.sort(videoList, new Comparator<ModelVideo>() {
                    @Override
                    public int compare(ModelVideo o1, ModelVideo o2) {
                        return o1.getFolder().toUpperCase().compareTo(o2.getFolder().toUpperCase());
                    }
                });
                videoFolderListAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_sortby_desc:
                // Reverses whatever order the list has now; right after the A-to-Z sort this gives
                // Z to A.
                Collections.reverse(videoList);
                videoFolderListAdapter.notifyDataSetChanged();
                break;

            case R.id.menu_shareapp:
                // Shares a plain-text message with a store listing link built from this app's
                // package name.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                share.putExtra(Intent.EXTRA_TEXT, "Enjoy FULL HD Video Player In this App \n" + shareBody);
                startActivity(Intent.createChooser(share, "Share"));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calling finish and then startActivity with the same intent replaces this instance with a new
     * one, which runs onCreate again.
     */
    public void refreshActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and grantResults are not read; the current permission state decides.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Folders load once a storage permission is granted; after a denial the list stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            videoFolders();
        }
    }

    /**
     * Passes the folder, its videos, the adapter and both playback flags to VideosListActivty
     * through its static setter before starting it, so the data is in place when the new screen
     * opens. SplashScreen.showAdmobInterstitial is called afterwards.
     */
    public void setVideos(ModelVideo modelVideo) {
        Intent intent = new Intent(MainActivity.this, VideosListActivty.class);
        VideosListActivty.setVideos(modelVideo, modelVideo.getVideosClassArrayList(), videoFolderListAdapter, backgroundPlay, singlePlayVideo);

        startActivity(intent);
        SplashScreen.showAdmobInterstitial();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * super finishes this activity as usual, and Splash2Activity is then started in its place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Splash2Activity.class));
    }

    /**
     * Passing false makes the next MainActivity onCreate restart itself once.
     */
    public static void setBooleanSet(boolean rename) {
        CHECKING_ACT = rename;
    }

    /**
     * The handler captures position and folderPath and routes the click to rename or delete.
     */
    public void popUpMenuDialog(View view, String folderPath, int position) {
        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.folder_list, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return handleContextItemSelected(item, position, folderPath);
            }
        });
        popupMenu.show();
    }

    private TextView folderPropertiBtn, folderDeletBtn;
    private boolean renamed;

    /**
     * Returns true for the two handled items so the popup treats the click as consumed; any other
     * id returns false.
     */
    public boolean handleContextItemSelected(MenuItem item, int position, String folderPath) {
        switch (item.getItemId()) {

            case R.id.folder_rename:
                renameFolder(folderPath);
                return true;

            case R.id.folder_delete:
                deleteFolder(folderPath, position, this);
                return true;

            default:
                return false;
        }
    }

    /**
     * Asks for confirmation, then removes each file directly inside videoPath from MediaStore and
     * from disk. Each subdirectory goes through deleteFolder again, which opens its own
     * confirmation dialog. The folder itself is left in place.
     */
    public void deleteFolder(final String videoPath, int position, Context context) {

        AlertDialog.Builder builderObj = new AlertDialog.Builder(MainActivity.this);
        builderObj.setMessage("Are you sure want to delete ?");
        builderObj.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    File folder = new File(videoPath);
                    // listFiles returns null for a path that is not a readable directory. The
                    // exception this causes, like any other here, is caught below and ends the
                    // loop without a message.
                    for (File file : folder.listFiles()) {
                        if (file.isFile()) {

                            ContentResolver contentResolver = context.getContentResolver();

                            String canonicalPath = file.getCanonicalPath();
                            Uri uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
                            // The MediaStore row is deleted by canonical path first. When that
                            // removes nothing and the absolute path differs, as with a symbolic
                            // link, the absolute path is tried.
                            int result = contentResolver.delete(uri, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{canonicalPath});
                            if (result == 0) {
                                final String absolutePath = file.getAbsolutePath();
                                if (!absolutePath.equals(canonicalPath)) {
                                    contentResolver.delete(uri, MediaStore.Video.Media.DATA + "=?", new String[]{absolutePath});
                                }
                            }
                            // Deletion falls back in steps: File.delete, then the canonical file,
                            // then Context.deleteFile, which only acts on a file with that name in
                            // the app's private files directory.
                            if (file.exists()) {
                                file.delete();
                                if (file.exists()) {
                                    try {
                                        file.getCanonicalFile().delete();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        context.deleteFile(file.getName());
                                    }
                                }
                            }
                        } else {
                            deleteFolder(file.getPath(), which, context);
                        }
                        // The adapter is refreshed after each entry, not once at the end.
                        videoFolderListAdapter.refresh();
                    }
                } catch (Exception e) {
                }
            }
        });

        builderObj.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builderObj.create();
        alert.show();
    }

    /**
     * Shows a Rename dialog whose EditText is prefilled with the folder's current name. Yes passes
     * the parent directory and both names to changeName; Cancel only dismisses.
     */
    private void renameFolder(String oldFilePath) {

        final File folder = new File(oldFilePath);
        final File fileDirectory = new File(folder.getParent());
        final String oldFileName = folder.getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        final EditText editText = new EditText(this);

        builder.setTitle("Rename");
        builder.setView(editText);
        editText.setText(oldFileName);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String newFileName = editText.getText().toString();
                System.out.println("jkfkjlasf== " + newFileName);
                changeName(fileDirectory, oldFileName, newFileName);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Never overwrites: an existing target only shows a toast. Otherwise the rename result is
     * stored in renamed and reported. setBooleanSet(false) then makes the next MainActivity
     * onCreate restart, whether or not the rename worked.
     */
    public void changeName(File fileDirectory, String oldFileName, String newFileName) {

        File oldFile = new File(fileDirectory, oldFileName);
        File newFile = new File(fileDirectory, newFileName);

        if (newFile.exists()) {
            Toast.makeText(this, "File all ready created...", Toast.LENGTH_SHORT).show();
        } else {
            renamed = renameVideoFile(getApplicationContext(), oldFile, newFile);
            if (renamed) {
                Toast.makeText(MainActivity.this, "File renamed...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.this, "File not renamed...", Toast.LENGTH_SHORT).show();
            }
            setBooleanSet(false);
        }
    }

    /**
     * After a successful File.renameTo, the old path is rescanned so the scanner can drop it,
     * addMedia clears and rescans the new path, and the adapter is refreshed. A failed rename
     * returns false and changes nothing else.
     */
    private boolean renameVideoFile(Context context, File oldFile, final File newFile) {

        boolean result = oldFile.renameTo(newFile);

        if (result) {
            removeMedia(context, oldFile);
            addMedia(context, newFile);
            videoFolderListAdapter.refresh();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Deletes any MediaStore row already holding the new path before asking the scanner to add the
     * file. If getCanonicalPath fails, the delete is skipped but the broadcast still goes out.
     */
    private void addMedia(Context context, File file) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    MediaStore.Audio.Media.DATA + "=?", new String[]{file.getCanonicalPath()});
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoFolderListAdapter.refresh();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
        } else {
            String path = String.valueOf(Environment.getExternalStorageDirectory());
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path));
            sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Broadcasts a scan for the old path, which no longer exists on disk; before KITKAT the whole
     * external storage is announced as mounted instead.
     */
    private void removeMedia(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            videoFolderListAdapter.refresh();
            sendBroadcast(intent);
        } else {

            String path = String.valueOf(Environment.getExternalStorageDirectory());
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path));
            sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }
}
