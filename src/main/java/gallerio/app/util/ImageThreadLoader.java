package gallerio.app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Queues image requests and loads them one at a time on a background thread. Results go into a
 * soft-reference cache and are handed to listeners through the handler.
 */
public class ImageThreadLoader {
	public interface ImageLoadedListener {
		public void imageLoaded(Bitmap imageBitmap);
	}
	
	private static final String CLASS_NAME = "ImageThreadLoader";
	/**
	 * Synchronized: the worker puts into it while the loading thread reads and removes.
	 */
	private final Map<String, SoftReference<Bitmap>> Cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	Context context = null;
	private final ArrayList<QueueItem> Queue = new ArrayList<QueueItem>();
	/**
	 * Bound to the looper of the thread that constructs the loader, so listeners run on that
	 * thread. The constructing thread must have a looper.
	 */
	private final Handler handler = new Handler();
	private QueueRunner runner = new QueueRunner();
	/**
	 * -1 decodes URL images at full size unless the request carries its own size.
	 */
	private int bmWidth = -1;
	private int bmHeight = -1;
	/**
	 * A terminated thread cannot be restarted, so the load methods wrap the same runner in a new
	 * thread.
	 */
	private Thread thread = new Thread(runner);
	/**
	 * Guarded by Queue: set when a load starts or finds a worker, cleared by the worker when it
	 * finds the queue empty, so a request queued while that worker ends starts a new thread.
	 */
	private boolean running = false;
	
	public void setBitmapSize(int width, int height) {
		this.bmWidth = width;
		this.bmHeight = height;
	}
	
