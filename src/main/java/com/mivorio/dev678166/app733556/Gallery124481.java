/*
 * Shows a grid of bundled asset photos and lets the user open one, share it, or set it as
 * wallpaper from a long-press menu. onCreate sizes square thumbnails from the display and attaches
 * PhotoAdapter, whose view holders send taps to openPhoto and build a context menu whose item id
 * is the adapter position. onContextItemSelected sends group 1 through a storage permission check
 * to setAsWallpaper, resumed in onRequestPermissionsResult through pendingItemId, and group 3 to a
 * share chooser. setAsWallpaper either streams the asset into WallpaperManager or copies it to
 * public Pictures storage through buildImageUri, uniqueFileUrl and copyAsset, then hands a
 * MediaStore uri to a "set as" chooser. The wallpaperSetPending flag, shared with
 * WallpaperReceiver, decides whether a wallpaper-changed broadcast shows a success toast.
 */
package com.mivorio.dev678166.app733556;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so that the adapter's view holders can call openPhoto on this
 * activity.
 */
public class Gallery124481 extends MivorioActivity implements ItemClickListener
{
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Static so the static nested PhotoViewHolder can read it when deciding which context menu
	 * entries to add.
	 */
	private static boolean wallpaperEnabled;
	private static boolean shareEnabled;
	private static ActivityHelper helper;
	int themeId = -1;
	private int unusedIndex = -1;
	/**
	 * Set just before this activity starts a wallpaper change and cleared by WallpaperReceiver or
	 * on failure, so only changes started here produce the success toast.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Computed in onCreate from the display size and passed to PhotoAdapter as the side length of
	 * each square cell.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Chooses the layout manager in onCreate; 1 selects the grid and the spacing decoration.
	 */
	private int layoutType = 1;
	/**
	 * Holds the code of the pending storage permission request; the rationale dialog reads it when
	 * it asks again.
	 */
	int permissionRequestCode;
	/**
	 * Keeps the long-pressed position while the permission request is outstanding, because the
	 * result arrives later in a separate callback.
	 */
	private int pendingItemId;

	/**
	 * Runs once per class load, so the wallpaper setting is read from AppUtils once, while sharing
	 * is always on.
	 */
	static
	{
		wallpaperEnabled = !AppUtils.isWallpaperDisabled();
		shareEnabled = true;
		helper = new ActivityHelper();
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable()
	{
		return helper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery124481_activity_title);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before the views are built and only removed in onDestroy, so every
		// wallpaper-changed broadcast during the activity's lifetime reaches the receiver.
		IntentFilter wallpaperChangedIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperChangedIntentFilter);

		// -1 marks the theme as not yet looked up, so ThemeUtils is queried only once per
		// instance.
		if (this.themeId == -1)
		{
			this.themeId = ThemeUtils.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery124481_activity_title);
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int maxGridCount = 3;
			// A cell starts as a third of the smaller display side. For a 1000x1920 display:
			// min(333, 640) = 333, and 1000 / 333 gives 3 columns.
			thumbnailSize = Math.min(display.getWidth() / maxGridCount, display.getHeight() / maxGridCount);
			columnCount = display.getWidth() / thumbnailSize;
			// Comparing the integer quotient with the exact one rounds the column count up
			// whenever the width is not an exact multiple. In the example 3 < 3.003, so there are
			// 4 columns.
			if (columnCount < (double) display.getWidth() / thumbnailSize)
			{
				columnCount += 1;
			}

