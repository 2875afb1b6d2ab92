/*
 * Describes one media folder: its name, path, cover item, contained items and a media type flag.
 * It is Serializable.
 */
package prof.wang.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片文件夹
 */
public class ImageFolder implements Serializable {
	public String name;
	public String path;
	public ImageItem cover;
	public ArrayList<ImageItem> images;
	//0 图片，1 视频
	public int mediaType;

	/**
	 * 路径相同即为同一个文件夹
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ImageFolder)) return false;
		ImageFolder other = (ImageFolder) o;
		// A null path never equals another folder, even one whose path is also null; hashCode
		// gives 0 for it.
		return path != null && path.equals(other.path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
