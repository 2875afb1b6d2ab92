/*
 * Process-wide picker state held in one lazily created instance. It stores option flags and sizes,
 * the folder list supplied by the loader, the index of the folder shown, the selected items and
 * the listeners told about selection changes. updateSelection changes the list and then notifies
 * each listener. reset clears listeners, folders, selection and folder index but keeps the
 * options. It also launches the camera apps and remembers the photo file so the result can be
 * found through getCameraFile.
 */
package prof.wang.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import prof.wang.core.library.imagepicker.views.CropImageView;
import prof.wang.imagepicker.bean.ImageFolder;
import prof.wang.imagepicker.bean.ImageItem;
import prof.wang.imageloader.ImageLoader;

public class PickerConfig {
	
	private static PickerConfig      instance;
	
	//是否裁剪
	private boolean        enableCrop              = false;
	//最大多选数量
	private int            maxSelectCount          = 9;
	//是否显示拍照
	private boolean        showCamera              = false;
	//是否可以预览大图
	private boolean        enablePreview           = false;
	//是否可以选择视频
	private boolean        enableVideo             = false;
	//裁剪框的宽度
	private int            cropWidth               = 800;
	/**
	 * Paired with cropWidth; both default to 800. Like the output size below, they are only stored
	 * and returned here, with no range check.
	 */
	private int            cropHeight              = 800;
	//裁剪后的图片的宽高
	private int            outputWidth             = 280;
	private int            outputHeight            = 280;
	//裁剪框的形状
	private CropImageView.Shape cropShape               = CropImageView.Shape.RECTANGLE;
	//是否单选
	private boolean        singleSelect            = false;
	//是否支持原图
	private boolean        enableOriginal          = true;
	//是否可以旋转
	private boolean        enableRotate            = false;
	//是否可以拍照
	private boolean enableCameraCapture = false;
	
	private ImageLoader    imageLoader;
	
	//图片的路径
	private File pickerDir, cameraFile;
	
	/**
	 * Null until setFolders is called, and null again after reset; getCurrentFolderImages needs it
	 * set.
	 */
	private List<ImageFolder>       folders;
	//选定的图片列表
	private ArrayList<ImageItem>    selectedImages          = new ArrayList<>();
	//当前的文件夹下标
	private int                     currentFolderIndex      = 0;
	
	//选择改变的监听器
	private List<SelectionListener> listeners;
	
	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private PickerConfig() {
	
	}
	