			// Recomputed so the columns exactly span the width: 1000 / 4 = 250 pixels per cell,
			// never larger than the first estimate.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// 1 = grid, 0 = list
			switch (layoutType)
			{
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// Gets the final thumbnail size, so onCreate must finish the size arithmetic before
			// building the adapter.
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1)
			{
				// Spacing is only added in grid mode; the list layout gets none.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Without this the receiver would stay registered after the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The menu item id is the adapter position that onCreateContextMenu used, so it is also
		// the photo index. NO_POSITION means the holder had no position, and the event then goes
		// to the superclass.
		boolean handled = false;
		// The menu item id carries the adapter position set in onCreateContextMenu, so it doubles
		// as the photo index; NO_POSITION is what getAdapterPosition reports when the holder has
		// no position.
		int position = item.getItemId();

		if (position != RecyclerView.NO_POSITION)
		{
			// Menu groups: 1 = wallpaper, 3 = share
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
					{
						// Code 2 is the value onRequestPermissionsResult checks to resume the
						// wallpaper action.
						permissionRequestCode = 2;
						pendingItemId = position;

						// Only when storage write permission is missing does the flow pause.
						// Otherwise the wallpaper is set right away with the saved position.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								// Show an explanation to the user *asynchronously* -- don't block
								// this thread waiting for the user's response! After the user
								// sees the explanation, try again to request the permission.
								String message = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
								{
									public final void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
											case DialogInterface.BUTTON_POSITIVE:
												// Re-attempt the permission request.
												ActivityCompat.requestPermissions(Gallery124481.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
											default:
												break;
										}
									}
								};

								new AlertDialog.Builder(Gallery124481.this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, dialogClickListener)
										.setNegativeButton(android.R.string.cancel, dialogClickListener)
										.create()
										.show();
							} else
							{
								// No explanation needed; just request the permission.
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);// Your app will not have this permission until the user grants it.
							}
						} else
						{
							// Permission is granted. Continue the action or workflow in your app.
							setAsWallpaper(pendingItemId);
						}
					}
					// The event counts as handled even when wallpaper is disabled, so the
					// superclass never sees group 1.
					handled = true;

					break;
				// No menu entry in this file uses group 2. Such events are consumed without any
				// action.
				case 2:
					handled = true;
					break;
				case 3:
					if (shareEnabled)
					{
						Intent sendIntent = null;

						if (shareEnabled)
						{
							sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");
							// The asset path is appended to the content provider authority so the
							// receiving app can read the photo. An empty path leaves sendIntent
							// null, and no activity is started.
							String photoPath = getPhotoPath(position);
							if (photoPath != "")
							{
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev678166.app733556.provider.FileAssetProvider/" + photoPath));
								sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							} else
							{
								sendIntent = null;
							}
						}

						if (sendIntent != null)
						{
							startActivity(sendIntent);
						}
					}
					handled = true;
					break;
				default:
					// Groups other than 1, 2 and 3 are left to the superclass.
					handled = super.onContextItemSelected(item);
					break;
			}
		} else
		{
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * Listener for the result of the permission request.
	 *
	 * @param requestCode the request code that was originally submitted
	 * @param permissions the permissions that were requested
	 * @param results     the results for each permission in {@code permissions}
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
	{
		switch (requestCode)
		{
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Resumes with the position saved before the request. A denied or cancelled
					// request does nothing.
					setAsWallpaper(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, results);
		}
	}

	private void setAsWallpaper(int position)
	{
		// Older devices set the wallpaper from the asset stream; otherwise a "set as" chooser is shown
		if (wallpaperEnabled)
		{
			// The asset is streamed straight to WallpaperManager only below Gingerbread when
			// WallpaperFallback reports no chooser. Every other case copies the file and goes
			// through a chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserAvailable())
			{
				String photoPath = getPhotoPath(position);
				if (photoPath != "")
				{
					try
					{
						// Set before setStream so the broadcast caused by the change finds it and
						// shows the success toast.
						wallpaperSetPending = true;
						InputStream stream = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(stream);
						stream.close();
						getActivityTitleForAnalytics();
					} catch (IOException ex)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperEnabled)
			{
				String photoPath = getPhotoPath(position);
				if (photoPath != "")
				{
					// buildImageUri copies the asset to public storage and returns a file uri. Its
					// path is then used to find or create the MediaStore entry.
					Uri uri = buildImageUri(position, wallpaperEnabled);
					Uri contentUri = null;
					File photoFile = new File(uri.getPath());
					String imagePath = photoFile.getAbsolutePath();
					// Looks for an existing MediaStore row by file path. If there is none and the
					// copy exists, a row is inserted, so the chooser always receives a content uri
					// rather than a file path.
					Cursor cursor = getContentResolver().query(
							Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media._ID},
							Images.Media.DATA + "=? ",
							new String[]{imagePath}, null);
					if (cursor != null && cursor.moveToFirst())
					{
						int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
						contentUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (photoFile.exists())
					{
						ContentValues values = new ContentValues();
						values.put(Images.Media.DATA, imagePath);
						contentUri = getContentResolver().insert(
								Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed whether or not a row matched.
					if (cursor != null)
					{
						cursor.close();
					}

					if (contentUri != null)
					{
						// ACTION_ATTACH_DATA with an image type reaches "set as" handlers. The
						// grant flags let the chosen app open the MediaStore uri.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(
								Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						// The app picked in the chooser sets the wallpaper, and its broadcast shows the
						// success toast.
						wallpaperSetPending = true;
						try
						{
							startActivity(chooser);
						} catch (ActivityNotFoundException e)
						{
							// When no activity can handle the chooser, the cropper is tried first.
							// Failing that, the asset is streamed directly, as on old devices.
							if (WallpaperFallback.isCropperAvailable())
							{
								WallpaperFallback.startCropper(this);
							} else
							{
								try
								{
									if (photoPath != "")
									{
										try
										{
											wallpaperSetPending = true;
											InputStream stream = getResources().getAssets().open(photoPath);
											WallpaperManager.getInstance(this).setStream(stream);
											stream.close();
											getActivityTitleForAnalytics();
										} catch (IOException ex)
										{
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ignored)
								{
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps a grid position to an asset path through the full-size photo array. The adapter indexes
	 * its thumbnail array with the same position, so both arrays must list the photos in the same
	 * order. A position outside the array throws.
	 */
	private String getPhotoPath(int position)
	{
		String[] photos = getResources().getStringArray(R.array.Gallery124481_photo_files);
		String photoPath = "";
		if (photos[position] != "")
		{
			photoPath = "Gallery124481/gallery_733556_678166_124481/" + photos[position];
		}

		return photoPath;
	}

	/**
	 * Copies the asset at the given position into a Pictures subfolder and returns a file uri for
	 * the copy. For example, a wallpaper request for ".../rose.jpg" becomes "wallpaper.jpg", or
	 * "wallpaper1.jpg" if that name is taken.
	 */
	private Uri buildImageUri(int position, boolean isWallpaper)
	{
		String url = getPhotoPath(position);
		if (url == "")
			return null;
		Uri photoAssetUri = Uri.parse(url);
		if (photoAssetUri == null)
			return null;
		String filename = photoAssetUri.getLastPathSegment();
		String extension = filename.substring(filename.lastIndexOf("."));
		if (isWallpaper)
		{
			// For wallpaper the source name is replaced by "wallpaper" but its extension is kept.
			// Repeated wallpaper copies therefore get numbered names instead of overwriting each
			// other.
			if (filename != null && !"".equals(filename))
			{
				extension = filename.substring(filename.lastIndexOf("."));
				filename = "wallpaper";
			} else
			{
				filename = "wallpaper";
				extension = ".jpg";
			}
		} else if (filename == null || "".equals(filename))
		{
			filename = "image";
			extension = ".jpg";
		}
		File file = null;
		// From Froyo on, the public Pictures directory API is used. Older versions build the same
		// subfolder by hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			File photosDir = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)), File.separator + "Ide Desain Henna Tangan");
			if (!photosDir.exists())
			{
				photosDir.mkdirs();
			}

			String path = photosDir.getAbsolutePath();
			if (path != null)
			{
				path = uniqueFileUrl(path, filename, extension);
			}

			Uri uri = null;
			if (path != null)
			{
				uri = Uri.parse(path);
				if (uri != null)
				{
					file = new File(uri.getPath());
				}
			}

			if (file != null)
			{
				try
				{
					copyAsset(getResources().getAssets().openFd(url), file);
					// The scan broadcast asks the media scanner to index the new file so it shows
					// up in gallery apps and MediaStore.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				} catch (IOException ex)
				{
					ex.printStackTrace();
					// A partial copy is removed, so it is neither indexed nor offered as wallpaper.
					file.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}

			// The uri is returned even when the copy failed. In that case the file was deleted, so
			// the exists() check in setAsWallpaper finds nothing to insert.
			return uri;
		} else
		{
			File sdcard = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Ide Desain Henna Tangan");
			if (!sdcard.exists())
				sdcard.mkdirs();

			String path = sdcard.getAbsolutePath();
			if (path != null)
			{
				path = uniqueFileUrl(path, filename, extension);
			}

			Uri uri = null;
			if (path != null)
			{
				uri = Uri.parse(path);
				if (uri != null)
				{
					file = new File(uri.getPath());
				}
			}

			if (file != null)
			{
				try
				{
					copyAsset(getResources().getAssets().openFd(url), file);
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				} catch (IOException ex)
				{
					ex.printStackTrace();
					// A partial copy is removed, so it is neither indexed nor offered as wallpaper.
					file.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}

			return uri;
		}
	}

	private static String uniqueFileUrl(String path, String filename, String extension)
	{
		String tempFilename = filename + extension;
		File file = new File(path, tempFilename);
		int i = 0;
		while (file.exists())
		{
			tempFilename = filename + ++i + extension;
			file = new File(path, tempFilename);
		}

		path = "file://" + path + File.separator + tempFilename;

		return path;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. IOExceptions are printed and rethrown, so
	 * buildImageUri can delete the partial file and show its failure toast.
	 */
	private static void copyAsset(AssetFileDescriptor inputAsset, File outputFile) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			byte buffer[] = new byte[8192];
			inputStream = new BufferedInputStream(inputAsset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			int read;
			while ((read = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, read);
			}

			inputStream.close();
			outputStream.close();
		} catch (IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		} finally
		{
			// The streams are closed again here so they are also released when the copy loop
			// throws before the closes in the try block.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				} catch (IOException ex)
				{
					ex.printStackTrace();
					throw ex;
				}
			}

			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				} catch (IOException ex)
				{
					ex.printStackTrace();
					throw ex;
				}
			}
		}
	}

	/**
	 * Resolves the detail activity by name at runtime. If the class cannot be found, the tap does
	 * nothing. The tapped position travels as the "index_position" extra. CLEAR_TOP reuses an
	 * existing detail screen in the task instead of stacking another.
	 */
	@Override
	public final void openPhoto(int index)
	{
		Class<?> cls = null;

		try
		{
			cls = Class.forName("com.mivorio.dev678166.app733556.Gallery124481_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			Navigator.start(this, intent);
		} catch (ClassNotFoundException e)
		{
		}
	}

	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Toasts only for changes this activity started, then clears the flag so a later
			// change from elsewhere stays silent.
			if (Gallery124481.this.wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery124481.this.wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Static, so it cannot reach the activity directly; the click listener and thumbnail size are
	 * passed in through the constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private ItemClickListener clickListener;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;
		/**
		 * Thumbnails come from this array, while the actions use Gallery124481_photo_files through
		 * getPhotoPath, with the same positions.
		 */
		int photoArrayId = R.array.Gallery124481_photo_index_files;

		private ImageCache imageCache = null;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			// Thumbnails are drawn through the ImageCache instance for this context rather than
			// one owned by the adapter.
			this.imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position)
		{
			PhotoViewHolder holder = (PhotoViewHolder) rawHolder;
			if (holder != null && holder.thumbnail != null)
			{
				String url = "Gallery124481/gallery_733556_678166_124481/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, url);
				// The url is stored as the view's tag while a load may be pending. The tag is
				// cleared when the cache returns a drawable at once and it is set directly.
				holder.thumbnail.setTag(url);
				BitmapDrawable result = imageCache.loadDrawable(url, task);
				if (result != null)
				{
					holder.thumbnail.setImageDrawable(result);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener)
			{
				super(itemView);

				this.clickListener = clickListener;

				itemView.setOnClickListener(this);

				// The long-press menu is only attached when at least one action is enabled, so
				// with both disabled a long press shows no menu.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null)
				{
					// Makes each cell a square of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v)
			{
				// Trigger the callback for the click
				if (clickListener != null)
				{
					// getAdapterPosition can be NO_POSITION while the holder has no position. The
					// value is passed to openPhoto unchanged.
					clickListener.openPhoto(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
				{
					// Group 1 (wallpaper) and 3 (share) and the position as item id are what
					// onContextItemSelected reads back to pick the action and the photo.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
