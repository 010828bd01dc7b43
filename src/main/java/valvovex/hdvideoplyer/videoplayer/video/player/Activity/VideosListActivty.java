/*
 * Shows the videos held in a static ModelVideo as a vertical list or a two-column grid in a
 * RecyclerView, and runs per-video actions from a popup menu. A caller must first hand over the
 * folder data through the static setVideos; onCreate reads it, loads the saved layout choice from
 * the "MyPrefNew" preferences, and allVideos builds a VideoListAdapter for that layout. The
 * options menu filters, switches layout, refreshes, and sorts the shared list in place. Item
 * actions go from popUpMoreOption through handleContextItemSelected to delete, play, info, share
 * or rename. Leaving the screen releases players and notifies the folder adapter stored by
 * setVideos.
 */
package valvovex.hdvideoplyer.videoplayer.video.player.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import valvovex.hdvideoplyer.videoplayer.video.player.Adapter.VideoListAdapter;
import valvovex.hdvideoplyer.videoplayer.video.player.Model.ModelVideo;
import valvovex.hdvideoplyer.videoplayer.video.player.Model.VideosClass;
import valvovex.hdvideoplyer.videoplayer.video.player.R;
import valvovex.hdvideoplyer.videoplayer.video.player.Util.ThemeUtils;
import valvovex.hdvideoplyer.videoplayer.video.player.VideoDataView.VideoViewPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows the videos of one folder as a list or a grid (the choice is kept in
 * SharedPreferences) and offers play, rename, delete, share and info actions.
 **/

