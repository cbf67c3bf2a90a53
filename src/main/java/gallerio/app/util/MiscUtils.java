/*
 * Static helpers for closing streams quietly, toasts, e-mail checks, cutting a bitmap into a
 * circle, recompressing an image file as JPEG, deleting files and measuring a view on screen.
 * Failures are logged and reported by return value, never thrown; compressImageFile relies on
 * closeResource for its stream.
 */
package gallerio.app.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

public class MiscUtils {
	private final static String CLASS_NAME = MiscUtils.class.getName();

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void closeResource(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// Logged as a warning and swallowed, so calling this from a finally block cannot
				// hide an earlier exception.
				Logger.w(CLASS_NAME, "closeResource", "Failed to close " + c, e);
			}
		}
	}

	public static void showToastGravity(Context context, String text, int duration, int gravity) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public static void showNotImplemented(Context context, String what) {
		Toast.makeText(context, "尚未实现：" + what, Toast.LENGTH_SHORT).show();
	}

	public static boolean validEmailAddress(String email) {
		// Null is rejected first, because the matcher would throw on it.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Centre square of the bitmap, scaled to the circle's diameter and cut round. A null bitmap
	 * or a radius below 1 returns the bitmap as it is.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null || radius < 1) {
			return bitmap;
		}
		// Scales and centre-crops to a square of twice the radius; with radius 50, a 300x200
		// bitmap becomes 100x100.
		Bitmap square = ThumbnailUtils.extractThumbnail(bitmap, radius * 2, radius * 2);
		Bitmap output = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(radius, radius, radius, paint);
		// The circle is drawn first; with SRC_IN the next draw keeps source pixels only where the
		// circle is opaque, leaving the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(square, 0, 0, paint);
		return output;
	}

	/**
	 * Decodes srcPath and writes it to dstPath as JPEG of the given quality (0-100).
	 */
	public static boolean compressImageFile(String srcPath, String dstPath, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		// Checked before opening the destination, so no empty file is created for an undecodable
		// source.
		if (bitmap == null || dstPath == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dstPath);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			Logger.e(CLASS_NAME, "compressImageFile", "Failed to write " + dstPath, e);
			return false;
		} finally {
			// The stream is closed and the decoded bitmap recycled on every path, including when
			// compress returns false.
			closeResource(out);
			bitmap.recycle();
		}
	}

	/**
	 * A null path is ignored.
	 */
	public static void deleteFile(String path) {
		if (path != null) {
			// The boolean result is ignored, so a file that does not exist passes silently.
			new File(path).delete();
		}
	}

	public static Rect getLocationOnScreen(View v) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		// Rect takes left, top, right, bottom: a 100x50 view at (10, 20) gives (10, 20, 110, 70).
		return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
	}
}