	/**
	 * Drops pending requests and recycles every still-reachable cached bitmap. Bitmaps already
	 * handed to listeners become unusable too.
	 */
	public void recycle() {
		try {
			Logger.d(CLASS_NAME, "recycle", "Started recycle images");
			
			synchronized(Queue) {
				Queue.clear();
				
				// Iterating a synchronized map needs its lock, or the worker's put breaks the loop.
				synchronized(Cache) {
					for (SoftReference<Bitmap> ref : Cache.values()) {
						if (ref != null) {
							Bitmap bmp = ref.get();
							
							if (bmp != null) {
								bmp.recycle();
							}
						}
					}
				
					Cache.clear();
				}
			}
			Logger.d(CLASS_NAME, "recycle", "Finished recycle images");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the cached thumbnail, or queues it for loading and returns null.
	 * The listener receives the bitmap once it has been loaded.
	 */
	public Bitmap loadImageThumbnail(Context context, Uri uri, int width, int height, ImageLoadedListener imageLoadedListener) throws MalformedURLException {
		// Kept for the background thread's content resolver lookups. The latest caller's context
		// replaces the previous one.
		this.context = context;
		
		// The size becomes an extra path segment, so the same image at 100x80 is cached as
		// ".../100_80", separately from other sizes.
		Uri thumbnailUri = Uri.withAppendedPath(uri, String.valueOf(width) + "_" + String.valueOf(height));
		
		String cacheKey = thumbnailUri.toString();
		
		if (Cache.containsKey(cacheKey)) {
			SoftReference<Bitmap> ref = Cache.get(cacheKey);

			if (ref != null) {
				Bitmap bitmap = ref.get();

				if (bitmap != null)
					return bitmap;
				else
					Cache.remove(cacheKey); // clean up the cache
			}
		}

		QueueItem item = new QueueItem();
		
		item.url = thumbnailUri;
		item.listener = imageLoadedListener;
		
		item.thumbnail = new Thumbnail(uri, width, height);
		
		synchronized(Queue) {
			Queue.add(item);
		
			// A running worker picks the item up from the queue. A new or finished thread, or one
			// whose worker found the queue empty, is replaced by a started one here.
			if (thread.getState() == Thread.State.NEW)
				thread.start();
			else if (thread.getState() == Thread.State.TERMINATED || !running) {
				thread = new Thread(runner);
				thread.start();
			}
			running = true;
		}
		
		return null;
	}

	public Bitmap loadImage(String url, ImageLoadedListener imageLoadedCallback) throws MalformedURLException {
		return loadImage(url, -1, -1, imageLoadedCallback);
	}
	
	/**
	 * Returns the cached image, or queues it for loading and returns null.
	 * The listener receives the bitmap once it has been loaded.
	 */
	public Bitmap loadImage(String url, int width, int height, ImageLoadedListener imageLoadedCallback) throws MalformedURLException {
		// The key is the URL alone, without width and height. A URL cached at one size is returned
		// as is for any later size.
		if (Cache.containsKey(url)) {
			SoftReference<Bitmap> ref = Cache.get(url);

			if (ref != null) {
				Bitmap bitmap = ref.get();

				if (bitmap != null)
					return bitmap;
				else
					Cache.remove(url); // clean up the cache
			}
		}

		QueueItem item = new QueueItem();
		
		// A malformed url throws here, before anything is queued.
		item.url = new URL(url);
		item.listener = imageLoadedCallback;
		item.width = width;
		item.height = height;
		
		synchronized(Queue) {
			Queue.add(item);
		
			if (thread.getState() == Thread.State.NEW)
				thread.start();
			else if (thread.getState() == Thread.State.TERMINATED || !running) {
				thread = new Thread(runner);
				thread.start();
			}
			running = true;
		}
		
		return null;
	}

	public void loadImage(String resourceId) {
		Logger.enter(CLASS_NAME, "loadImage", resourceId);
	}

	private static Bitmap readBitmap(final URL url, final int width, final int height) {
		InputStream is = null;
		BufferedInputStream bis = null;
		Bitmap bmp = null;
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(true);

			// Uses the stream when getContent yields one. Otherwise it reads the connection's
			// input stream directly.
			Object response = conn.getContent();

			if (response != null && response instanceof InputStream)
				is = (InputStream) response;
			else {
				conn.connect();
				is = conn.getInputStream();
			}

			bis = new BufferedInputStream(is);

			// Sampling needs both sides positive. The -1 defaults decode at full size.
			if (width > 0 && height > 0) {
				Logger.d(CLASS_NAME, "readBitmap", "getContent (sampled): " + is.toString());
				bmp = decodeSampledBitmap(bis, width, height);
			}
			else {
				Logger.d(CLASS_NAME, "readBitmap", "getContent: " + is.toString());
				bmp = BitmapFactory.decodeStream(bis);
			}
		}
		catch (MalformedURLException e) {
			Logger.e(CLASS_NAME, "readBitmap", "Bad ad URL", e);
		}
		catch (IOException e) {
			Logger.e(CLASS_NAME, "readBitmap", "Could not get remote image " + url.toString(), e);
		}
		finally {
			try {
				if (is != null)
					is.close();
				if (bis != null)
					bis.close();
			}
			catch (IOException ioe) {
				Logger.w(CLASS_NAME, "readBitmap", "Error closing stream.");
			}

			if (conn != null)
				conn.disconnect();
		}

		return bmp;
	}
	
	/**
	 * The whole stream is buffered because decoding runs twice, once for bounds and once for
	 * pixels, and the stream cannot be rewound.
	 */
	private static Bitmap decodeSampledBitmap(BufferedInputStream bis, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8096];
			
			while (true) {
				int len = bis.read(buffer);
				if (len == -1) break;
				baos.write(buffer, 0, len);
			}
			
			baos.flush();
			byte[] data = baos.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
							
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					
				}
			}
		}
		
		return bitmap;
	}
	
	private static int calculateInSampleSize(BitmapFactory.Options options,
	        int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    // For example, 4000x3000 requested at 1000x750 gives halves of 2000x1500. The factor rises
	    // to 2, then stops because 2000/2 is not above 1000. The decoded size is 2000x1500, never
	    // smaller than requested.
	    if (height > reqHeight || width > reqWidth) {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Largest power of two that keeps both sides larger than requested
	        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}
	
	/**
	 * Any failure returns null, so nothing is cached or delivered.
	 */
	private Bitmap readBitmap(final Thumbnail thumbnail) {
		Bitmap bmp = null;

		try {
			Logger.d(CLASS_NAME, "readBitmap", "uri=" + thumbnail.uri
					+ ", width=" + thumbnail.width + ", height="
					+ thumbnail.height);

			bmp = ThumbnailUtils.extractThumbnail(MediaStore.Images.Media
					.getBitmap(context.getContentResolver(), thumbnail.uri),
					thumbnail.width, thumbnail.height);
			
			// extractThumbnail produces exactly width x height before rotating. A 90 or 270 degree
			// rotation swaps them, so 100x80 becomes 80x100.
			bmp = applyOrientation(bmp, resolveBitmapOrientation(thumbnail.uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}
	
	/**
	 * Reads the file path from the first row, or null when there is no cursor, path column or row.
	 * context must already be set by loadImageThumbnail.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null)
			return null;
		try {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			return (column_index >= 0 && cursor.moveToFirst()) ? cursor.getString(column_index) : null;
		} finally {
			cursor.close();
		}
	}
	
	private int resolveBitmapOrientation(Uri uri) throws IOException {
		String imagePath = getRealPathFromURI(uri);
		// No file to read the orientation from fails the thumbnail like a missing file.
		if (imagePath == null)
			throw new FileNotFoundException("No file path for " + uri);

        ExifInterface exif = new ExifInterface(imagePath);

        // A missing tag yields 1 (normal), which leaves the bitmap unrotated.
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }
	
	private Bitmap applyOrientation(Bitmap bitmap, int orientation) {
		int rotate = 0;
		
		// Only the three pure rotations are applied. Mirrored and other orientations return the
		// bitmap unchanged.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		default:
			return bitmap;
		}
		
		int w = bitmap.getWidth();
	    int h = bitmap.getHeight();

	    Matrix mtx = new Matrix();
	    mtx.postRotate(rotate);
	    
	    // Rotating Bitmap
	    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	    
	    return bitmap;
	}

	private final class QueueItem {
		/**
		 * Holds a Uri for thumbnails and a URL otherwise. Its toString is the cache key.
		 */
		public Object url;
		public ImageLoadedListener listener;
		Thumbnail thumbnail;
		public int width = -1;
		public int height = -1;
	}

	/**
	 * This thread runs in the background and takes new images from the queue.
	 * Once the images are processed it stores them in the cache and posts a runnable to the main thread (handler) to hand the bitmap to the listener.
	 */
	private class QueueRunner implements Runnable {
		@Override
		public void run() {
			// Lets only one thread run the loop at a time, even when a new thread is started while
			// an old one is finishing.
			synchronized(this) {
				while (true) {
					final QueueItem tmpItem;
					
					synchronized(Queue) {
						// Checked under the lock, as recycle may clear the queue meanwhile.
						if (Queue.size() == 0) {
							running = false;
							break;
						}
						tmpItem = Queue.remove(0);
					}
					
					final QueueItem item = tmpItem;
					
					// A request whose bitmap is still cached is served from the cache; one whose
					// soft reference was cleared is loaded again.
					SoftReference<Bitmap> cached = Cache.get(item.url.toString());
					if (cached != null && cached.get() != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (item.listener != null) {
									SoftReference<Bitmap> ref = Cache.get(item.url.toString());
									if (ref != null)
										item.listener.imageLoaded(ref.get());
								}
							}
						});
						
						continue;
					}
					
					final Bitmap bmp;

					// Size precedence: thumbnail first, then the request's own size, then the
					// loader-wide size.
					if (item.thumbnail != null)
						bmp = readBitmap(item.thumbnail);
					else if (item.width != -1 && item.height != -1)
						bmp = readBitmap((URL) item.url, item.width, item.height);
					else
						bmp = readBitmap((URL) item.url, bmWidth, bmHeight);

					// A failed load notifies no listener.
					if (bmp != null) {
						Cache.put(item.url.toString(), new SoftReference<Bitmap>(bmp));
						
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (item.listener != null) {
									item.listener.imageLoaded(bmp);
								}
							}
						});
					}
				}
			}
		}
	}

	class Thumbnail {
		private Uri uri;
		private int width;
		private int height;

		Thumbnail(Uri uri, int width, int height) {
			this.uri = uri;
			this.width = width;
			this.height = height;
		}
	}
}
