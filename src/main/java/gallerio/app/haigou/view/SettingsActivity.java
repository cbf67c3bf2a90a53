/*
 * Shows a settings screen that displays either the login and register controls or the signed-in
 * user's name and cropped profile image, and offers photo upload, logout, email feedback and an
 * about page. For a photo, onClickPhoto chooses temp file paths and opens the camera or gallery,
 * and onActivityResult turns the result into a file. It may compress that file into the second
 * temp path, builds an upload parameter, deletes both temp files, shows a blocking progress dialog
 * and starts SocialService. Logout also goes through SocialService. Replies to both come back as
 * local broadcasts to messageReceiver, which updates the session and calls populateUser to redraw
 * the screen.
 */
package gallerio.app.haigou.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;

import gallerio.Session;
import gallerio.User;
import gallerio.app.ServiceProxy;
import gallerio.app.UserSession;
import gallerio.app.haigou.R;
import gallerio.app.haigou.service.HaigouSystem;
import gallerio.app.service.SocialService;
import gallerio.app.util.DeviceUtil;
import gallerio.app.util.ImageThreadLoader;
import gallerio.app.util.Logger;
import gallerio.app.util.MiscUtils;
import gallerio.request.user.UpdateUserRequest;
import gallerio.service.SessionImpl;
import gallerio.service.UserImpl;

public class SettingsActivity extends Activity {

	/**
	 * Tag passed to every Logger call in this class.
	 */
	final String CLASS_NAME = SettingsActivity.class.getName();

	/**
	 * Filled lazily by onClickFeedback and kept for the life of the process, so the package lookup
	 * runs at most once per process.
	 */
	private static String APP_VERSION;

	/**
	 * Request codes let onActivityResult tell results apart; login and register share one branch
	 * and camera and gallery share another.
	 */
	private static final int LOGIN_REQUEST = 1;
	private static final int REGISTER_REQUEST = 2;
	private static final int CAMERA_REQUEST = 10;
	private static final int GALLERY_REQUEST = 11;

	/**
	 * Static so the temp paths survive a new activity instance within the same process, such as
	 * one created while the camera app is in front. A new process reads them from the saved state.
	 */
	private static File photo_file = null;
	private static String photo_path = null;
	/**
	 * Destination of the compressed copy; like photo_path it is deleted after each upload attempt,
	 * but the path itself stays set and is reused next time.
	 */
	private static String photo_path2 = null;
	/**
	 * Returns a cached bitmap at once when it has one, otherwise null, and later calls the
	 * listener with the downloaded bitmap.
	 */
	private ImageThreadLoader imageLoader = new ImageThreadLoader();
	/**
	 * Radius is 50dp against a 100dp square image, so it is half the side length.
	 */
	private int imageRadius;
	private int imageWidth;
	private int imageHeight;

