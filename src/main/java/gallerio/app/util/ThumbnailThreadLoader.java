/*
 * Loads MediaStore mini thumbnails for rows of a given image cursor on a background thread,
 * rotates them to their EXIF orientation and hands them to listeners on the thread that built the
 * loader. loadImage answers from a soft-reference cache when it can. Otherwise it queues a request
 * and makes sure a worker running QueueRunner is draining the queue. The queue and the running
 * flag are only touched under the queue's lock, while the cache and the cursor are shared between
 * the caller and the worker.
 */
package gallerio.app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ThumbnailThreadLoader {

	public interface ThumbnailLoadedListener {
		public void imageLoaded(String id, Bitmap imageBitmap);
	}

	private final static String CLASS_NAME = "ThumbnailThreadLoader";

	// Synchronized: the worker puts into it while loadImage reads and removes.
	private final Map<String, SoftReference<Bitmap>> Cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * Pending requests in arrival order; the worker always takes index 0, so requests are served
	 * first in, first out.
	 */
	private final ArrayList<QueueItem> Queue = new ArrayList<QueueItem>();

	/**
	 * Built on the constructing thread, so that thread needs a Looper, and every listener call is
	 * posted back to it.
	 */
	private final Handler handler = new Handler();
	private QueueRunner runner = new QueueRunner();
	private Thread thread;
	// Guarded by Queue; cleared by the worker when it finds the queue empty, so a later
	// loadImage starts a new thread even before the old one has terminated.
	private boolean running = false;
	ContentResolver contentResolver;
	Cursor imagecursor;
	int image_column_index;

	public ThumbnailThreadLoader(Cursor cursor, ContentResolver contentResolver) {
		this.thread = new Thread(this.runner);
		this.contentResolver = contentResolver;
		this.imagecursor = cursor;
		this.image_column_index = this.imagecursor
				.getColumnIndex(MediaStore.Images.Media._ID);
	}

	private final class QueueItem {
		public String id;
		public ThumbnailLoadedListener listener;
	}

	private class QueueRunner implements Runnable {
		public void run() {
			// Every worker thread shares this runner, so a thread started while an earlier worker
			// is still finishing waits here until that worker has left the loop.
			synchronized (this) {
				while (true) {
					QueueItem item;
					synchronized (Queue) {
						if (Queue.size() == 0) {
							// Cleared while the queue lock is held, and loadImage checks it under
							// the same lock, so an item added after this point always gets a new
							// worker.
							running = false;
							break;
						}
						item = Queue.remove(0);
					}					

					// A cleared soft reference counts as not cached, so the image is read again.
					SoftReference<Bitmap> cached = Cache.get(item.id);
					if (cached != null && cached.get() != null) {

						final QueueItem tmpItem = item;

						// An id already cached, such as one queued twice before the first load
						// finished, is answered without reading the media store again; the
						// reference is looked up again when the post runs.
						handler.post(new Runnable() {
							public void run() {
								if (tmpItem.listener != null) {

									SoftReference<Bitmap> ref = Cache
											.get(tmpItem.id);
									if (ref != null) {
										tmpItem.listener.imageLoaded(tmpItem.id,
												ref.get());
									}

								}
							}
						});
					} else {
						Bitmap bmp = readBitmapFromMediaStore(item.id);

						// A null thumbnail is neither cached nor reported, so the listener for
						// that request is never called.
						if (bmp != null) {
							Cache.put(item.id, new SoftReference<Bitmap>(bmp));

							final QueueItem tmpItem = item;
							final Bitmap tmpbmp = bmp;
							handler.post(new Runnable() {
								public void run() {
									if (tmpItem.listener != null) {										
										 tmpItem.listener.imageLoaded(tmpItem.id,
										 tmpbmp);										
									}
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the bitmap at once when a live cached copy exists, otherwise null, and the listener
	 * gets the bitmap later. The id is a cursor row position, not a media _ID: loadImage(3, l)
	 * caches under "3" and reads row 3.
	 */
	public Bitmap loadImage(int id, ThumbnailLoadedListener listener) {
		String imageId = Integer.toString(id);
		if (this.Cache.containsKey(imageId)) {
			SoftReference<Bitmap> ref = this.Cache.get(imageId);
			if (ref != null) {
				Logger.i(CLASS_NAME, "loadImage", "SoftReference found for: "
						+ imageId);
				Bitmap bitmap = ref.get();

				if (bitmap != null) {
					return bitmap;
				} else {
					this.Cache.remove(imageId);
				}

			}
		}

		QueueItem item = new QueueItem();
		item.id = imageId;
		item.listener = listener;

		synchronized (this.Queue) {
			this.Queue.add(item);

			// A Thread can be started only once, so a finished or finishing worker is replaced by
			// a new Thread over the same runner; in the logging branch the current worker is still
			// draining and will find the item just added.
			if (this.thread.getState() == Thread.State.NEW) {
				this.thread.start();
			} else if (this.thread.getState() == Thread.State.TERMINATED || !this.running) {
				this.thread = new Thread(this.runner);
				this.thread.start();
			} else {
				Logger.e(CLASS_NAME, "loadImage",
						"thread state: " + this.thread.getState());
			}
			this.running = true;
		}

		return null;
	}
       
	public Bitmap readBitmapFromMediaStore(String imageId) {
		// Runs on the worker; it moves the shared cursor to the row at position imageId and
		// fetches the thumbnail by that row's _ID.
		imagecursor.moveToPosition(Integer.parseInt(imageId));
		int _id = imagecursor.getInt(image_column_index);
		int columnIndex = imagecursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		Bitmap bitmap = MediaStore.Images.Thumbnails
				.getThumbnail(contentResolver, _id, MediaStore.Images.Thumbnails.MINI_KIND,
						null);
		String imageUrl = imagecursor.getString(columnIndex);
		 // Any IOException here, including the missing-path case, returns the thumbnail unrotated.
		 try {			 
		int orientation = resolveBitmapOrientation(imageUrl);
		bitmap =  applyOrientation(bitmap, orientation);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	 private int resolveBitmapOrientation(String bitmapFilePath) throws IOException {
	 // A row with no file path leaves the thumbnail unrotated, as an unreadable file does.
	 if (bitmapFilePath == null) {
		 throw new FileNotFoundException("No file path");
	 }
	 ExifInterface exifInterface = new ExifInterface(bitmapFilePath);
	 int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	 
	 return orientation;
	 }
	 
	 /**
	 * Applies specified orientation to the bitmap. Makes necessary rotations.
	 * 
	 * @param bitmap
	 * Bitmap to apply orientation to
	 * @param orientation
	 * Orientation to apply
	 * @return Transformed bitmap with desired orientation.
	 */
	 private Bitmap applyOrientation(Bitmap bitmap, int orientation) {

		 int rotate = 0;
		 // Only the three plain rotations are applied; every other value, including flips and
		 // ORIENTATION_NORMAL, returns the bitmap unchanged.
		 switch(orientation) {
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

		 if (bitmap == null) {
			 return bitmap;
		 }

		 int w = bitmap.getWidth();
		 int h = bitmap.getHeight();
		 Matrix mtx = new Matrix();
		 mtx.postRotate(rotate);
		 // For 90 and 270 the result swaps width and height: a 96×72 thumbnail with
		 // ORIENTATION_ROTATE_90 comes back as 72×96.
		 bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
		 return bitmap;
	 }
}
