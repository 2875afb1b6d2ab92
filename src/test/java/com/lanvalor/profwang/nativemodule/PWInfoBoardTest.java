/*
 * Drives the PWInfoBoard module under Robolectric. Each test opens the board from a JSON config,
 * then clicks rows or calls further module methods, and checks the JSON replies and the rendered
 * text. Event replies (show, itemClick, serverConnectClick, headRightBtnClick) collect on the
 * context that open returns, while each call returns its own context holding a status reply. Every
 * entry in datas becomes one row, the serviceConnect entry included, but itemClick indices leave
 * that strip out, so row 2 answers index 1.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWInfoBoard.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cards by type and state, and a strip to connect a server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWInfoBoardTest extends ModuleCase {
    /**
     * Three entries: the serviceConnect strip and two cards. The monitor card carries a subtitle,
     * messageCount 3 and state 2, and the security card has only state 1.
     */
    private static final String BOARD = "{\"datas\":[{\"type\":\"serviceConnect\"},"
            + "{\"type\":\"monitor\",\"subtitle\":\"3 hosts\",\"messageCount\":3,\"state\":2},{\"type\":\"security\",\"state\":1}]}";

    /**
     * Finds a view by id inside the row at the given list position.
     */
    private TextView text(int position, int id) {
        return row(position).findViewById(id);
    }

    @Test
    public void openShowsTheCardsByType() throws Exception {
        UZModuleContext open = open("PWInfoBoard", BOARD);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        // All three entries, strip included, are children of the list.
        assertEquals(3, list().getChildCount());
        // Position 1 is the monitor entry, so its title is the module's text for the monitor type,
        // not a field of the data. Its count shows messageCount 3 as text.
        assertEquals("监控", text(1, R.id.pw_info_board_title_tv).getText().toString());
        assertEquals("3", text(1, R.id.pw_info_board_count_tv).getText().toString());
    }

    @Test
    public void aClickOnACardAnswersItsIndexAfterTheServerStrip() throws Exception {
        UZModuleContext open = open("PWInfoBoard", BOARD);
        // Row 2 is the security card, which is card index 1 because the strip at row 0 is not
        // counted.
        row(2).performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void aClickOnConnectAnswersServerConnectClick() throws Exception {
        UZModuleContext open = open("PWInfoBoard", BOARD);
        // The click goes to the connect button inside row 0, not to the row itself.
        row(0).findViewById(R.id.pw_info_board_server_connect_do_connect_tv).performClick();
        assertEquals("{\"eventType\":\"serverConnectClick\"}", last(open).toString());
    }

    @Test
    public void openShowsTheTitleAndTheHeadButton() throws Exception {
        // Splices title and headRightBtn keys in front of datas by string replacement, so the same
        // three entries render under a custom header.
        open("PWInfoBoard", BOARD.replace("{\"datas", "{\"title\":\"Guard\",\"headRightBtn\":{\"title\":\"History\"},\"datas"));
        assertEquals("Guard", ((TextView) activity.findViewById(R.id.pw_info_board_guard_info_tv)).getText().toString());
        assertEquals("History", ((TextView) activity.findViewById(R.id.pw_info_board_history_info_tv)).getText().toString());
    }

    @Test
    public void setAttrUpdateTitleAndTheHeadButton() throws Exception {
        UZModuleContext open = open("PWInfoBoard", BOARD);
        // setAttr sets only the head button here, and its reply is not checked.
        call("setAttr", "{\"headRightBtn\":{\"title\":\"History\"}}");
        assertEquals("{\"status\":true}", last(call("updateTitle", "{\"title\":\"Guard\"}")).toString());
        assertEquals("Guard", ((TextView) activity.findViewById(R.id.pw_info_board_guard_info_tv)).getText().toString());
        TextView head = activity.findViewById(R.id.pw_info_board_history_info_tv);
        assertEquals("History", head.getText().toString());
        // The head button's click answers on the open context, not on the setAttr or updateTitle
        // contexts.
        head.performClick();
        assertEquals("{\"eventType\":\"headRightBtnClick\"}", last(open).toString());
    }

    @Test
    public void updateItemReplacesACard() throws Exception {
        open("PWInfoBoard", BOARD);
        // Unlike itemClick, updateItem's index addresses datas directly, so index 2 is the
        // security card at row 2. The new consume type changes its title.
        assertEquals("{\"status\":true}", last(call("updateItem", "{\"index\":2,\"data\":{\"type\":\"consume\",\"subtitle\":\"cpu\"}}")).toString());
        assertEquals("消耗", text(2, R.id.pw_info_board_title_tv).getText().toString());
        // Index 3 is past the three entries, so the reply is status false.
        assertEquals("{\"status\":false}", last(call("updateItem", "{\"index\":3,\"data\":{}}")).toString());
    }
}
