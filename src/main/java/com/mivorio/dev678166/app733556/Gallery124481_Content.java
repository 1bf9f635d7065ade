/*
 * Shows a swipeable gallery of photos packaged as app assets, with one viewer fragment per entry
 * of the photo file, title and caption string arrays. The options and context menus let the user
 * toggle captions, share the current photo through a content URI, or set it as wallpaper. The
 * wallpaper path is: storage permission check, copy of the asset into a public Pictures subfolder,
 * MediaStore lookup or insert, then an ACTION_ATTACH_DATA chooser, with a cropper or a direct
 * WallpaperManager stream as fallbacks. wallpaperPending is raised before the handoff and cleared
 * by a receiver for ACTION_WALLPAPER_CHANGED, which shows the success toast. Caption visibility is
 * one activity-wide flag, saved under "CaptionState" and pushed to the fragments on scroll, page
 * selection and toggle.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev678166.app733556.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery124481_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	
	PhotoPagerAdapter pagerAdapter;
	int currentIndex = -1;
	PhotoViewPager viewPager;
	
	/**
	 * When true, onCreate jumps to the page given by the "index_position" intent extra.
	 */
	private boolean restoreIndex = true;
	/**
	 * Read once when the activity is constructed; it gates the wallpaper menu entries and every
	 * branch of setWallpaper.
	 */
	private boolean wallpaperEnabled = !AppUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsDefault = true;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before the wallpaper is handed off and consumed by WallpaperSetReceiver, so the
	 * success toast follows only wallpaper changes started from this screen.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Set to 2 in checkPermissionAndSetWallpaper; onRequestPermissionsResult matches on that same
	 * literal 2.
	 */
	private int permissionRequestCode;
	
    /**
     * Builds a new PhotoViewerFragment for each position from three parallel string arrays; as a
     * state pager it can drop fragments for distant pages and rebuild them through getItem when
     * they come back.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    	
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The count comes from the files array alone, so the titles and captions arrays must be at
         * least as long, because getItem indexes all three with the same position.
         */
        @Override
        public int getCount() {
        	Resources resources = getResources();
        	return resources.getStringArray(R.array.Gallery124481_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
        	PhotoViewerFragment result = null;
        	Resources resources = getResources();
        	if (resources != null) {
            	String[] files = resources.getStringArray(R.array.Gallery124481_photo_files);
            	String[] titles = resources.getStringArray(R.array.Gallery124481_photo_titles);
            	String[] captions = resources.getStringArray(R.array.Gallery124481_photo_captions);
            	if (files != null && titles != null && captions != null) {
            		// The path is relative to the assets root and uses the same prefix as
            		// getPhotoPath, so viewing, sharing and saving all address the same asset.
            		String imagePath = "Gallery124481/gallery_733556_678166_124481/" + files[position];
        	        // The current captionsVisible value is passed in, so a page rebuilt after a
        	        // caption toggle starts in the toggled state.
        	        result = PhotoViewerFragment.newInstance(imagePath, titles[position], captions[position], captionsVisible, imageCache);
            	}
        	}
	        return result;
        }

        /**
         * Weak references to the live fragment per position, so this map keeps no destroyed
         * fragment alive; the caption toggle walks it to reach pages other than the current one.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) 
        {
        	// The superclass returns the fragment it already holds for the position when there is
        	// one, which lets setFragmentCaptions use this method as a lookup.
        	Object result = super.instantiateItem(container, position);
            if (result != null) {
            	PhotoViewerFragment frag = (PhotoViewerFragment)result;
		        // Any older reference for the same position is cleared before being replaced, so
		        // the map holds at most one entry per page.
		        WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
		        if (fragmentRef != null) {
		        	fragmentRef.clear();
		        }
	        	fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
        	return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) 
        {
            super.destroyItem(container, position, object);
            // The key stays in the map but its reference is cleared, so get() returns null and the
            // caption loop in onOptionsItemSelected skips that page.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
            	fragmentRef.clear();
            }
        }		
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	// Refreshes position and position + 1 without animation. A position + 1 past the last page
    	// is ignored by setFragmentCaptions.
    	setFragmentCaptions(position, captionsVisible, false);
    	setFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.e = null;
    	setFragmentCaptions(position, captionsVisible, false);
	}

	/**
	 * Three outcomes: with permission already granted the wallpaper is set at once; after an
	 * earlier denial a rationale dialog is shown first and only OK sends the request; otherwise
	 * the request is sent directly. A granted request returns through onRequestPermissionsResult,
	 * which sets the wallpaper for whichever page is current at that moment.
	 */
	private void checkPermissionAndSetWallpaper() {
		permissionRequestCode = 2;
		boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) {
		    if (ActivityCompat.shouldShowRequestPermissionRationale(this,	Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		    	String saveMessage = getString(R.string.file_save_permission_request);
		    	DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
		            @Override
		            public final void onClick(DialogInterface dialog, int whichButton) {
		                switch (whichButton){
		                    case DialogInterface.BUTTON_POSITIVE:
		                    	ActivityCompat.requestPermissions(Gallery124481_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		                        break;

		                    case DialogInterface.BUTTON_NEGATIVE:
		                        break;
		                }
		            }
		        };
		        new AlertDialog.Builder(this).setMessage(saveMessage).setPositiveButton(android.R.string.ok, onClick).setNegativeButton(android.R.string.cancel, onClick).create().show();
		    } else {
		        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		    }
		} else {
	    	setWallpaper(viewPager.getCurrentItem());
		}
	}

	private Uri saveImageToGallery(int position, boolean setAsWallpaper) {
		File saveFile = null;
		String photoPath = getPhotoPath(position);
		String destinationUrl = null;
		if (photoPath != "") {
			Uri sourceUri = Uri.parse(photoPath);
			if (sourceUri!= null) {
				String filename = "image";
				String extension = ".jpg";
				String wallpaper = "wallpaper";
				String assetFileName = sourceUri.getLastPathSegment();
				extension = assetFileName.substring(assetFileName.lastIndexOf("."));
				String sourceFileName = null;
				if (setAsWallpaper) {
					if (assetFileName == null || "".equals(assetFileName)) {
						sourceFileName = wallpaper;
						extension = ".jpg";
					} else {
						sourceFileName = wallpaper;
						extension = assetFileName.substring(assetFileName.lastIndexOf("."));
					}
					filename = sourceFileName;
				} else {
					if (assetFileName == null || "".equals(assetFileName)) {
						sourceFileName = filename;
						extension = ".jpg";
					} else {
						sourceFileName = assetFileName;
					}
					filename = sourceFileName;
				}
				File imageFolder;
				// getExternalStoragePublicDirectory exists from API 8, so older systems build the
				// same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ide Desain Henna Tangan");
				} else {
					imageFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Ide Desain Henna Tangan");
				}
				
				// The folder is created on the first save and reused afterwards.
				if (!imageFolder.exists()) {
					imageFolder.mkdirs();
				}
		    	String outFilePath = imageFolder.getAbsolutePath();
		    	if (outFilePath != null) {
		    		destinationUrl = buildUniqueFileUrl(outFilePath, filename, extension);
		    	}
		    	Uri destinationUri = null;
		    	if (destinationUrl != null) {
		        	destinationUri = Uri.parse(destinationUrl);
			    	if (destinationUri != null) {
			    		saveFile = new File(destinationUri.getPath());
			    	}
		    	}
		    	if (saveFile != null) {
					try {
				        // openFd needs the asset to be stored uncompressed in the package;
				        // otherwise it throws, and that exception is handled by the catch below
				        // like any other copy failure.
				        copyStream(getResources().getAssets().openFd(photoPath), saveFile);
				        // Let the media scanner pick up the saved image
				        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
						
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so it is neither indexed nor offered as wallpaper.
						saveFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return destinationUri;
			}
		}
		return null;
	}
	
	private static String buildUniqueFileUrl(String baseFolder, String filename, String extension) {
		File testFile = null;
		String url = "";
		
	   	String fullFileName = filename + extension;
	   	
    	int counter = 0;
    	testFile = new File(baseFolder, fullFileName);
    	while (testFile.exists()) {
    		counter++;
    		fullFileName = filename + counter + extension;
        	testFile = new File(baseFolder, fullFileName);
    	}
    	url = "file://" + baseFolder + File.separator + fullFileName;
		
		return url;
	}

	/**
	 * Copies the asset in 8 KB chunks until read returns -1. The IOException is logged and
	 * rethrown so the caller can delete the partial file, and both streams are closed in finally,
	 * the input first.
	 */
	private static void copyStream(AssetFileDescriptor in, File outFile) throws IOException {
		InputStream istream = null;
		OutputStream ostream = null;
	    try {
	        final int BUFFER_SIZE = 8192;
		    byte[] buffer = new byte[BUFFER_SIZE];

		    istream = new BufferedInputStream(in.createInputStream());
	        ostream = new BufferedOutputStream(new FileOutputStream(outFile));
	        
	        while (true) {
	            int count = istream.read(buffer);
	            if (count == -1) {
	            	break;
	            }
	            ostream.write(buffer, 0, count);
	        }
	    } catch (IOException e) {
	    	e.printStackTrace();
	        throw e;
	    } finally {
	        try {
	        	if (istream != null) {
	        		istream.close();
	        	}
	        	if (ostream != null) {
	        		ostream.close();
	        	}
	        } catch (IOException e) {
	        	e.printStackTrace();
	            throw e;
	        }
	    }
	}
	
	/**
	 * Returns a chooser that wraps an ACTION_SEND intent whose stream is a content URI under the
	 * app's FileAssetProvider authority, with the asset path appended. It returns null when
	 * sharing is off or the position has no photo. The MIME type is always image/jpeg, whatever
	 * the file's extension.
	 */
	private Intent createShareIntent(int position) {
		Intent shareRequest = null;
		Intent shareIntent = null;
		
		if (shareEnabled) {
			if (shareEnabled) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					Uri fileUri = Uri.parse("content://com.mivorio.dev678166.app733556.provider.FileAssetProvider/" + photoPath);
					shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
				}
			}
			if (shareIntent != null) {
				shareRequest = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		
		return shareRequest;
	}

	/**
	 * Returns the asset-relative path for position, or an empty string when position is outside
	 * the array (for example -1, or a value equal to the count); callers test for that empty
	 * result before using the path.
	 */
	private String getPhotoPath(int position) {
		String result = "";
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(R.array.Gallery124481_photo_files);

		if (position >= 0 && position < photoFiles.length) {
    		if (photoFiles[position] != "") {
   	        	result = "Gallery124481/gallery_733556_678166_124481/" + photoFiles[position];
    		}
		}
		return result;
	}

	/**
	 * When a "set as" chooser can be used (Gingerbread or later, or when WallpaperFallback reports
	 * one), the image is first saved to shared storage and offered to other apps. Otherwise the
	 * asset is streamed straight into WallpaperManager.
	 */
	private void setWallpaper(int position) {
		Uri contentUri = null;

		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserAvailable()) {
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						// wallpaperEnabled is true on this branch, so the copy is saved under the
						// "wallpaper" base name.
						Uri wallpaperImageUri = saveImageToGallery(position, wallpaperEnabled);
						File wallpaperFile = new File(wallpaperImageUri.getPath());
						String wallpaperFilename = wallpaperFile.getAbsolutePath();
						// Looks up the MediaStore row whose DATA column equals the saved file's
						// absolute path. The scanner broadcast sent by saveImageToGallery works
						// asynchronously, so when no row exists yet, one is inserted directly,
						// provided the file is really on disk.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { wallpaperFilename}, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (wallpaperFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, wallpaperFilename);
							contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
		
					    if (contentUri != null) {
				            // ACTION_ATTACH_DATA with an image content URI reaches apps that offer
				            // "set as"; the read and write grants let the chosen app open the
				            // MediaStore entry.
				            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				            intent.setDataAndType(contentUri, "image/*");
				            intent.putExtra("mimeType", "image/*");
				            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
						    getActivityTitleForAnalytics();
				            // We now have to ask the user what they want to use to set as wallpaper.
				            wallpaperPending = true;
				            try {
		        	            startActivity(chooserIntent);
				            } catch (ActivityNotFoundException e) {
				            	if (WallpaperFallback.isCropperAvailable()) {
				            		WallpaperFallback.startCropper(this);
				            	} else {
				            		try {
					            		if (photoPath != "") {
			        		            	try {
			        		            		// wallpaperPending stays true on success so that the
			        		            		// WALLPAPER_CHANGED broadcast shows the success
			        		            		// toast; it is reset on failure so a later,
			        		            		// unrelated change shows no toast.
			        		            		wallpaperPending = true;
			        			            	InputStream wallpaperStream = getResources().getAssets().open(photoPath);
			        				            WallpaperManager.getInstance(this).setStream(wallpaperStream);
			        				            wallpaperStream.close();
			        				    		getActivityTitleForAnalytics();
			        		            	} catch (final IOException e2) {
			        		            		wallpaperPending = false;
			        		        	        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			        		            	}
			        	                }
				            		} catch (NullPointerException e3) {
				            			// ignored
				            		}
				            	}
				            }
		    			}
					}
				}
			} else {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
	            	try {
	            		// Same direct route as the fallback above: the flag is raised before
	            		// setStream so the broadcast that follows can confirm it.
	            		wallpaperPending = true;
		            	InputStream wallpaperStream = getResources().getAssets().open(photoPath);
			            WallpaperManager.getInstance(this).setStream(wallpaperStream);
			            wallpaperStream.close();
			    		getActivityTitleForAnalytics();
	            	} catch (final IOException e) {
	            		wallpaperPending = false;
	        	        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	            	}
                }
			}
		}
	}

	/**
	 * Activity-wide caption state. It starts from captionsDefault, is overwritten in onCreate and
	 * onRestoreInstanceState, and is flipped by the captions menu item.
	 */
	boolean captionsVisible = captionsDefault;
	
	/**
	 * Positions outside 0 to count - 1 are ignored, which covers the position + 1 that
	 * onPageScrolled passes on the last page. instantiateItem returns the fragment already held
	 * for an existing page.
	 */
	private void setFragmentCaptions(int position, boolean visible, boolean animation) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
			if (frag != null) {
				frag.setCaptionVisible(visible, animation);
			}
		}		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same key and default as onCreate, so both restore paths agree.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Shared by every instance of this activity; it is used only to decide whether the parent
	 * screen can be reached.
	 */
	static private MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery124481_activity_title);
	}

	@Override
    protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Swaps each of the two Unpinned detail styles for its Pinned counterpart; any other style is
	 * returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int overridesResId = super.getDetailOverridesResId();

		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else {
			if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
				overridesResId = R.style.DetailOverrides_PinnedNoImage;
			}
		}
		return overridesResId;
	}

	@Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
        // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares.
        // Group 2 is consumed without any action, and other groups go to the superclass.
        boolean result = false;
        
    	int position = viewPager.getCurrentItem();
    	if (position != -1) {
            switch (item.getGroupId()) {
            case 2: 
                result = true;
                break;
        	case 1:
	            if (wallpaperEnabled) {
	            	checkPermissionAndSetWallpaper();
	            }
                result = true;
	            break;
	        case 3:
	            if (shareEnabled) {
	            	Intent shareRequest = createShareIntent(position);
	              	if (shareRequest != null) {
	            		startActivity(shareRequest);
	            	}
	            }
                result = true;
	            break;
	        default:
        		result = super.onContextItemSelected(item);
	            break;
            }
    	} else {
    		result = super.onContextItemSelected(item);
    	}

	 	return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery124481_activity_title);
		
		// Caption state is settled before the adapter is created, so the first fragments get the
		// right value from getItem.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}

		imageCache = ImageCache.getInstance(this);
		
		// Registered for the whole life of the activity and unregistered in onDestroy, so
		// wallpaperPending can be cleared even after the chooser's app has returned.
		IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, receiverFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		
		// Converts 16dp to pixels for the gap between pages; at density 2.0 this gives 32 px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// The adapter is attached before setCurrentItem so the jump applies to real pages; -1
		// means no extra was given, and the jump is not animated.
		if (restoreIndex) {
			int positionToRestore = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				positionToRestore = extras.getInt("index_position", -1);
			}
			if (positionToRestore != -1) {
				viewPager.setCurrentItem(positionToRestore, false);
			}
		}
		
		AdBanner.addBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	ImageCache imageCache = null;

	/**
	 * The group ids 1 and 3 are the keys onContextItemSelected switches on; both items use item id
	 * 0.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
	        menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
        if (shareEnabled) {
	        menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu!= null) {
			// The captions item is offered only when captions are on by default, and the wallpaper
			// item only when wallpaper setting is enabled.
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled) {
			// The share item is added here rather than inflated, and it is always shown as an
			// action with the share icon.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

        return super.onCreateOptionsMenu(menu);		
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
    	boolean result = true;

    	switch (item.getItemId())
        {
        case R.id.captions:
        	// The current page fades its captions with animation; every other live page is updated
        	// instantly through the weak references. Pages with no live fragment get the new value
        	// from getItem when they are rebuilt.
        	captionsVisible = !captionsVisible;
        	int currentPosition = viewPager.getCurrentItem();
        	setFragmentCaptions(currentPosition, captionsVisible, true);
        	for (int position = 0; position < pagerAdapter.getCount(); position++) {
		        WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(position);
		        PhotoViewerFragment frag = null;
		        if (fragmentRef != null) {
		        	frag = (PhotoViewerFragment)fragmentRef.get();
		        }
        		if (position != currentPosition &&
        			frag != null) {
	            	frag.setCaptionVisible(captionsVisible, false);
        		}
        	}
        	break;
        
        case R.id.set_as_wallpaper:
        	checkPermissionAndSetWallpaper();
            break;
            
        case R.id.share:
        	Intent shareRequest = createShareIntent(viewPager.getCurrentItem());
        	startActivity(shareRequest);
            break;

        default:
        	result = super.onOptionsItemSelected(item);
        }

        return result;
    }

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	  switch (requestCode) {
	    // 2 is the code used by checkPermissionAndSetWallpaper; a denied or cancelled request
	    // (empty results) does nothing.
	    case 2: {
	      if (grantResults.length > 0
	          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    	  
	    	  setWallpaper(viewPager.getCurrentItem());

	      }
	      return;
	    }
	    default:
	      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	      break;
	  }
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Written after super, under the key that onCreate and onRestoreInstanceState read
			// back.
			outState.putBoolean("CaptionState", captionsVisible);				
		}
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
	
    /**
     * Receives every wallpaper change on the device while the activity exists, but shows the toast
     * only while wallpaperPending is set, and then clears the flag so one change gives one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
        	if (wallpaperPending) {
		        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	        	wallpaperPending = false;
        	}
        }
    }
}
