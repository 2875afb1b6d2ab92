/*
 * Resolves a path's MIME type by asking the platform MimeTypeMap about its extension first, then
 * falling back to a lower-cased lookup in a map filled through addMimeType.
 */
package prof.wang.mime;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

import prof.wang.utils.FileUtils;

public class MimeTypeRegistry {

	private Map<String, String> mimeMap = new HashMap<>();
	
	public MimeTypeRegistry() {

	}
	
	public String getMimeType(String path) {
		final String ext = FileUtils.Companion.getExtensionWithDot(path);
		if (ext.length() > 0) {
			// MimeTypeMap expects the extension without its leading dot, so one is stripped.
			final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.startsWith(".") ? ext.substring(1) : ext);
			if (mime != null) {
				return mime;
			}
		}

		String key = ext.toLowerCase();
		return mimeMap.get(key);
	}

	public void addMimeType(String extension, String mimeType) {
		final String value = mimeType.toLowerCase();
		mimeMap.put(extension, value);
	}
}
