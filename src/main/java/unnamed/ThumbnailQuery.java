package unnamed;

import android.database.Cursor;
import android.net.Uri;

/** Finds the thumbnail rows of a media item; the first column holds the thumbnail's file path. */
public interface ThumbnailQuery {

    Cursor query(Uri uri);
}
