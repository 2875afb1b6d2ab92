/*
 * Tests the PWMonitorList module, whose rows carry a colored flag picked by each entry's state.
 * GraphicsMode NATIVE makes Robolectric render real pixels, so flagColor can draw the flag view
 * into a bitmap and read a pixel back. The other tests click rows and call appendData, deleteItem
 * and getDataByIndex, then check the replies and the row count.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWMonitorList.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PWMonitorListTest extends ModuleCase {
    /**
     * The first entry has state 3 and an attrs value; the second has state 4 and nothing else.
     */
    private static final String TWO = "{\"datas\":[{\"title\":\"CPU\",\"state\":3,\"attrs\":\"host-1\"},{\"title\":\"Disk\",\"state\":4}]}";

    /**
     * Draws the flag view at its laid-out size into an ARGB_8888 bitmap and returns the pixel at
     * (1,1), just inside the corner. The flag must have a non-zero width and height, since
     * createBitmap rejects zero sizes.
     */
    private int flagColor(int position) {
        View flag = row(position).findViewById(R.id.pw_monitor_list_flag_view);
        Bitmap bitmap = Bitmap.createBitmap(flag.getWidth(), flag.getHeight(), Bitmap.Config.ARGB_8888);
        flag.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void openShowsTwoRowsFlaggedByStateAndAnswersShow() throws Exception {
        UZModuleContext open = open("PWMonitorList", TWO);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(2, list().getChildCount());
        // States 3 and 4 must give these two exact, fully opaque colors.
        assertEquals(0xFFE53935, flagColor(0));
        assertEquals(0xFF7E57C2, flagColor(1));
    }

    @Test
    public void aClickOnARowAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWMonitorList", TWO);
        row(1).performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void appendDataAddsRows() throws Exception {
        open("PWMonitorList", TWO);
        assertEquals("{\"status\":true}", last(call("appendData", "{\"datas\":[{\"title\":\"Mem\"}]}")).toString());
        assertEquals(3, list().getChildCount());
        // The appended entry sits at index 2 after the two originals and comes back exactly as
        // given.
        assertEquals("{\"data\":{\"title\":\"Mem\"}}", last(call("getDataByIndex", "{\"index\":2}")).toString());
    }

    @Test
    public void deleteItemRemovesARow() throws Exception {
        open("PWMonitorList", TWO);
        assertEquals("{\"status\":true}", last(call("deleteItem", "{\"index\":0}")).toString());
        assertEquals(1, list().getChildCount());
        // Deleting one of two rows leaves only index 0, so index 1 answers status false.
        assertEquals("{\"status\":false}", last(call("getDataByIndex", "{\"index\":1}")).toString());
    }

    @Test
    public void openWithoutDatasShowsNoRows() throws Exception {
        UZModuleContext open = open("PWMonitorList", "{}");
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(0, list().getChildCount());
    }
}