	/**
	 * Creates the instance on the first call, checking again inside the class lock. It is never
	 * replaced afterwards, so per-session state has to be cleared with reset.
	 */
	public static PickerConfig getInstance() {

		if (instance == null) {
			synchronized (PickerConfig.class) {
				if (instance == null) {
					instance = new PickerConfig();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取路径
	 */
	public File getPickerDir(Context context) {
		// Built once from the external storage root plus pw_imagePicker and then cached. The
		// directory itself is not created here.
		if (pickerDir == null) {
			String path = Environment.getExternalStorageDirectory().toString() +
					"/pw_imagePicker/";
			pickerDir = new File(path);
		}
		return pickerDir;
	}
	
	/**
	 * Creates the directory if needed and returns a File named prefix + timestamp to the second +
	 * suffix, for example IMG_ + stamp + .jpg. The file itself is not created. Two calls within
	 * the same second return the same name.
	 */
	public static File createImageFile(File mediaStorageDir, String prefix, String suffix) {
		//创建目录
		if (!mediaStorageDir.exists() || !mediaStorageDir.isDirectory()) {
			mediaStorageDir.mkdirs();
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
		String fileName = prefix + dateFormat.format(new Date(System.currentTimeMillis())) + suffix;
		return new File(mediaStorageDir, fileName);
	}
	
	/**
	 * Crop sizes and option flags are kept; only session data is cleared. Listeners are dropped
	 * without being notified.
	 */
	public void reset() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
		
		if (folders != null) {
			folders.clear();
			folders = null;
		}
		if (selectedImages != null) {
			selectedImages.clear();
		}
		currentFolderIndex = 0;
		
	}
	
	public interface SelectionListener {
		
		/**
		 * 当图像选择更改时，运行观察者。
		 *
		 * @param position 数据变化的图像位置
		 * @param item 数据更改的图像
		 * @param isAdd 如果图像已添加到所选图像，则为true，否则为false。
		 */
		void onSelectionChanged(int position, ImageItem item, boolean isAdd);
	}
	
	
	public void setCurrentFolderIndex(int currentFolderIndex) {
		this.currentFolderIndex = currentFolderIndex;
	}
	
	/**
	 * 更新选定图像的状态，并向所有注册的观察者发送通知
	 *
	 * @param position 数据更改的图像位置
	 * @param item 数据更改的图像
	 * @param selected 如果图像应标记为已选中，则为true；如果图像应标记为未选中，则为false。
	 */
	public void updateSelection(int position, ImageItem item, boolean selected) {
		// add does not check for an existing entry, so selecting an item twice stores it twice and
		// one deselect removes only one copy. Removal relies on ImageItem's equality.
		if (selected) {
			selectedImages.add(item);
		} else {
			selectedImages.remove(item);
		}
		// Listeners run only after the list has changed, so they already see the new count.
		dispatchSelectionChanged(position, item, selected);
	}
	
	/**
	 * 清空选定的图像列表
	 */
	public void clearSelection() {
		// Listeners are not notified of this.
		if (selectedImages != null) {
			selectedImages.clear();
		}
	}
	
	/**
	 * 拍照
	 *
	 * @param activity The Activity
	 * @param requestCode requestCode
	 */
	public void takePhoto(Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When no app handles the capture intent, nothing happens and cameraFile keeps its
		// previous value.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			File file = null;
			// Uses DCIM/camera on external storage when it is mounted, otherwise the data
			// directory; either way createImageFile creates the directory.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
			} else {
				file = Environment.getDataDirectory();
			}
			// Stored so the result handler can find the photo through getCameraFile; each call
			// overwrites it.
			cameraFile = PickerConfig.createImageFile(file, "IMG_", ".jpg");
			if (cameraFile != null) {
				Uri photoUri;
				// From API 24 a file Uri cannot be passed to another app, so a FileProvider
				// content Uri under the configured authority is used instead.
				if (Build.VERSION.SDK_INT >= 24) {
					photoUri = FileProvider.getUriForFile(activity, activity.getResources().getString(StringIds.pw_imagepicker_file_provider_authorities),
					                                    cameraFile);
				} else {
					photoUri = Uri.fromFile(cameraFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			}
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * 录制视频
	 *
	 * @param activity The Activity
	 * @param requestCode requestCode
	 */
	public void takeVideo(Activity activity, int requestCode) {
		// No output location is given, so the camera app decides where the video is saved.
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	public void setFolders(List<ImageFolder> folders) {
		this.folders = folders;
	}
	
	/**
	 * 设置裁剪框形状，默认长方形
	 *
	 * @param cropShape 裁剪框形状
	 */
	public void setCropShape(CropImageView.Shape cropShape) {
		this.cropShape = cropShape;
	}
	
	/**
	 * 添加选择变化的监听器。
	 *
	 * @param listener 接收图像选项更改的实例。
	 */
	public void addSelectionListener(SelectionListener listener) {
		// Created on first use. Duplicates are allowed, so a listener registered twice is called
		// twice.
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		
		listeners.add(listener);
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}
	
	public boolean isEnablePreview() {
		return enablePreview;
	}
	
	public void setEnablePreview(boolean enablePreview) {
		this.enablePreview = enablePreview;
	}
	
	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}
	
	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}
	
	public void setOutputWidth(int outputWidth) {
		this.outputWidth = outputWidth;
	}
	
	public void setOutputHeight(int outputHeight) {
		this.outputHeight = outputHeight;
	}
	
	public void setEnableCrop(boolean enableCrop) {
		this.enableCrop = enableCrop;
	}
	
	public void setEnableCameraCapture(boolean enableCameraCapture) {
		this.enableCameraCapture = enableCameraCapture;
	}
	
	public void setEnableRotate(boolean enableRotate) {
		this.enableRotate = enableRotate;
	}
	
	/**
	 * 从监听器列表中删除单个观察者。
	 *
	 * @param listener 从列表中删除的监听器。
	 */
	public void removeSelectionListener(SelectionListener listener) {
		if (listeners == null) {
			return;
		}
		
		listeners.remove(listener);
	}
	
	/**
	 * 如果图像在选定图像列表中，则返回true；如果图像没有选中，则返回false。
	 */
	public boolean isSelected(ImageItem item) {
		return selectedImages.contains(item);
	}
	
	/**
	 * 获取选定图像的计数。
	 */
	public int getSelectedCount() {
		if (selectedImages == null) {
			return 0;
		}
		return selectedImages.size();
	}
	
	/**
	 * 获取当前文件夹下的图像列表。
	 */
	@Nullable
	public ArrayList<ImageItem> getCurrentFolderImages() {
		// folders is null if setFolders was never called or reset ran since, and then this call
		// fails. An empty list gives null. currentFolderIndex must be below the folder count; when
		// the list comes from ImageFolderLoader, index 0 is the all-images folder.
		if (folders.size() == 0) return null;
		return folders.get(currentFolderIndex).images;
	}
	
	
	private void dispatchSelectionChanged(int position, ImageItem item, boolean isAdd) {
		if (listeners == null) {
			return;
		}
		
		// Walks the live list in registration order. A listener must not add or remove listeners
		// inside the callback, or the iteration fails.
		for (SelectionListener listener : listeners) {
			listener.onSelectionChanged(position, item, isAdd);
		}
	}
	
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	public int getCropWidth() {
		return cropWidth;
	}
	
	public int getCropHeight() {
		return cropHeight;
	}
	
	public int getOutputWidth() {
		return outputWidth;
	}
	
	public int getOutputHeight() {
		return outputHeight;
	}
	
	public int getMaxSelectCount() {
		return maxSelectCount;
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller bypass updateSelection and
	 * its notifications.
	 */
	public ArrayList<ImageItem> getSelectedImages() {
		return selectedImages;
	}
	
	public CropImageView.Shape getCropShape() {
		return cropShape;
	}
	
	/**
	 * Null until takePhoto finds a camera app.
	 */
	public File getCameraFile() {
		return cameraFile;
	}
	
	public boolean isShowCamera() {
		return showCamera;
	}
	
	public boolean isSingleSelect() {
		return singleSelect;
	}
	
	public boolean isEnableOriginal() {
		return enableOriginal;
	}
	
	public boolean isEnableCrop() {
		return enableCrop;
	}
	
	public boolean isEnableRotate() {
		return enableRotate;
	}
	
	public boolean isEnableVideo() {
		return enableVideo;
	}
	
	public boolean isEnableCameraCapture() {
		return enableCameraCapture;
	}
}