public class VideosListActivty extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefresh;
    public VideoListAdapter videoListAdapter;
    private RecyclerView videoRV;
    private GridLayoutManager gridLayoutManager;
    private SharedPreferences prefrence;
    private SharedPreferences.Editor editor;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Layout code mirrored from the "type" preference: 1 selects the linear layout and 0 the
     * two-column grid; the value is also passed to every VideoListAdapter built here.
     */
    int type;
    /**
     * Mirrors the "menu_item" preference and only picks the toolbar icon in onPrepareOptionsMenu;
     * it is kept in step with type when the layout is toggled.
     */
    private boolean isGridView;
    /**
     * These statics are filled by setVideos and are shared by every instance of this screen, so
     * they outlive any one activity.
     */
    private static VideoFolderListAdapter VIDEO_FOLDER_LIST_ADAPTER;
    private static boolean CHECKBOX, SINGLE_VIDEO_CHECKED;
    private LinearLayoutManager mLayoutManager;
    private static ModelVideo MODEL_VIDEO;
    private static ArrayList<VideosClass> VIDEO_CLASS_ARRAY_LIST;

    /**
     * Result of the most recent rename attempt, written by changeName.
     */
    private boolean renamed;
    /**
     * Set on the first back press; nothing here sets it back to false, so every later back press
     * leaves the screen.
     */
    public boolean doubleBackToExitPressedOnce = false;


    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MODEL_VIDEO comes only from setVideos(). When the system recreates this screen in a new
        // process it is null, and the screen closes back to the folder list.
        if (MODEL_VIDEO == null) {
            finish();
            return;
        }
        setContentView(R.layout.video_list_activty);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoRV = findViewById(R.id.video_list_rv);
        videoRV.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        swipeRefresh = findViewById(R.id.swipe_container_video);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        prefrence = getApplicationContext().getSharedPreferences("MyPrefNew", Context.MODE_PRIVATE);
        editor = prefrence.edit();
        // Defaults to false, which matches the list layout that a missing "type" preference also
        // selects.
        isGridView = prefrence.getBoolean("menu_item", false);
        editor.commit();
        videoRV.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_from_right));
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title is the folder name taken from the ModelVideo passed to setVideos.
        toolbar.setTitle(MODEL_VIDEO.getFolder());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));
        // Runs last, after the preferences, layout managers and swipe container it uses have been
        // set up.
        allVideos();
    }

    /**
     * Builds the adapter for the saved layout; "type" defaults to 1, so a first run shows a list,
     * and any stored value other than 0 or 1 leaves the RecyclerView without an adapter.
     */
    private void allVideos() {
        type = prefrence.getInt("type", 1);
        if (type == 1) {
            videoListAdapter = new VideoListAdapter(this, MODEL_VIDEO, swipeRefresh, type, SINGLE_VIDEO_CHECKED);
            videoRV.setLayoutManager(mLayoutManager);
            videoRV.setAdapter(videoListAdapter);
            videoListAdapter.setActivity(this);
        } else if (type == 0) {
            videoListAdapter = new VideoListAdapter(this, MODEL_VIDEO, swipeRefresh, type, SINGLE_VIDEO_CHECKED);
            videoRV.setLayoutManager(gridLayoutManager);
            videoRV.setAdapter(videoListAdapter);
            videoListAdapter.setActivity(this);
        }
        // Added once per onCreate; the layout toggle swaps adapters without calling this method
        // again, so only one listener is ever attached. Each row is handed to VideoViewPlayer as
        // it attaches and detaches, keyed by its R.id.videoplayer view.
        videoRV.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                VideoViewPlayer.onChildViewAttachedToWindow(view, R.id.videoplayer);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoViewPlayer.onChildViewDetachedFromWindow(view);
            }
        });
    }

    /**
     * Must be called before this activity starts. It stores references, not copies, so the sorts
     * below reorder the same list the caller holds.
     */
    public static void setVideos(ModelVideo modelVideo, ArrayList<VideosClass> videosClassArrayList, VideoFolderListAdapter videoFolderListAdapter, boolean checkbox,
                          boolean singleVideoChecked) {
        MODEL_VIDEO = modelVideo;
        VIDEO_CLASS_ARRAY_LIST = videosClassArrayList;
        VIDEO_FOLDER_LIST_ADAPTER = videoFolderListAdapter;
        CHECKBOX = checkbox;
        SINGLE_VIDEO_CHECKED = singleVideoChecked;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.video_menu_search);
        // The search view comes from the action view declared for the search item in
        // R.menu.video_menu.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchItem(searchView);
        return true;
    }

    @SuppressLint("DefaultLocale")
    private void searchItem(SearchView searchView) {
        // The listener reads the videoListAdapter field at each keystroke, so after a layout
        // toggle it filters the new adapter. Submit does nothing, so only live typing filters.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                videoListAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon shows the layout a tap will switch to: the list icon while in grid mode, the
        // grid icon while in list mode.
        if (isGridView) {
            menu.findItem(R.id.list_item_video).setIcon(R.mipmap.ic_list_view);
        } else {
            menu.findItem(R.id.list_item_video).setIcon(R.mipmap.ic_grid_view);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Players are released and the folder list is redrawn before finishing, the same steps as
        // the second back press.
        if (id == android.R.id.home) {
            VideoViewPlayer.releaseAllVideos();
            VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
            finish();
        } else if (id == R.id.list_item_video) {
            // Writes the new layout to preferences, commits, then reads it back into type. From
            // the list (type 1) it stores 0, reads 0 and shows the grid; from the grid (0) it
            // stores 1 and shows the list.
            if (type == 1) {
                editor.putInt("type", 0);
                isGridView = true;
                editor.putBoolean("menu_item", isGridView);
                editor.commit();
                item.setIcon(R.mipmap.ic_list_view);
                type = prefrence.getInt("type", 0);
                // A new adapter replaces the old one, and setActivity(this) lets it call back into
                // this screen for popup actions.
                videoListAdapter = new VideoListAdapter(getApplicationContext(), MODEL_VIDEO, swipeRefresh, type, SINGLE_VIDEO_CHECKED);
                videoRV.setLayoutManager(gridLayoutManager);
                videoRV.setAdapter(videoListAdapter);
                videoListAdapter.setActivity(this);
            } else {
                if (type == 0) {
                    isGridView = false;
                    editor.putBoolean("menu_item", isGridView);
                    editor.putInt("type", 1);
                    editor.commit();
                    item.setIcon(R.mipmap.ic_grid_view);
                    type = prefrence.getInt("type", 1);
                    videoListAdapter = new VideoListAdapter(getApplicationContext(), MODEL_VIDEO, swipeRefresh, type, SINGLE_VIDEO_CHECKED);
                    videoRV.setLayoutManager(mLayoutManager);
                    videoRV.setAdapter(videoListAdapter);
                    videoListAdapter.setActivity(this);
                }
            }
        } else if (id == R.id.video_menu_refresh) {
            videoListAdapter.refresh();
        } else {
            switch (id) {
                case R.id.video_menu_sortby_asc:
                    // Ascending order compares whole paths upper-cased, so "/a/b.mp4" sorts before
                    // "/a/C.mp4".
                    Collections.sort(MODEL_VIDEO.getVideosClassArrayList(), new Comparator<VideosClass>() {
                        @Override
                        public int compare(VideosClass o1, VideosClass o2) {
                            return o1.getPath().toUpperCase().compareTo(o2.getPath().toUpperCase());
                        }
                    });
                    videoListAdapter.notifyDataSetChanged();
                    break;
                case R.id.video_menu_sortby_desc:
                    // Only reverses the current order. It gives descending order after an
                    // ascending sort, reverse name order after a name sort, and a second tap
                    // restores the previous order.
                    Collections.reverse(MODEL_VIDEO.getVideosClassArrayList());
                    videoListAdapter.notifyDataSetChanged();
                    break;
                case R.id.video_menu_sortby_name:
                    // Compares only the first character of each file name, ignoring case.
                    // Collections.sort is stable, so entries with the same first character keep
                    // their earlier relative order.
                    Collections.sort(MODEL_VIDEO.getVideosClassArrayList(), new Comparator<VideosClass>() {
                        @Override
                        public int compare(VideosClass o1, VideosClass o2) {
                            // Example: "apple.mp4" and "Avatar.mp4" both compare as "A", so they
                            // stay in the order they already had.
                            return String.valueOf(new File(o1.getPath()).getName().charAt(0)).toUpperCase().
                                    compareTo(String.valueOf(new File(o2.getPath()).getName().charAt(0)).toUpperCase());
                        }
                    });
                    videoListAdapter.notifyDataSetChanged();
                    break;
                case R.id.video_rate:
                    // The store search is opened with no history and as a separate document and
                    // task, so it does not stack on top of this screen.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio"));
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(i);
                    break;
            }
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    // used videos delete opetion.

    public void deleteVideo(final File file, final int position) {
        // After the user confirms, the MediaStore row whose DATA column equals the file's absolute
        // path is looked up, and the row is deleted through its _ID content URI.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideosListActivty.this);
        alertDialog.setMessage("Are you sure want to delete ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] projection = {MediaStore.Video.Media._ID};
                String selection = MediaStore.Video.Media.DATA + " = ?";
                String[] selectionArgs = new String[]{file.getAbsolutePath()};
                Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = getContentResolver();
                Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
                // When no row matches the path, nothing is deleted, no row is removed from the
                // list and no message is shown.
                if (c.moveToFirst()) {
                    long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    contentResolver.delete(deleteUri, null, null);
                    // Position must still be this video's index in the adapter, or another row
                    // would be removed.
                    videoListAdapter.removeItem(position);
                    Toast.makeText(VideosListActivty.this, "Video delete successfully", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                c.close();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.create().show();
    }

    // used property  opetion.
    @SuppressLint("SetTextI18n")
    public void propertVideo(File file, VideosClass videosClass) {
        // The dialog uses file for name, path and modified time, while size, resolution and
        // duration are taken as ready-made strings from videosClass.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideosListActivty.this);
        View view = LayoutInflater.from(VideosListActivty.this).inflate(R.layout.property_dialog_activity, null);
        TextView property_info_text = view.findViewById(R.id.property_info_text);
        TextView property_size_text = view.findViewById(R.id.property_size_text);
        TextView property_time_text = view.findViewById(R.id.property_time_text);
        TextView property_resol_text = view.findViewById(R.id.property_resol_text);
        TextView property_duration_text = view.findViewById(R.id.property_duration_text);
        TextView property_file_name = view.findViewById(R.id.property_file_name);

        property_file_name.setText(file.getName());
        property_info_text.setText(file.getPath());
        property_size_text.setText(videosClass.getVideoSize());
        // File.lastModified returns 0 for a file that no longer exists, which formats as the start
        // of the epoch in the device's time zone.
        property_time_text.setText(time(file.lastModified()));
        property_resol_text.setText(videosClass.getResolution());
        property_duration_text.setText(videosClass.getDuration());
        alertDialog.setView(view);
        // The empty listener still gives an "Okay" button, which closes the dialog when pressed.
        alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.create().show();
    }

    /**
     * Formats milliseconds as day-month-year and 24-hour time, using the device's default time
     * zone and locale.
     */
    private String time(long lastModified) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastModified);
        return dateFormat.format(calendar.getTime());
    }

    // used video share file methods.
    public void shareVideo(File file) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");
        // FileProvider.getUriForFile needs a provider registered under this authority whose paths
        // cover the file; otherwise it throws IllegalArgumentException.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                "valvovex.hdvideoplyer.videoplayer.video.player.provider", file));
        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(sharingIntent, "Share Video"));
    }

    @Override
    public void onBackPressed() {
        // The second press releases all players and redraws the folder list before the default
        // back handling closes the screen.
        if (doubleBackToExitPressedOnce) {
            VideoViewPlayer.releaseAllVideos();
            VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        // The first press goes to VideoViewPlayer instead of leaving the screen.
        VideoViewPlayer.backPress();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On losing focus, the static CHECKBOX flag chooses between pausing and continuing
        // playback.
        if (!hasFocus) {
            if (!CHECKBOX){
                VideoViewPlayer.goOnPlayOnPause();
            }else {
                VideoViewPlayer.goOnPlayOnPlay();
            }
        }
    }

    // popup menu method set here...

    public void popUpMoreOption(View view, File file, VideosClass videosClass, int position, final VideoListAdapter.ItemHolder holder, ArrayList<VideosClass> videosClassArrayList, boolean checkbox) {
        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.video_list, popupMenu.getMenu());
        // With a null videosClass no listener is set and the popup is never shown.
        if (videosClass != null) {
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // The listener captures this row's file, position, holder and list, so the
                    // chosen action applies to the row that opened the popup.
                    return handleContextItemSelected(item, position, file, videosClass, holder,videosClassArrayList,checkbox);
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Returns true for the five handled ids so the popup treats the click as consumed; any other
     * id returns false.
     */
    public boolean handleContextItemSelected(MenuItem item, int position, File file, VideosClass videosClass, VideoListAdapter.ItemHolder holder, ArrayList<VideosClass> videosClassArrayList, boolean checkbox) {
        switch (item.getItemId()) {
            case R.id.video_delete:
                deleteVideo(file, position);
                return true;
            case R.id.video_play:
                playFile(holder, videosClass, file, position,videosClassArrayList,checkbox);
                return true;
            case R.id.video_info:
                propertVideo(file, videosClass);
                return true;
            case R.id.video_shere:
                shareVideo(file);
                return true;
            case R.id.video_rename:
                renameFile(file);
                return true;
            default:
                return false;
        }
    }

    private void playFile(VideoListAdapter.ItemHolder holder, VideosClass videosClass, File file, int position, ArrayList<VideosClass> videosClassArrayList, boolean checkbox) {
        // The adapter's openVideo takes the list before the position, unlike this method's own
        // parameter order.
        videoListAdapter.openVideo(holder, videosClass, file,videosClassArrayList,position,checkbox);
    }

    // used rename file methods.
    private void renameFile(File file) {
        System.out.println("4 :"+file.getParent());
        System.out.println("5 :"+file.getName());
        // Parent directory and old name are taken now and captured by the dialog, so the later
        // rename uses them even if file changes.
        final File parentDir = new File(file.getParent());
        final String name = file.getName();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideosListActivty.this);
        final EditText editText = new EditText(this);
        alertDialog.setTitle("Rename");
        alertDialog.setView(editText);
        // The field starts with the full current name including its extension, so the user edits
        // the whole name.
        editText.setText(name);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed text is read when "Yes" is pressed, not when the dialog opens.
                changeName(parentDir, name, editText.getText().toString());
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Both files are built in the same directory, so this only renames and never moves between
     * folders. A name equal to the old one already exists and ends with the "already created"
     * message, without renaming or relaunching.
     */
    public void changeName(File parentDir, String oldName, String newName) {
        File from = new File(parentDir, oldName);
        File to = new File(parentDir, newName);
        if (to.exists()) {
            Toast.makeText(this, "File all ready created...", Toast.LENGTH_SHORT).show();
        } else {
            // The result is shown as a message, but the screen is relaunched whether the rename
            // worked or not.
            renamed = renameVideoFile(getApplicationContext(), from, to);
            if (renamed) {
                Toast.makeText(this, "File renamed...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "File not renamed...", Toast.LENGTH_SHORT).show();
            }
            // Restarts MainActivity with CLEAR_TOP and CLEAR_TASK after calling
            // MainActivity.setBooleanSet(false), so the main screen opens again after any rename
            // attempt.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MainActivity.setBooleanSet(false);
            startActivity(intent);
        }
    }

    /**
     * File.renameTo reports failure with false instead of an exception. On success the media
     * entries are updated and both adapters are told to reload.
     */
    private boolean renameVideoFile(Context context, File from, File to) {
        if (from.renameTo(to)) {
            // The old path must go before the new one is scanned, so the media store is not left
            // with two entries for one video.
            removeMedia(context, from);// Delete old entry
            addMedia(context, to);// Add new entry
            videoListAdapter.refresh();
            VIDEO_FOLDER_LIST_ADAPTER.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    private void addMedia(Context context, File file) {
        // Any existing row for the target path is deleted first, so the scan below inserts a fresh
        // entry for it.
        context.getContentResolver()
                .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        // The broadcast below is sent after this refresh and the scan runs later, so the refreshed
        // list may not show the new entry yet.
        videoListAdapter.refresh();
        // On KITKAT and later only this one file is scanned. Earlier versions send
        // ACTION_MEDIA_MOUNTED for the whole external storage directory and show a message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
        } else {
            String relPath = String.valueOf(Environment.getExternalStorageDirectory());
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + relPath)));
            Toast.makeText(getApplicationContext(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }

    private void removeMedia(Context context, File from) {
        // The scanner is pointed at the old path, which holds no file after a successful renameTo.
        // The older-version branch rescans all external storage, as in addMedia.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(from);
            intent.setData(uri);
            videoListAdapter.refresh();
            sendBroadcast(intent);
        } else {
            String relPath = String.valueOf(Environment.getExternalStorageDirectory());
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + relPath)));
            Toast.makeText(getApplicationContext(), "Media Scanner Triggered...", Toast.LENGTH_SHORT).show();
        }
    }
}
