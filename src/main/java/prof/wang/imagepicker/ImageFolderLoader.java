/*
 * Queries the media store through a LoaderManager and groups the rows into ImageFolder lists. The
 * constructor chooses loader id 0 for every image and video, or id 1 for images whose path
 * contains the given text. onCreateLoader builds the matching CursorLoader. onLoadFinished turns
 * each row into an ImageItem, groups images by parent directory and puts an all-images entry and
 * an all-videos entry in front. One folders list is cleared, refilled and handed to the listener
 * on every load.
 */
package prof.wang.imagepicker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import prof.wang.imagepicker.bean.ImageFolder;
import prof.wang.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageFolderLoader implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * 加载相片的字段
	 */
	private final String[] projection = {
			MediaStore.Files.FileColumns.DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.SIZE,
			MediaStore.Images.Media.WIDTH,
			MediaStore.Images.Media.HEIGHT,
			MediaStore.Images.Media.MIME_TYPE,
			MediaStore.MediaColumns.DATE_ADDED};
	
	private FragmentActivity activity;
	
	private ArrayList<ImageFolder> folders = new ArrayList<>();
	private FolderLoadListener    listener;
	/**
	 * Keeps rows whose media type is image or video; only loader 0 uses it.
	 */
	private String       selection             = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
			                                  + " OR "
			                                  + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
	
	/**
	 * The Files table on the external volume, so one query returns images and videos together.
	 */
	private Uri          contentUri            = MediaStore.Files.getContentUri("external");
	
	public interface FolderLoadListener {
		void onFoldersLoaded(List<ImageFolder> folders);
	}
	
	public ImageFolderLoader(FragmentActivity activity, String path,
	                         FolderLoadListener listener) {
		this.activity = activity;
		this.listener = listener;
		
		LoaderManager loaderManager = activity.getSupportLoaderManager();
		
		// initLoader on an id that already has a loader reuses it with its old arguments and
		// results. restartLoader throws the old one away and queries again with the new bundle, so
		// a new instance always gets a fresh load.
		if (path == null) {
			if (loaderManager.getLoader(0) == null) {
				loaderManager.initLoader(0, null, this);
			} else {
				loaderManager.restartLoader(0, null, this);
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("path", path);
			
			if (loaderManager.getLoader(1) == null) {
				loaderManager.initLoader(1, bundle, this);
			} else {
				loaderManager.restartLoader(1, bundle, this);
			}
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Ids other than 0 and 1 leave this null.
		CursorLoader imageLoader = null;
		
		if (id == 0) imageLoader = new CursorLoader(activity,
		                                        contentUri,
		                                        projection, selection, null,
		                                        MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
		// Queries the images table only, newest first. The path is matched as a substring of the
		// file path, so "Camera" matches /sdcard/DCIM/Camera/a.jpg.
		if (id == 1) imageLoader = new CursorLoader(activity,
		                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		                                        projection,
		                                        projection[1] + " like ?",
		                                        new String[]{"%" + args.getString("path") + "%"},
		                                        projection[6] + " DESC");
		
		return imageLoader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, @Nullable Cursor data) {
		// Cleared first because the same list object is reused on every load; a listener still
		// holding it sees the old contents replaced.
		folders.clear();
		if (data != null) {
			
			// A loader can deliver the same cursor again after an earlier pass left it at the end,
			// so it is rewound before iterating.
			data.moveToPosition(-1);
			
			ArrayList<ImageItem> imageList = new ArrayList<>();
			ArrayList<ImageItem> videoList = new ArrayList<>();
			
			while (data.moveToNext()) {
				String imageName = data
				.getString(data.getColumnIndexOrThrow(projection[0]));
				String imagePath = data
				.getString(data.getColumnIndexOrThrow(projection[1]));
				long imageSize = data
				.getLong(data.getColumnIndexOrThrow(projection[2]));
				int imageWidth = data
				.getInt(data.getColumnIndexOrThrow(projection[3]));
				int imageHeight = data
				.getInt(data.getColumnIndexOrThrow(projection[4]));
				String mimeType = data
				.getString(data.getColumnIndexOrThrow(projection[5]));
				long dateAdd = data
				.getLong(data.getColumnIndexOrThrow(projection[6]));
				
				ImageItem imageItem = new ImageItem();
				imageItem.name = imageName;
				imageItem.path = imagePath;
				imageItem.size = imageSize;
				imageItem.width = imageWidth;
				imageItem.height = imageHeight;
				imageItem.mimeType = mimeType;
				imageItem.dateAdded = dateAdd;
				
				// Videos go only to videoList and are never grouped into a per-directory folder.
				if (mimeType != null && mimeType.contains("video/")) {
					//视频
					imageItem.mediaType = 1;
					videoList.add(imageItem);
					continue;
				}
				//图片
				imageItem.mediaType = 0;
				
				imageList.add(imageItem);
				
				File imageFile = new File(imagePath);
				File imageFileParent = imageFile.getParentFile();
				
				// contains and indexOf find an existing entry for this directory through
				// ImageFolder's equality. Rows arrive sorted newest first, so the first image seen
				// in a directory becomes its cover.
				ImageFolder imageFolder =
				new ImageFolder();
				imageFolder.name = imageFileParent.getName();
				imageFolder.path = imageFileParent.getAbsolutePath();
				
				if (!folders.contains(imageFolder)) {
					ArrayList<ImageItem> imageArray = new ArrayList<>();
					imageArray.add(imageItem);
					imageFolder.cover = imageItem;
					imageFolder.images = imageArray;
					folders.add(imageFolder);
				} else {
					folders.get(folders.indexOf(imageFolder)).images.add(imageItem);
				}
			}
			
			// Example: rows a.jpg in /DCIM/Camera, b.mp4 and c.jpg in /Pictures give [all images
			// (a, c), all videos (b), Camera (a), Pictures (c)]. If the cursor has only videos,
			// the all-images folder is still added but has no cover. A null or empty cursor leaves
			// the list empty.
			if (data.getCount() > 0) {
				ImageFolder allImageFolder = new ImageFolder();
				allImageFolder.name =
				"" + activity.getResources().getString(StringIds.pw_imagepicker_image_source_all_images);
				allImageFolder.path = "/";
				allImageFolder.mediaType = 0;
				if (imageList.size() != 0) {
					allImageFolder.cover = imageList.get(0);
				}
				allImageFolder.images = imageList;
				folders.add(0, allImageFolder);
				
				
				ImageFolder allVideoFolder = new ImageFolder();
				allVideoFolder.name =
				"" + activity.getResources().getString(StringIds.pw_imagepicker_image_source_all_videos);
				allVideoFolder.path = "/video";
				allVideoFolder.mediaType = 1;
				// No cover is set for the video folder.
				allVideoFolder.images = videoList;
				if (folders.get(0) != null) {
					folders.add(1, allVideoFolder);
				}
			}
		}
		// Called after every finished load, including with an empty list.
		listener.onFoldersLoaded(folders);
	}
	
	/**
	 * The folders list is left as it is here, so the listener keeps what was last delivered.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	
	}
}
