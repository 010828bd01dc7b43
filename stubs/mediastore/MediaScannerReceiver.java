/*
 * Rows are added only for files whose extension maps to a video/ MIME type, whereas Android's own
 * media scanner also indexes audio and image files; rows of any type whose files no longer exist
 * are deleted alike.
 */
package mediastore;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the phone's media scanner, which the host lacks. On ACTION_MEDIA_SCANNER_SCAN_FILE
 * with a file: URI it drops the rows at or under that path whose files are gone, and adds a row
 * for each video file at or under it that has none.
 */
public class MediaScannerReceiver extends BroadcastReceiver {

    static final Uri FILES = MediaStore.Files.getContentUri("external");

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && "file".equals(data.getScheme())) {
            scan(context.getContentResolver(), new File(data.getPath()));
        }
    }

    public static void scan(ContentResolver resolver, File file) {
        String path = file.getAbsolutePath();
        Set<String> known = new HashSet<>();
        Cursor cursor = resolver.query(FILES, new String[]{"_data"}, "_data = ? OR _data GLOB ?", new String[]{path, path + "/*"}, null);
        while (cursor.moveToNext()) {
            String row = cursor.getString(0);
            if (new File(row).exists()) {
                known.add(row);
            } else {
                resolver.delete(FILES, "_data = ?", new String[]{row});
            }
        }
        cursor.close();
        add(resolver, file, known);
    }

    private static void add(ContentResolver resolver, File file, Set<String> known) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(resolver, child, known);
            }
            return;
        }
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (!file.isFile() || known.contains(file.getAbsolutePath()) || type == null || !type.startsWith("video/")) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("datetaken", file.lastModified());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width != null && height != null) {
                values.put("resolution", width + "x" + height);
            }
        } catch (RuntimeException e) {
            // A file the retriever can't read gets a row without duration and resolution.
        }
        resolver.insert(FILES, values);
    }
}
