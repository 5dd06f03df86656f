/*
 * Downloads an image, stores it as a PNG under PushConfig.imageDir and hands the saved path back
 * through the action bean. onResult strips two substrings from the file name, creates the
 * directory if needed, decodes the bytes into a Bitmap and re-encodes it as PNG. Depending on
 * type, the path goes into the scheme or host field of the bean, which must be an ActionParams.
 * The callback then gets onSuccess with the bean or onFailed, and any exception goes to onError,
 * which also calls onFailed.
 */
package com.igexin.push.core.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.data.ActionParams;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageDownloadTask extends HttpRequest
{
	public static final int TYPE_ICON_LARGE = 2;
	public static final int TYPE_ICON_SMALL = 8;
	public static final int ACTION_DOWNLOAD_IMAGE = 65557;
	private static final String EMPTY_STRING = "";
	private BaseActionBean actionBean;
	private String fileName;
	private int type;
	private DownloadCallback callback;
	private String tag;

	public ImageDownloadTask(String url, String fileName, String tag, BaseActionBean actionBean, int type, DownloadCallback callback)
	{
		super(url);
		this.actionBean = actionBean;
		this.tag = tag;
		this.type = type;
		this.callback = callback;
		this.fileName = fileName;
		// Retries are switched off for this request.
		this.retryable = false;
	}

	/**
	 * Only types 2 and 8 store the path; any other type leaves the bean unchanged.
	 */
	private void setResultPath(String path)
	{

		int type = this.type;
		switch (type)
		{
			case TYPE_ICON_LARGE:
				((ActionParams)actionBean).scheme = path;
				break;

			case TYPE_ICON_SMALL:
				((ActionParams)actionBean).host = path;

		}

	}

	private static void getUrl()
	{

		File file = new File(PushConfig.imageDir);
		if (file.exists())
		{

			return;
		}
		else {

			file.mkdirs();

		}

	}

	@Override
	public final void onError(Exception error)
	{

		if (callback != null) {
			callback.onFailed();
		}

	}

	@Override
	public final void onResult(byte[] data)
	{

		success = false;

		try {
			// fileName is overwritten in place, so a second onResult strips from the already
			// stripped name.
			fileName = fileName.replace(StringDecoder._se_v1("").intern(), EMPTY_STRING).replace(StringDecoder._se_v1("").intern(), EMPTY_STRING);
			File dir = new File(PushConfig.imageDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String path = PushConfig.imageDir + fileName + StringDecoder._se_v1("").intern();
			// The stream is opened before decoding, so the file is created even when the bytes are
			// not a decodable image.
			FileOutputStream stream = new FileOutputStream(path);
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// Yields null when the bytes are not a decodable image; null data throws here and ends
			// up in onError.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				// Quality 100 has no effect for PNG, which is lossless.
				bitmap.compress(format, 100, stream);
				stream.close();
				bitmap.recycle();
				int type = this.type;
				// Type 2 fills scheme and type 8 fills host; the cast throws if the bean is not an
				// ActionParams, which also routes to onError.
				switch (type) {
					case TYPE_ICON_LARGE:
						((ActionParams)actionBean).scheme = path;
						break;

					case TYPE_ICON_SMALL:
						((ActionParams)actionBean).host = path;
				}

				success = true;
			} else {
				stream.close();
				success = false;
			}

			if (callback != null) {
				if (success) {
					callback.onSuccess(actionBean);
				}
				else {
					new Exception(StringDecoder._se_v1("").intern());
					callback.onFailed();
				}

			}
		} catch (Exception e) {
			// An exception thrown inside callback.onSuccess also lands here, so that callback can
			// receive onFailed after onSuccess.
			onError(e);
		}
	}

	@Override
	public final int getActionType()
	{

		// Returns the fixed code 65557, while the other request types shown here return 0.
		return ACTION_DOWNLOAD_IMAGE;
	}
}
