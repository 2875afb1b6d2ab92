/*
 * Describes one picked image or video: its name, path, size, dimensions, MIME type, date added and
 * media type flag. It is Serializable.
 */
package prof.wang.imagepicker.bean;

import java.io.Serializable;

/**
 * 图片或视频信息
 */
public class ImageItem implements Serializable {
	public String name;
	public String path;
	public long size;
	public int width;
	public int height;
	public String mimeType;
	public long dateAdded;
	//0 图片，1 视频
	public int mediaType;

	/**
	 * 路径相同即为同一张
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ImageItem)) return false;
		ImageItem other = (ImageItem) o;
		// A null path never equals another item, even one whose path is also null; hashCode gives
		// 0 for it.
		return path != null && path.equals(other.path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
