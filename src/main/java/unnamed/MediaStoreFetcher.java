/*
 * Loads thumbnail data for media-store image or video URIs as an InputStream for Glide. The static
 * factories build a ThumbnailStreamOpener from objects obtained through the Glide library and a
 * query that looks up the thumbnail row for the URI's id. loadData opens the stream through the
 * opener and hands it to the callback, and cleanup closes it afterwards. When the opener reports
 * an orientation other than -1, the stream is wrapped so that orientation travels with the data.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a thumbnail {@link InputStream} for a {@link Uri}
 * pointing to a media (image or a video) item stored in the {@link ContentResolver}.
 */
public class MediaStoreFetcher implements Fetcher<InputStream> {
  public final Uri uri;
  public final ThumbnailStreamOpener streamOpener;

  /**
   * Stays null until loadData opens a stream; cleanup closes whatever it holds.
   */
  public InputStream stream;

  public static MediaStoreFetcher create(Context context, Uri uri, ThumbnailQuery imageThumbnailQuery) {
    BitmapPool bitmapPool = com.bumptech.glide.a.d(context).f();
    ThumbnailStreamOpener streamOpener =
            new ThumbnailStreamOpener(
                    com.bumptech.glide.a.d(context).k().g(),
                    imageThumbnailQuery,
                    bitmapPool,
                    context.getContentResolver());

    return new MediaStoreFetcher(uri, streamOpener);
  }

  public static MediaStoreFetcher createForImage(Context context, Uri uri) {
    // The two factories differ only in the query, which selects the image or the video thumbnail
    // table.
    return create(context, uri, new ImageThumbnailQuery(context.getContentResolver()));
  }

  public static MediaStoreFetcher createForVideo(Context context, Uri uri) {
    return create(context, uri, new VideoThumbnailQuery(context.getContentResolver()));
  }

  public MediaStoreFetcher(Uri uri, ThumbnailStreamOpener streamOpener) {
    this.uri = uri;
    this.streamOpener = streamOpener;
  }

  @Override
  public void loadData(Priority priority, Fetcher.Callback<? super InputStream> callback) {
    // Only FileNotFoundException becomes onLoadFailed; a null stream from the opener is still
    // passed to onDataReady.
    try {
      stream = openStream();
      callback.onDataReady(stream);
    } catch (FileNotFoundException e) {
      // The debug message is written only when that tag is enabled at debug level, while the
      // failure is reported to the callback either way.
      if (Log.isLoggable(StringDecoder.decode("").intern(), Log.DEBUG)) {
        Log.d(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
      }
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    // Close errors are ignored and the field is not cleared, so a second cleanup tries to close
    // the same stream again.
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException ignored) {
        // Ignored
      }
    }
  }

  /**
   * Empty because the open is a single synchronous call inside loadData, leaving no pending work
   * to stop.
   */
  @Override
  public void cancel() {
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public DataSource getDataSource() {
    // LOCAL tells Glide the data was read from on-device storage rather than fetched remotely.
    return DataSource.LOCAL;
  }

  /**
   * Opens and returns the {@link InputStream} for the Uri, wrapped with its orientation
   * when one is known.
   */
  public final InputStream openStream() throws FileNotFoundException {
    InputStream input = streamOpener.open(uri);
    // -1 means no orientation; it stays -1 when the opener returned null, so the orientation
    // lookup is skipped for a missing stream.
    int orientation = -1;
    if (input != null) {
      orientation = streamOpener.getOrientation(uri);
    }

    // Example: an orientation of 90 yields an ExifOrientationStream around input, while -1 returns
    // input as is, possibly null.
    return (orientation != -1)
            ? new ExifOrientationStream(input, orientation) : input;
  }

  public static class ImageThumbnailQuery implements ThumbnailQuery {
    public final ContentResolver resolver;
    public static final String[] projection = {StringDecoder.decode("").intern()};

    public ImageThumbnailQuery(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public Cursor query(Uri uri) {
      // The URI's last path segment is used as the id and bound as the only selection argument; a
      // URI with no path segments gives null here.
      String imageId = uri.getLastPathSegment();
      return resolver.query(
              MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
              projection,
              StringDecoder.decode("").intern(),
              new String[] {imageId},
              null);
    }
  }

  public static class VideoThumbnailQuery implements ThumbnailQuery {
    public final ContentResolver resolver;
    public static final String[] projection = {StringDecoder.decode("").intern()};

    public VideoThumbnailQuery(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public Cursor query(Uri uri) {
      // Same lookup as the image query, but against the video thumbnail table.
      String videoId = uri.getLastPathSegment();
      return resolver.query(
              MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
              projection,
              StringDecoder.decode("").intern(),
              new String[] {videoId},
              null);
    }
  }
}
