/*
 * Read-only content provider that serves files from the app's assets and describes every file as a
 * JPEG. The URI path without its leading slash is used as the asset path. Opening returns an asset
 * file descriptor, and query returns a one-row cursor with name, size when known, MIME type and
 * data. Insert, update and delete change nothing.
 */
package com.mivorio.dev678166.app733556;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
  {
    /**
     * Shared error text for every failed open, with the URI filled into a string resource.
     */
    private static String getUnableToOpenMessage(Uri uri)
      {
    	return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
      }
    /**
     * Set in onCreate; the open methods and query all read from it.
     */
    private AssetManager assets;

    public int delete(Uri uri, String selection, String[] selectionArgs)
      {
        return 0;
      }

    public String getType(Uri uri)
      {
        // Fixed for every URI, whatever the asset really is.
        return "image/jpeg";
      }

    public Uri insert(Uri uri, ContentValues values)
      {
        return null;
      }

    public boolean onCreate()
      {
        assets = getContext().getAssets();
        return true;
      }

    /**
     * Example: a URI with path "/images/a.jpg" opens asset "images/a.jpg". openFd throws
     * IOException for compressed assets, which surfaces here as FileNotFoundException.
     */
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
      {
        String path;
        if ((path = uri.getPath().substring(1)) == null)
          {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
          }
        try
          {
            return assets.openFd(path);
          }
        catch (IOException e)
          {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
          }
      }

    /**
     * Returns null; assets are opened only through openAssetFile and openTypedAssetFile.
     */
    public ParcelFileDescriptor openFile(Uri uri, String mode)
      {
        return null;
      }

    /**
     * Same lookup as openAssetFile; the MIME filter and options are ignored.
     */
    public AssetFileDescriptor openTypedAssetFile(
      Uri uri,
      String mimeTypeFilter,
      Bundle opts) throws FileNotFoundException
      {
        String path;
        if ((path = uri.getPath().substring(1)) == null)
          {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
          }
        try
          {
            return assets.openFd(path);
          }
        catch (IOException e)
          {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
          }
      }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
      {
        // Stays 0 when the asset cannot be opened or is empty, and that leaves SIZE out of the
        // cursor.
        long length = 0L;
        String path;
        if ((path = uri.getPath().substring(1)) != null) 
          {
            try
              {
                AssetFileDescriptor assetFd = assets.openFd(path);
                if (assetFd != null)
                  {
                    length = assetFd.getLength();
                    // Closed at once, since only the length is needed.
                    assetFd.close();
                  }
              }
            catch (IOException e)
              {
              }
          }
        
        String[] newProjection;
        // The caller's projection, selection and sort order are ignored; the columns depend only
        // on whether a length was found.
        if (length == 0L)
          {
            newProjection = new String[]{
              MediaStore.Images.ImageColumns.DISPLAY_NAME,
              MediaStore.Images.ImageColumns.MIME_TYPE,
              MediaStore.Images.ImageColumns.DATA
              };
          }
        else
          {
            newProjection = new String[]{
              MediaStore.Images.ImageColumns.DISPLAY_NAME,
              MediaStore.Images.ImageColumns.SIZE,
              MediaStore.Images.ImageColumns.MIME_TYPE,
              MediaStore.Images.ImageColumns.DATA
              };
          }
        
        MatrixCursor cursor = new MatrixCursor(newProjection);
        if (length == 0L)
          {
            // DISPLAY_NAME and DATA both hold the last path segment, for example "a.jpg" for path
            // "/images/a.jpg".
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
          }
        else
          {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
          }
        return cursor;
      }

    /**
     * No rows can change, so it always reports 0.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
      {
        return 0;
      }
  }
