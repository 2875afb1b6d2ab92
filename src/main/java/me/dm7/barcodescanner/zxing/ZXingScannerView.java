/*
 * Decodes barcodes from camera preview frames and delivers the first result to a ResultHandler on
 * the main thread. The constructors and setFormats rebuild the decoder from a hints map whose
 * POSSIBLE_FORMATS entry comes from getFormats, which falls back to the static default list while
 * no custom list is set. startScanning stores the handler and then calls super.a(). Each frame is
 * adjusted for portrait, cut to the Rect from a(...), decoded, retried inverted, and on failure
 * the next single frame is requested. The handler field acts as the scanning flag: it is cleared
 * before delivery so later frames are ignored.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import d.e.c.c_2;
import d.e.c.e_2;
import d.e.c.i_2;
import d.e.c.j;
import d.e.c.k;
import d.e.c.l;
import d.e.c.o;
import d.e.c.p;

import g.a.a.a.a_2;
import g.a.a.a.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZXingScannerView extends a_2 {
    /**
     * Filled once by the static block. getFormats returns this shared list itself when formats is
     * null, so a caller that changes the returned collection changes the defaults for every
     * instance.
     */
    public static final List<d.e.c.a_2> supportedFormats = new ArrayList<>();
    private j multiFormatReader;
    /**
     * Null means supportedFormats is used. setFormats is the only setter, and it also rebuilds the
     * decoder so the new list takes effect.
     */
    private List<d.e.c.a_2> formats;
    /**
     * onPreviewFrame returns at once while this is null, and the posted delivery sets it back to
     * null after a result.
     */
    private ResultHandler resultHandler;
    
    public interface ResultHandler {
    	void handleResult(p result);
    }
    
    public ZXingScannerView(Context context) {
        super(context);
        initMultiFormatReader();
    }
    
    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initMultiFormatReader();
    }

    static {
        supportedFormats.add(d.e.c.a_2.AZTEC);
        supportedFormats.add(d.e.c.a_2.CODABAR);
        supportedFormats.add(d.e.c.a_2.CODE_39);
        supportedFormats.add(d.e.c.a_2.CODE_93);
        supportedFormats.add(d.e.c.a_2.CODE_128);
        supportedFormats.add(d.e.c.a_2.DATA_MATRIX);
        supportedFormats.add(d.e.c.a_2.EAN_8);
        supportedFormats.add(d.e.c.a_2.EAN_13);
        supportedFormats.add(d.e.c.a_2.ITF);
        supportedFormats.add(d.e.c.a_2.MAXICODE);
        supportedFormats.add(d.e.c.a_2.PDF_417);
        supportedFormats.add(d.e.c.a_2.QR_CODE);
        supportedFormats.add(d.e.c.a_2.RSS_14);
        supportedFormats.add(d.e.c.a_2.RSS_EXPANDED);
        supportedFormats.add(d.e.c.a_2.UPC_A);
        supportedFormats.add(d.e.c.a_2.UPC_E);
        supportedFormats.add(d.e.c.a_2.UPC_EAN_EXTENSION);
    }
    
    /**
     * The hints are read only here, so any change of formats must be followed by this call. When
     * it runs from a constructor, formats is still null and the full default list is used.
     */
    private void initMultiFormatReader() {
        Map<e_2, Object> hints = new EnumMap<e_2, Object>(e_2.class);
        hints.put(e_2.POSSIBLE_FORMATS, getFormats());
        multiFormatReader = new j();
        multiFormatReader.a(hints);
    }
    
    /**
     * Returns null when a(...) gives no Rect, or when building l throws, since that exception is
     * swallowed; onPreviewFrame skips decoding in both cases. Example: a 640x480 frame with a Rect
     * from (100,50) to (540,430) gives a region at offset (100,50) of size 440x380.
     */
    public l createLuminanceSource(byte[] data, int rotatedImageWidth, int rotatedImageHeight) {
    	l source = null;

        Rect rect = a(rotatedImageWidth, rotatedImageHeight);
        if (rect == null) {
            return null;
        }
        try {
            source = new l(data, rotatedImageWidth, rotatedImageHeight, rect.left, rect.top, rect.width(), rect.height(), false);
        } catch(Exception ignored) {}
        return source;
    }

    /**
     * The handler is stored before super.a(), because onPreviewFrame drops every frame while it is
     * null.
     */
    public void startScanning(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        super.a();
    }

    public Collection<d.e.c.a_2> getFormats() {
        if (formats == null) {
            return supportedFormats;
        }
        return formats;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if(resultHandler == null) {
            return;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            int width = size.width;
            int height = size.height;

            // Example: a 640x480 preview in portrait with rotation count 1 is passed on as width
            // 480 and height 640.
            if(f_2.a(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int rotationCount = getRotationCount();
                if(rotationCount == 1 || rotationCount == 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                data = a(data, camera);
            }

            p rawResult = null;

            i_2 source = createLuminanceSource(data, width, height);
            if (source != null) {
                c_2 binaryBitmap = new c_2(new d.e.c.w.j(source));
                try {
                    rawResult = multiFormatReader.b(binaryBitmap);
                } catch (o re) {
                    // continue
                } catch (NullPointerException npe) {
                    // continue
                } catch (ArrayIndexOutOfBoundsException aoe) {
                    // continue
                } finally {
                    // Runs after every attempt, whether it succeeded or threw, before the same
                    // object is used for the inverted attempt.
                    multiFormatReader.a();
                }

                // The inverted attempt from source.d() runs only when the first found nothing. It
                // catches only k, so any other RuntimeException reaches the outer catch.
                if (rawResult == null) {
                    i_2 invertedSource = source.d();
                    c_2 invertedBitmap = new c_2(new d.e.c.w.j(invertedSource));
                    try {
                        rawResult = multiFormatReader.b(invertedBitmap);
                    } catch (k what) {
                    } finally {
                        multiFormatReader.a();
                    }
                }
            }

            final p finalRawResult = rawResult;

            if (finalRawResult != null) {
                // Posting to the main looper makes d() and handleResult run on the main thread,
                // whatever thread delivers the frame.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set the result handler to null to discard subsequent calls to
                        // onPreviewFrame.
                        ResultHandler tmpResultHandler = resultHandler;
                        resultHandler = null;

                        d();
                        if (tmpResultHandler != null) {
                            tmpResultHandler.handleResult(finalRawResult);
                        }
                    }
                });
            } else {
                // No result: exactly one more frame is requested, so scanning goes on frame by
                // frame until something decodes.
                camera.setOneShotPreviewCallback(this);
            }
        } catch(RuntimeException e) {
            // The error is only logged. No further frame is requested on this path.
            Log.e("ZXingScannerView", e.toString(), e);
        }
    }

    /**
     * Passing null restores the full default list.
     */
    public void setFormats(List<d.e.c.a_2> formats) {
        this.formats = formats;
        initMultiFormatReader();
    }

    /**
     * Unlike startScanning, this does not call super.a().
     */
    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
