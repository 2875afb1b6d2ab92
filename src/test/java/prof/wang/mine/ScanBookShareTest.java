/*
 * Covers the scan screen reading a QR code from a picked image, the shop page's booking event, the
 * purchase records list, and the web page's share sheet. GraphicsMode NATIVE gives real bitmaps,
 * so a QR image made by Utils can be written to a file and decoded again by the scan screen. The
 * open, list and next helpers come from MineTabTest and Idle, and each test logs in with storage
 * and camera permissions granted.
 */
package prof.wang.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static prof.wang.mine.MineTabTest.list;
import static prof.wang.Idle.next;
import static prof.wang.mine.MineTabTest.open;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import prof.wang.Idle;
import prof.wang.ResourceIds;
import prof.wang.activity.BookSuccessActivity;
import prof.wang.activity.CCPlusBuyRecordActivity;
import prof.wang.activity.PWWebViewActivity;
import prof.wang.activity.ScanActivity;
import prof.wang.activity.SimpleTextActivity;
import prof.wang.core.library.imagepicker.activity.ImageGridActivity;
import prof.wang.core.webview.JsBridge;
import prof.wang.utils.Utils;
import standin.ApiServer;
import standin.MineRoutes;

/** A picked QR image decoded by the scan screen, booking, purchase records and sharing a page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanBookShareTest {
    private ApiServer server;
    /**
     * The application is the one context all intents and permissions here use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Idle.server();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        Idle.login(server);
    }

    /** The scan screen as the issue tab opens it, given a picked photo of a QR code holding the text. */
    private void scanPicked(String text) throws Exception {
        // Both calls in a test write the same file, so each scan reads only the text just encoded.
        File image = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 300 by 300 code; PNG is lossless, so the quality argument changes nothing.
            Utils.Companion.createQRCode(text, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scan = open(ScanActivity.class, new Intent(app, ScanActivity.class));
        // Cleared after the screen opens, so the lookups below see only the picker and what the
        // result starts.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(scan).clickMenuItem(R.id.pw_menu_main_scan_photos);
        Intent pick = next(ImageGridActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getPath());
        // Handing back the picked path makes the screen decode the image and start a screen chosen
        // by its text.
        shadowOf(scan).receiveResult(pick, 1004, new Intent().putStringArrayListExtra("extra_selected_img_path_list", paths));
    }

    @Test
    public void aQrWebAddressOpensTheWebPageAndPlainTextTheTextScreen() throws Exception {
        scanPicked("https://status.example/incident/7");
        // A web address is passed on as the url extra of the web page screen.
        assertEquals("https://status.example/incident/7", next(PWWebViewActivity.class).getStringExtra("url"));
        scanPicked("rack 12, shelf 3");
        // Text that is not a web address goes to the text screen in its content extra.
        SimpleTextActivity shown = open(SimpleTextActivity.class, next(SimpleTextActivity.class));
        assertEquals("rack 12, shelf 3", shown.getIntent().getStringExtra("content"));
    }

    @Test
    public void bookSuccessFromTheShopPageOpensTheBookingScreen() {
        // load_type 3 with no url extra; only the bridge is needed here.
        PWWebViewActivity shop = open(PWWebViewActivity.class, new Intent(app, PWWebViewActivity.class).putExtra("load_type", 3));
        WebView page = shop.findViewById(R.id.pw_webview_content_wv);
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("WebViewJavascriptBridge");
        // The event needs no extra data to start the booking screen.
        bridge.sendEvent("{\"name\":\"bookSuccess\",\"extra\":{}}");
        open(BookSuccessActivity.class, next(BookSuccessActivity.class));
    }

    @Test
    public void theRecordsScreenShowsNoOrdersThenTheOneAdded() throws Exception {
        // Before any order exists, the list waits for zero rows.
        list(open(CCPlusBuyRecordActivity.class, new Intent()), 0);
        MineRoutes.addOrder(server, server.store.findAccount("13800000001"), "CC+ expert service");
        // A second screen is opened so that it loads after the order was added.
        RecyclerView rows = list(open(CCPlusBuyRecordActivity.class, new Intent()), 1);
        assertEquals("CC+ expert service",
                ((TextView) rows.getChildAt(0).findViewById(ResourceIds.pw_rv_cc_plus_buy_record_title_tv)).getText().toString());
    }

    @Test
    public void weChatIsNotInstalledAndTheSystemShareSendsThePageAddress() {
        String url = "https://status.example/report";
        PWWebViewActivity web = open(PWWebViewActivity.class, new Intent(app, PWWebViewActivity.class)
                .putExtra("url", url).putExtra("title", "Report").putExtra("enable_func_menu", 1));
        // Cleared so the chooser found below is the only intent recorded.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(web).clickMenuItem(R.id.pw_menu_web_action_share);
        // The chat app behind the first share option is not installed, so the click shows a toast
        // instead of sharing.
        ShadowDialog.getLatestDialog().findViewById(R.id.pw_bottom_sheet_share_wechat).performClick();
        assertEquals(app.getString(R.string.pw_check_wx_uninstall), ShadowToast.getTextOfLatestToast());

        // The sheet is opened again for the second option.
        shadowOf(web).clickMenuItem(R.id.pw_menu_web_action_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.pw_bottom_sheet_sheet_share_sys).performClick();
        // The system share starts a chooser that wraps the send intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the page title, a space, then its address.
        assertEquals("Report " + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
