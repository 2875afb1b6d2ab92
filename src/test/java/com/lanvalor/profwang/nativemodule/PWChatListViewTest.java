/*
 * Tests the PWChatListView module. open is given styles and three messages: a sent text, a
 * received image and a tip. The checks read views inside the message rows and the events sent back
 * on the open call's context for taps, long presses, link taps, retry taps and a pull at the top.
 * Further checks cover the replies of close, appendData, getCount, deleteItem, getIndex and
 * showPopMenu. Rows are reached through message, which allows for the leading spacer row and for
 * scrolling.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalor.HybridExample;
import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWChatListView.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Chat bubbles under a spacer row: the list's row n + 1 is message n. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWChatListViewTest extends ModuleCase {
    /**
     * Sizes for received items, sent items and tips. Every open in these tests sends this block.
     */
    private static final String STYLES = "\"styles\":{\"item\":{\"nameSize\":12,\"contentSize\":15,\"avatarWidth\":40,\"avatarHeight\":40},"
            + "\"senderItem\":{\"nameSize\":12,\"contentSize\":15,\"avatarWidth\":40,\"avatarHeight\":40},\"tipItem\":{\"tipSize\":12}}";
    /**
     * Index 0 is a sent text holding a URL, index 1 a received image and index 2 a tip.
     */
    private static final String THREE = "{" + STYLES + ",\"data\":["
            + "{\"type\":\"text\",\"isSender\":true,\"name\":\"Me\",\"content\":\"Hello, see https://example.com\",\"id\":\"t\"},"
            + "{\"type\":\"img\",\"name\":\"Ann\",\"image\":{\"url\":\"\",\"width\":200,\"height\":150},\"id\":\"i\"},"
            + "{\"type\":\"tip\",\"content\":\"Ann joined\",\"id\":\"p\"}]}";

    private ListView chat() {
        return find(ListView.class).get(0);
    }

    private View message(int index) {
        // getChildAt counts from the first visible row, so the child is index + 1 for the spacer,
        // minus the first visible position. For example, message 1 with nothing scrolled is child
        // 2.
        return chat().getChildAt(index + 1 - chat().getFirstVisiblePosition());
    }

    @Test
    public void openShowsASentTextAReceivedImageAndATip() throws Exception {
        UZModuleContext open = open("PWChatListView", THREE);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        // The spacer plus the three messages.
        assertEquals(4, chat().getChildCount());
        assertEquals("Hello, see https://example.com", ((TextView) message(0).findViewById(R.id.dialog_message_normal_item_content_etv)).getText().toString());
        assertEquals(View.VISIBLE, message(1).findViewById(R.id.dialog_message_from_normal_item_photo_iv).getVisibility());
        assertEquals("Ann joined", ((TextView) message(2).findViewById(R.id.dialog_message_normal_item_tip_tv)).getText().toString());
    }

    @Test
    public void aClickOnTheImageAnswersClickImage() throws Exception {
        UZModuleContext open = open("PWChatListView", THREE);
        // The click goes to the content container of the image message, and the reply carries that
        // message's index.
        message(1).findViewById(R.id.dialog_message_normal_item_content_ll).performClick();
        assertEquals("{\"eventType\":\"clickImage\",\"index\":1}", last(open).toString());
    }

    @Test
    public void aClickOnAnAvatarAndALongPressOnTextAnswerThem() throws Exception {
        UZModuleContext open = open("PWChatListView", THREE);
        message(1).findViewById(R.id.dialog_message_normal_item_avatar_iv).performClick();
        assertEquals("{\"eventType\":\"clickAvatar\",\"index\":1}", last(open).toString());
        // A long press on the sent text's content container answers with index 0.
        message(0).findViewById(R.id.dialog_message_normal_item_content_ll).performLongClick();
        assertEquals("{\"eventType\":\"longClickContent\",\"index\":0}", last(open).toString());
    }

    @Test
    public void aClickOnALinkAnswersClickLink() throws Exception {
        UZModuleContext open = open("PWChatListView", THREE);
        TextView text = message(0).findViewById(R.id.dialog_message_normal_item_content_etv);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        // The first URLSpan's onClick is fired directly instead of touching its pixels. org.json
        // writes the link's slashes as \/, as the expected string shows.
        spanned.getSpans(0, spanned.length(), android.text.style.URLSpan.class)[0].onClick(text);
        assertEquals("{\"eventType\":\"clickLink\",\"index\":0,\"link\":\"https:\\/\\/example.com\"}", last(open).toString());
    }

    @Test
    public void aFailedMessageAnswersClickRetry() throws Exception {
        // One sent text with this sendStatus. The test expects its fail icon to be visible and a
        // tap on it to answer clickRetry.
        UZModuleContext open = open("PWChatListView", "{" + STYLES + ",\"data\":[{\"type\":\"text\",\"isSender\":true,\"content\":\"x\",\"sendStatus\":2}]}");
        View fail = message(0).findViewById(R.id.dialog_message_normal_item_fail_iv);
        assertEquals(View.VISIBLE, fail.getVisibility());
        fail.performClick();
        assertEquals("{\"eventType\":\"clickRetry\",\"index\":0}", last(open).toString());
    }

    @Test
    public void aFailedAttachmentAnswersClickRetry() throws Exception {
        // The same status on an attachment message shows the same fail icon, and a tap gives the
        // same reply.
        UZModuleContext open = open("PWChatListView", "{" + STYLES + ",\"data\":[{\"type\":\"attachment\",\"isSender\":true,\"sendStatus\":2,"
                + "\"attachment\":{\"title\":\"a.pdf\",\"subtitle\":\"1 KB\",\"image\":\"\"}}]}");
        message(0).findViewById(R.id.dialog_message_normal_item_fail_iv).performClick();
        assertEquals("{\"eventType\":\"clickRetry\",\"index\":0}", last(open).toString());
    }

    @Test
    public void closeTakesTheChatOffTheWindow() throws Exception {
        open("PWChatListView", THREE);
        call("close", "{}");
        // After close, the chat's header view can no longer be found in the activity.
        assertNull(activity.findViewById(R.id.chat_header_view));
    }

    @Test
    public void reachingTheTopAsksForMoreData() throws Exception {
        UZModuleContext open = open("PWChatListView", THREE);
        // The finger goes down at y 100 and moves to y 200 within 50 ms, a 100 px pull downward
        // while the list is at its top, then lifts.
        long t = SystemClock.uptimeMillis();
        chat().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        chat().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        chat().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        // idleFor moves the main looper's clock 600 ms ahead, which also runs work posted with a
        // delay, not only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("{\"eventType\":\"loadingMoreData\"}", last(open).toString());
    }

    @Test
    public void appendDeleteAndCount() throws Exception {
        open("PWChatListView", THREE);
        // Adding the tip to the three messages makes a count of 4. Deleting index 0 (the sent
        // text) leaves 3 and moves the image to index 0, where getIndex finds id i with its full
        // data.
        assertEquals("{\"status\":true}", last(call("appendData", "{\"data\":[{\"type\":\"tip\",\"content\":\"later\"}]}")).toString());
        assertEquals("{\"count\":4}", last(call("getCount", "{}")).toString());
        assertEquals("{\"status\":true}", last(call("deleteItem", "{\"index\":0}")).toString());
        assertEquals("{\"count\":3}", last(call("getCount", "{}")).toString());
        assertEquals("{\"index\":0,\"data\":{\"type\":\"img\",\"name\":\"Ann\",\"image\":{\"url\":\"\",\"width\":200,\"height\":150},\"id\":\"i\"}}",
                last(call("getIndex", "{\"key\":\"id\",\"value\":\"i\"}")).toString());
    }

    @Test
    public void showPopMenuAnswersTheChosenEntry() throws Exception {
        open("PWChatListView", THREE);
        // showPopMenu answers on its own context, not on open's. clickOnItem(1) picks Delete, the
        // second entry, and idle runs the work the click posts.
        UZModuleContext menu = call("showPopMenu", "{\"index\":0,\"menus\":[{\"title\":\"Copy\"},{\"title\":\"Delete\"}]}");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        HybridExample.idle();
        assertEquals("{\"menuIndex\":1,\"status\":true}", last(menu).toString());
    }
}
