// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) utilities: dp conversion, CSS colours, and
// the widget's paths (widget://x is <files>/widget/x, fs://x is <files>/fs/x) and images.
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {
    public static int dipToPix(int dip) {
        return UZCoreUtil.dipToPix(dip);
    }

    /** "#rgb", "#rrggbb", "#aarrggbb", "rgb(r,g,b)", "rgba(r,g,b,a)" or a colour name; anything else is transparent. */
    public static int parseCssColor(String css) {
        String c = css == null ? "" : css.trim().toLowerCase();
        try {
            if (c.matches("#[0-9a-f]{3}")) {
                c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
            }
            if (c.startsWith("rgb")) {
                String[] v = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
                int a = v.length > 3 ? Math.round(Float.parseFloat(v[3].trim()) * 255) : 255;
                return Color.argb(a, Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()), Integer.parseInt(v[2].trim()));
            }
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    public static Bitmap getLocalImage(String path) {
        try (InputStream in = guessInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String makeRealPath(String path, UZWidgetInfo widgetInfo) {
        return realPath(path, widgetInfo.filesDir);
    }

    public static InputStream guessInputStream(String path) throws IOException {
        return new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
    }

    /** Engine side: the file a widget:// or fs:// path names; other paths stay as they are. */
    public static String realPath(String path, String filesDir) {
        if (path.startsWith("widget://")) return filesDir + "/widget/" + path.substring(9);
        if (path.startsWith("fs://")) return filesDir + "/fs/" + path.substring(5);
        return path;
    }
}
