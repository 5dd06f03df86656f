/*
 * Looks up a media item's thumbnail path through the ThumbnailQuery, then either opens that file
 * as a stream or reads its EXIF orientation. Both public methods go through thumbnailFile, which
 * closes its cursor itself and turns a missing row, an empty path or a SecurityException into
 * null.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/** Opens the thumbnail file of a media item and reads its EXIF orientation. */
public class ThumbnailStreamOpener {
    public final List<?> parsers;
    public final ThumbnailQuery query;
    public final BitmapPool bitmapPool;
    public final ContentResolver contentResolver;

    public ThumbnailStreamOpener(List<?> parsers, ThumbnailQuery query, BitmapPool bitmapPool,
            ContentResolver contentResolver) {
        this.parsers = parsers;
        this.query = query;
        this.bitmapPool = bitmapPool;
        this.contentResolver = contentResolver;
    }

    /** The thumbnail's stream, or null when the item has no thumbnail file. */
    public InputStream open(Uri uri) throws FileNotFoundException {
        File file = thumbnailFile(uri);
        // A file that is gone, is a directory or is empty gives null rather than a stream that
        // would fail or yield no data.
        if (file == null || !file.isFile() || file.length() <= 0) {
            return null;
        }
        return contentResolver.openInputStream(Uri.fromFile(file));
    }

    /** The EXIF orientation of the thumbnail, or -1 when it can't be read. */
    public int getOrientation(Uri uri) {
        File file = thumbnailFile(uri);
        if (file == null) {
            return -1;
        }
        // try-with-resources closes the stream once ExifInterface has read it; any failure, such
        // as a missing or unreadable file, maps to -1, the same as an absent tag.
        try (InputStream in = contentResolver.openInputStream(Uri.fromFile(file))) {
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    private File thumbnailFile(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = query.query(uri);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first column of the first row is read; any later rows are ignored.
                String path = cursor.getString(0);
                return TextUtils.isEmpty(path) ? null : new File(path);
            }
            return null;
        } catch (SecurityException e) {
            return null;
        } finally {
            // Runs on every path, including the early returns and the caught SecurityException, so
            // the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
