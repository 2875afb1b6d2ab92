// Stand-in for anatolii's nine-patch library (ua.anatolii.graphics.ninepatch, not served): reads a
// raw nine-patch picture (one-pixel border, black marks: top and left the stretchable parts, bottom
// and right the content area) into the picture without its border and the chunk that
// NinePatchDrawable takes. A picture without marks stretches as a whole.
package ua.anatolii.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
    private static final int NO_COLOR = 0x00000001;
    public final Rect padding = new Rect();
    private int[] xDivs;
    private int[] yDivs;

    /** Null when there is no picture. */
    public static ImageLoadingResult createChunkFromRawBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] top = new int[Math.max(w - 2, 0)];
        int[] left = new int[Math.max(h - 2, 0)];
        if (w > 2 && h > 2) {
            bitmap.getPixels(top, 0, w - 2, 1, 0, w - 2, 1);
            bitmap.getPixels(left, 0, 1, 0, 1, 1, h - 2);
        }
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = marks(top);
        chunk.yDivs = marks(left);
        if (chunk.xDivs.length == 0 && chunk.yDivs.length == 0) {
            chunk.xDivs = new int[]{0, w};
            chunk.yDivs = new int[]{0, h};
            return new ImageLoadingResult(bitmap, chunk);
        }
        int[] bottom = new int[w - 2];
        int[] right = new int[h - 2];
        bitmap.getPixels(bottom, 0, w - 2, 1, h - 1, w - 2, 1);
        bitmap.getPixels(right, 0, 1, w - 1, 1, 1, h - 2);
        int[] px = marks(bottom);
        int[] py = marks(right);
        if (px.length > 0) chunk.padding.set(px[0], 0, w - 2 - px[px.length - 1], 0);
        if (py.length > 0) chunk.padding.set(chunk.padding.left, py[0], chunk.padding.right, h - 2 - py[py.length - 1]);
        if (chunk.xDivs.length == 0) chunk.xDivs = new int[]{0, w - 2};
        if (chunk.yDivs.length == 0) chunk.yDivs = new int[]{0, h - 2};
        return new ImageLoadingResult(Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2), chunk);
    }

    /** Start and end of each run of black pixels. */
    private static int[] marks(int[] pixels) {
        int[] runs = new int[pixels.length + 1];
        int n = 0;
        boolean in = false;
        for (int i = 0; i <= pixels.length; i++) {
            boolean black = i < pixels.length && pixels[i] == Color.BLACK;
            if (black != in) {
                runs[n++] = i;
                in = black;
            }
        }
        int[] result = new int[n];
        System.arraycopy(runs, 0, result, 0, n);
        return result;
    }

    /** The chunk in the platform's layout: header, x divs, y divs, one colour per region. */
    public byte[] toBytes() {
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors);
        buffer.putInt(32).putInt(32 + 4 * xDivs.length);
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        buffer.putInt(32 + 4 * (xDivs.length + yDivs.length));
        for (int x : xDivs) buffer.putInt(x);
        for (int y : yDivs) buffer.putInt(y);
        for (int i = 0; i < colors; i++) buffer.putInt(NO_COLOR);
        return buffer.array();
    }
}
