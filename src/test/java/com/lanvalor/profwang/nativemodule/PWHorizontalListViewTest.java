package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import com.lanvalor.ModuleCase;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWHorizontalListViewTest extends ModuleCase {
    @Test
    public void openShowsTheItemsAndAClickAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWHorizontalListView", "{\"h\":80,\"datas\":[{\"title\":\"a\"},{\"title\":\"b\"},{\"title\":\"c\"}]}");
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(3, list().getChildCount());
        row(2).performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"index\":2}", last(open).toString());
    }
}
