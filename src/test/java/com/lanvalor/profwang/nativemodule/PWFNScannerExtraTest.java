/*
 * Tests the overlay that PWFNScannerExtra lays over the scanner, on a 360 by 640 dp xhdpi screen
 * where one dp is two pixels. openView places the FocusView's parent at rectOfInterest and draws
 * the frame in the focus colour. A second openView leaves a single frame, and closeView removes
 * it. NATIVE graphics mode makes draw produce real pixels for getPixel to read.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWFNScannerExtra.view.FocusView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The focus frame and the scan line laid over the scanner's view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PWFNScannerExtraTest extends ModuleCase {
    /**
     * rect covers the whole screen. The area of interest starts at 60, 100 dp and is 240 dp
     * square, with a 4 dp green border and 20 dp corners.
     */
    private static final String VIEW = "{\"rect\":{\"x\":0,\"y\":0,\"w\":360,\"h\":640},\"rectOfInterest\":{\"x\":60,\"y\":100,\"w\":240,\"h\":240},"
            + "\"focus\":{\"focusBorderWidth\":4,\"focusBorderCornerLength\":20,\"focusBorderColor\":\"#00ff00\",\"scanLineStyle\":{}}}";

    @Test
    public void openViewDrawsTheFocusFrameAtTheRectOfInterest() throws Exception {
        UZModuleContext open = open("PWFNScannerExtra", "openView", VIEW);
        // The first reply is checked by position rather than with last.
        assertEquals("{\"eventType\":\"show\"}", open.replies.get(0).toString());
        FocusView frame = find(FocusView.class).get(0);
        View overlay = (View) frame.getParent();
        // 60 dp becomes 120 px, 100 dp becomes 200 px and 240 dp becomes 480 px.
        assertEquals(120, overlay.getLeft());
        assertEquals(200, overlay.getTop());
        assertEquals(480, overlay.getWidth());
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));
        // Pixel 2, 2 lies inside the 8 px (4 dp) border at the top-left corner, and 477, 477 lies
        // inside it at the bottom-right. The centre at 240, 240 stays transparent, which is 0.
        assertEquals(Color.GREEN, drawn.getPixel(2, 2));
        assertEquals(Color.GREEN, drawn.getPixel(477, 477));
        assertEquals(0, drawn.getPixel(240, 240));
    }

    @Test
    public void openingAgainReplacesTheFrame() throws Exception {
        open("PWFNScannerExtra", "openView", VIEW);
        // Only rectOfInterest has "x":60, so just the area of interest moves, to a left of 0.
        call("openView", VIEW.replace("\"x\":60", "\"x\":0"));
        assertEquals(1, find(FocusView.class).size());
        assertEquals(0, ((View) find(FocusView.class).get(0).getParent()).getLeft());
    }

    @Test
    public void closeViewRemovesTheFrame() throws Exception {
        open("PWFNScannerExtra", "openView", VIEW);
        call("closeView", "{}");
        assertEquals(0, find(FocusView.class).size());
    }
}
