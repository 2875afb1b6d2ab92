/*
 * Sets an intent's data and type for a file. From API 24 it rebuilds the Uri through FileProvider
 * from data's path and replaces the intent's flags with read permission. Below that it uses the
 * Uri as given.
 */
package prof.wang.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImageIntentHelper {
	public static void setIntentDataUri(Intent intent, Context context, Uri data, String mineType) {
		if (Build.VERSION.SDK_INT >= 24) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri fileUri = FileProvider.getUriForFile(context, context.getString(StringIds.pw_imagepicker_file_provider_authorities), new File(data.getPath()));
			intent.setDataAndType(fileUri, mineType);
		} else {
			intent.setDataAndType(data, mineType);
		}
	}
}
