/*
 * Decodes a Bitmap from an input stream through a 32 KB buffered wrapper and closes the stream
 * afterwards. It also forwards an image to the device gallery through MediaStore.
 */
package app.ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	public static final String LOG_TAG = "tb";

	public final DiagnosticLogger logger = new LoggerFactory().createLogger(LOG_TAG);

	public Bitmap decodeBitmap(InputStream inputStream) {
		if(inputStream == null) {
			return null;
		}

		BufferedInputStream in = new BufferedInputStream(inputStream, 32 * 1024);       // 32k buffer.
		in.mark(32*1024);

		// BitmapFactory returns null when the data cannot be decoded, and that null is returned
		// unchanged.
		Bitmap bitmap = BitmapFactory.decodeStream(in);

		// Close the stream now that it's decoded
		try {
			// Closing the buffered wrapper also closes the caller's stream; a failed close is only
			// logged, and the decoded bitmap is still returned.
			in.close();
		} catch (IOException e) {
			logger.warn("IOException while trying to close the input stream.");
		}

		return bitmap;
	}

	/**
	 * Wrapper for <tt>MediaStore.Images.Media.insertImage()</tt>
	 * 
	 * @see android.provider.MediaStore
	 */
	public String insertImageIntoGallery(Context context, Bitmap image, String title, String description) {
		// Returns whatever MediaStore reports for the inserted image, with no extra handling.
		return MediaStore.Images.Media.insertImage(context.getContentResolver(), image, title, description);
	}
}
