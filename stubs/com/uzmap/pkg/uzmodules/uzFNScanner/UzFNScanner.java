// Stand-in for the engine's scanner module (APICloud FNScanner; not to be had): a camera preview laid
// in the window (open, openScanner: the whole window; openView: the page's rect, through the
// overridable openDIYScanner), moved by setFrame, removed by closeView, paused and resumed with the
// page, its light switched on and off. A QR code seen in the preview answers {eventType:"success",
// content}; decodeImg{path} reads one from a picture ({status, content}); encodeImg{content,
// saveImg{path,w,h}} writes one to a PNG ({status, imgPath}).
package com.uzmap.pkg.uzmodules.uzFNScanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One preview and one camera live in the fields, so show first tears down any earlier pair through
 * jsmethod_closeView, then opens the camera, adds a black SurfaceView and answers
 * {eventType:"show"} at once. If the camera fails to open, mCamera stays null: the view still
 * appears, but surfaceCreated starts nothing, so no frame is read. Once the surface exists,
 * startPreview binds the camera and decodes each YUV frame; the first text read clears the frame
 * callback, ending the search until startPreview runs again. reply leaves out the second key when
 * its value is null.
 */
public class UzFNScanner extends UZModule {
    private SurfaceView mPreview;
    private Camera mCamera;

    public UzFNScanner(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(UZModuleContext moduleContext) {
        jsmethod_openScanner(moduleContext);
    }

    public void jsmethod_openScanner(UZModuleContext moduleContext) {
        show(moduleContext, new RelativeLayout.LayoutParams(-1, -1));
    }

    public void jsmethod_openView(UZModuleContext moduleContext) {
        openDIYScanner(moduleContext);
    }

    /** The preview at the page's rect {x, y, w, h}; the whole window without one. */
    public void openDIYScanner(UZModuleContext moduleContext) {
        show(moduleContext, place(moduleContext.optJSONObject("rect")));
    }

    public void jsmethod_setFrame(UZModuleContext moduleContext) {
        if (mPreview != null) {
            removeViewFromCurWindow(mPreview);
            insertViewToCurWindow(mPreview, place(moduleContext.get()));
        }
    }

    public void jsmethod_closeView(UZModuleContext moduleContext) {
        removeViewFromCurWindow(mPreview);
        mPreview = null;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    public void jsmethod_switchLight(UZModuleContext moduleContext) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode("on".equals(moduleContext.optString("status"))
                    ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
    }

    public void jsmethod_onPause(UZModuleContext moduleContext) {
        if (mCamera != null) mCamera.stopPreview();
    }

    public void jsmethod_onResume(UZModuleContext moduleContext) {
        if (mCamera != null) mCamera.startPreview();
    }

    public void jsmethod_decodeImg(UZModuleContext moduleContext) {
        Bitmap bitmap = BitmapFactory.decodeFile(UZUtility.makeRealPath(moduleContext.optString("path"), getWidgetInfo()));
        String content = null;
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            content = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        }
        reply(moduleContext, "status", content != null, "content", content);
    }

    public void jsmethod_encodeImg(UZModuleContext moduleContext) {
        JSONObject save = moduleContext.optJSONObject("saveImg");
        String path = UZUtility.makeRealPath(save.optString("path"), getWidgetInfo());
        int w = UZUtility.dipToPix(save.optInt("w", 200));
        int h = UZUtility.dipToPix(save.optInt("h", 200));
        boolean done = false;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(moduleContext.optString("content"), BarcodeFormat.QR_CODE, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            new File(path).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(path)) {
                done = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        reply(moduleContext, "status", done, "imgPath", done ? path : null);
    }

    private RelativeLayout.LayoutParams place(JSONObject rect) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        if (rect != null) {
            params = new RelativeLayout.LayoutParams(rect.optInt("w", -1), rect.optInt("h", -1));
            params.leftMargin = rect.optInt("x");
            params.topMargin = rect.optInt("y");
        }
        return params;
    }

    private void show(final UZModuleContext moduleContext, RelativeLayout.LayoutParams params) {
        if (mPreview != null) {
            jsmethod_closeView(moduleContext);
        }
        mPreview = new SurfaceView(mContext);
        mPreview.setBackgroundColor(Color.BLACK);
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPreview(moduleContext, holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mCamera != null) mCamera.stopPreview();
            }
        });
        insertViewToCurWindow(mPreview, params);
        reply(moduleContext, "eventType", "show", null, null);
    }

    /** Each preview frame is searched for a QR code until one is read. */
    private void startPreview(final UZModuleContext moduleContext, SurfaceHolder holder) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                String content = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                        size.width, size.height, false));
                if (content != null) {
                    camera.setPreviewCallback(null);
                    reply(moduleContext, "eventType", "success", "content", content);
                }
            }
        });
        mCamera.startPreview();
    }

    private static String decode(LuminanceSource source) {
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static void reply(UZModuleContext moduleContext, String key, Object value, String key2, Object value2) {
        try {
            JSONObject ret = new JSONObject().put(key, value);
            if (key2 != null && value2 != null) {
                ret.put(key2, value2);
            }
            moduleContext.success(ret, false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