	/**
	 * Non-null only while a profile upload is pending; messageReceiver dismisses it and sets it
	 * back to null.
	 */
	private ProgressDialog progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);

		setTitle("我的設置");
		getActionBar().setDisplayHomeAsUpEnabled(false);
		MenuBarUtility.selectMenu(this, R.id.button_setting);
		// Both LOGOUT and UPDATE_MY_PROFILE replies arrive through this one receiver. It is
		// registered until onDestroy, so a reply that comes while the activity is paused is
		// still handled and the upload dialog closes.
		IntentFilter f = new IntentFilter(SocialService.LOGOUT);
		f.addAction(SocialService.UPDATE_MY_PROFILE);
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
				new IntentFilter(f));

		// A new process, started while the camera app was in front, takes the paths from the
		// saved state.
		if (photo_path == null && savedInstanceState != null && savedInstanceState.getString("photo_path") != null) {
			photo_path = savedInstanceState.getString("photo_path");
			photo_path2 = savedInstanceState.getString("photo_path2");
			photo_file = new File(photo_path);
		}

		// When checkAndRestart returns true, the image sizes are left at zero and the user section
		// is not populated.
		if (!HaigouSystem.checkAndRestart(this)) {
			// Constants
			imageRadius = (int)DeviceUtil.dp2px(50);
			imageWidth = (int)DeviceUtil.dp2px(100);
			imageHeight = imageWidth;

			populateUser();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The paths are stored even when null, and onCreate only restores them when the saved
		// photo_path is non-null.
		outState.putString("photo_path", photo_path);
		outState.putString("photo_path2", photo_path2);
	}

	@Override
	protected void onDestroy()
	{
		// Matches the registration in onCreate; the receiver stays active from creation to
		// destruction.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/**
	 * Back presses are ignored, so the screen is left through the menu bar or other navigation.
	 */
	@Override
	public void onBackPressed() {
		// Disable back button
	}

	private void onLogout() {

		Toast.makeText(this, "成功退出。", Toast.LENGTH_SHORT).show();
		populateUser();

	}
	/****************************************************************************
	 * 
	 * About the user
	 *
	 ****************************************************************************/

	private void populateUser()
	{
		Session session = UserSession.getInstance().getSession();
		// A null session is handled like a signed-out user.
		User me = (session == null)? null : session.getUser();

		View loginContainer = findViewById(R.id.login_container);
		View userContainer = findViewById(R.id.user_container);
		View logoutContainer = findViewById(R.id.logout_container);
		if (me == null) {
			loginContainer.setVisibility(View.VISIBLE);
			userContainer.setVisibility(View.GONE);
			logoutContainer.setVisibility(View.GONE);
		} else {
			loginContainer.setVisibility(View.GONE);
			userContainer.setVisibility(View.VISIBLE);
			logoutContainer.setVisibility(View.VISIBLE);

			// Name
			TextView tv = (TextView)findViewById(R.id.user_name);
			tv.setText(me.getName());

			// Thumbnail
			final ImageView image = (ImageView)findViewById(R.id.user_image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			lp.width = imageWidth;
			lp.height = imageHeight;
			image.setLayoutParams(lp);

			// Profile image
			String imageUri = me.getImageUri();
			if (imageUri != null && imageUri.length() > 0) {
				String imgUrl = ServiceProxy.getFullUrl(imageUri);
				Bitmap cachedImage = null;
				try {
					// The bitmap is requested at twice the display size, e.g. 200dp in pixels for
					// a 100dp view. Both the cached result and the later callback are cropped with
					// the same radius.
					cachedImage = imageLoader.loadImage(imgUrl, imageWidth*2, imageHeight*2, new ImageThreadLoader.ImageLoadedListener() {
						@Override
						public void imageLoaded(Bitmap imageBitmap) {
							image.setImageBitmap(MiscUtils.getCroppedBitmap(
									imageBitmap, imageRadius));
						}
					});
				} catch (MalformedURLException e) {
					Logger.e(CLASS_NAME, "populateUser", "Bad remote image URL: " + imgUrl, e);
				}

				if (cachedImage != null) {
					image.setImageBitmap(MiscUtils.getCroppedBitmap(
							cachedImage, imageRadius));
				}
			}
		}
	}

	public void onClickPhoto(View v)
	{
		// Find image file path
		if (photo_path == null)
		{
			// Prefers the app's external files directory and falls back to internal storage; if
			// neither is a writable directory, a toast is shown and the chooser dialog never
			// opens.
			File dir = getApplication().getExternalFilesDir(null);
			if (dir == null || !dir.isDirectory() || !dir.canWrite())
				dir = getApplication().getFilesDir();

			if (dir != null && dir.isDirectory() && dir.canWrite())
			{
				// Fixed file names, so each new photo overwrites the previous temp files.
				photo_file = new File(dir, "gallerio_temp_photo.jpg");
				photo_path = photo_file.getAbsolutePath();
				photo_path2 = new File(dir, "gallerio_temp_photo2.jpg").getAbsolutePath();
				Logger.i(CLASS_NAME, "onClickPhoto", "Set profile photo files: " + photo_path + " and " + photo_path2);
			}
			else
			{
				Toast.makeText(this, "设置头像失败，没有存儲空间。", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		String[] addPhoto = {"拍照", "从相册选择"};
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("设置头像");
		dialog.setItems(addPhoto, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Indices follow the addPhoto array: 0 is the camera, 1 is the gallery.
				if (id == 0) {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image into photo_file, so onActivityResult reads
					// photo_path instead of the returned intent.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo_file));
					startActivityForResult(cameraIntent, CAMERA_REQUEST);
				} else if (id == 1) {
					Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
					galleryIntent.setType("image/*");
					// EXTRA_LOCAL_ONLY asks the picker for content already on the device.
					galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
					startActivityForResult(galleryIntent, GALLERY_REQUEST);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Resolves a content URI to a file system path by reading the MediaStore DATA column of the
	 * first row. The query runs synchronously through loadInBackground.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);      
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * Maps file size to a JPEG quality: kb is size/1000 with integer division, 30 KB or less gives
	 * 100, otherwise 3000/kb is clamped. Examples: 60 KB gives 50, 33 KB gives 90, 31 KB gives 96
	 * which becomes 100, and 1000 KB gives 3 which is raised to 10. A result of 100 means the
	 * original file is uploaded.
	 */
	private int findImageCompressRatio(long file_size) {
		int ratio;
		int kb = (int)(file_size/1000);
		if (kb <= 30)
		{
			ratio = 100;
		}
		else
		{
			ratio = 3000 / kb;
			if (ratio < 10)
				ratio = 10;
			if (ratio > 90)
				ratio = 100;
		}
		return ratio;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN_REQUEST || requestCode == REGISTER_REQUEST) {
			if (resultCode == RESULT_OK)
				populateUser();
		}
		else if (requestCode == CAMERA_REQUEST || requestCode == GALLERY_REQUEST)
		{
			File imgFile = null;
			if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)
			{
				imgFile = new File(photo_path);
			}
			else if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK)
			{
				// For the gallery, a null URI or an unresolved path leaves imgFile null, and the
				// method returns without uploading.
				Uri imgUri = data.getData();
				if (imgUri != null) {
					String realPath = getRealPathFromURI(imgUri);
					if (realPath != null)
						imgFile = new File(realPath);
				}
			}
			if (imgFile==null)
				return;

			// Compress photo before upload
			File ulFile = imgFile;
			int ratio = findImageCompressRatio(ulFile.length());
			Object imageParam = null;
			try
			{
				String path = imgFile.getAbsolutePath();
				// Compression only happens below 100; if compressImageFile returns false, the
				// uncompressed file is uploaded.
				if (ratio < 100)
				{
					if (MiscUtils.compressImageFile(path, photo_path2, ratio))
					{
						Logger.i(CLASS_NAME, "onActivityResult", "Compress photo before upload: " + path + ", ratio: " + ratio);
						ulFile = new File(photo_path2);
					}
				}
				// The parameter must be built here, before the finally block deletes the temp
				// files it may be reading.
				imageParam = SocialService.generateImageParam(ulFile);
			}
			finally
			{
				// Runs even if generation throws; only the two temp paths are deleted, so a
				// gallery source file is left in place.
				MiscUtils.deleteFile(photo_path);
				MiscUtils.deleteFile(photo_path2);
			}

			// Construct intent
			if (imageParam != null)
			{
				// Not cancelable, so the screen stays blocked until messageReceiver gets the
				// UPDATE_MY_PROFILE reply and dismisses it.
				progress = new ProgressDialog(this);
				progress.setTitle("上传...");
				progress.setMessage("请耐心等待。");
				progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
				progress.setIndeterminate(true);
				progress.show();

				Intent thisIntent = getIntent();
				// cloneFilter copies this activity's intent filter fields, then the class and
				// action are replaced so the intent targets SocialService.
				Intent intent = thisIntent.cloneFilter();
				intent.setClass(this, SocialService.class);
				intent.setAction(SocialService.UPDATE_MY_PROFILE);

				// Reads the user from the current session to get the id for the request.
				User user = UserSession.getInstance().getSession().getUser();
				UpdateUserRequest request = new UpdateUserRequest(user.getId(), imageParam);

				ArrayList<Object> parameters = new ArrayList<Object>();
				parameters.add(request);
				// The service reads the request from a list passed as the "parameters" extra.
				intent.putExtra("parameters", parameters);
				startService(intent);
			}
		}
	}

	/****************************************************************************
	 * 
	 * 注册
	 *
	 ****************************************************************************/

	public void onClickRegister(View v) {
		Intent intent = new Intent(v.getContext(), SignUpActivity.class);
		startActivityForResult(intent, REGISTER_REQUEST);
	}

	/****************************************************************************
	 * 
	 * 登录
	 *
	 ****************************************************************************/

	public void onClickLogin(View v) {
		Intent intent = new Intent(v.getContext(), LogInActivity.class);
		startActivityForResult(intent, LOGIN_REQUEST);
	}

	public void onClickLogout(View v) {
		// The outcome arrives later in messageReceiver as a LOGOUT broadcast with a boolean "ret".
		Intent thisIntent = getIntent();
		Intent intent = thisIntent.cloneFilter();
		intent.setClass(this, SocialService.class);
		intent.setAction(SocialService.LOGOUT);
		startService(intent);
	}

	/****************************************************************************
	 * 
	 * 意见反馈
	 *
	 ****************************************************************************/

	public void onClickFeedback(View v) {
		if (APP_VERSION == null)
		{
			// If the package lookup fails, the version falls back to "1.0".
			APP_VERSION = "1.0";
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				APP_VERSION = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to email apps; when no app can handle it,
		// the catch below shows a toast.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@voyagr.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, "Voyagr 海狗 安卓 v" + APP_VERSION);
		i.putExtra(Intent.EXTRA_TEXT, "您的意见或建议...");
		try {
			startActivity(Intent.createChooser(i, "意见反馈"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/****************************************************************************
	 * 
	 * 关于我们
	 *
	 ****************************************************************************/

	public void onClickAbout(View v) {
		Intent intent = new Intent(v.getContext(), AboutActivity.class);
		startActivity(intent);
	}

	public void onClickMenubar(View v)
	{
		// A null view is ignored; otherwise MenuBarUtility is told that the settings button is the
		// current item.
		if (v != null)
			MenuBarUtility.onClickMenubar(this, R.id.button_setting, v.getId());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Finishes on the Home item, although onCreate turns off the up arrow.
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.enter(CLASS_NAME, "BroadcastReceiver.onReceive");

			String action = intent.getAction();
			if (action.equals(SocialService.LOGOUT))
			{
				// On success the stored login fields are overwritten with empty strings and
				// committed synchronously before the screen is redrawn as signed out.
				Boolean ret = intent.getBooleanExtra("ret", false);
				if (ret) {
					SharedPreferences settings = getSharedPreferences("haigou_setting", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("fbpasscode", "");
					editor.putString("username", "");
					editor.putString("password", "");
					editor.commit();

					onLogout();
				} else {
					Toast.makeText(SettingsActivity.this, "退出失败。", Toast.LENGTH_SHORT).show();
				}
			}
			else if (action.equals(SocialService.UPDATE_MY_PROFILE))
			{
				// Dismissed first so the dialog closes whether the upload succeeded or failed.
				if (progress != null) {
					progress.dismiss();
					progress = null;
				}

				// Update
				User user = (User)intent.getSerializableExtra("ret");
				if (user != null)
				{
					SessionImpl session = (SessionImpl)UserSession.getInstance().getSession();
					UserImpl me = (session == null) ? null : (UserImpl)session.getUser();
					if (me != null)
					{
						me.setImageUri(user.getImageUri());
						populateUser();
					}
				}
				else
				{
					Toast.makeText(SettingsActivity.this, "上传相片失败。", Toast.LENGTH_SHORT).show();
				}				
			}
		}
	};
}
