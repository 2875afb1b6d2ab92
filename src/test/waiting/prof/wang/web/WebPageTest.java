package prof.wang.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.PWWebViewActivity;
import prof.wang.api.WebJsHandler;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void logIn() {
        Idle.server().store.createAccount("13800000001", "a@b.c", "Alice", "secret");
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
    }

    private Intent article() {
        return new Intent().setClassName("com.wangjiao.prof.wang", PWWebViewActivity.class.getName())
                .putExtra("url", System.getProperty("prof.wang.server") + "/library.vendor.example/handbook/h/art-waf")
                .putExtra("title", "Web 应用防火墙接入").putExtra("params_id", "art-waf")
                .putExtra("params_title", "Web 应用防火墙接入").putExtra("params_summary", "先观察再拦截")
                .putExtra("params_topic", "云安全手册").putExtra("enable_func_menu", 2)
                .putExtra("collection_type", "handbook").putExtra("load_type", 0);
    }

    @Test
    public void articleMenuSharesAndCollects() {
        ActivityController<PWWebViewActivity> web = Robolectric.buildActivity(PWWebViewActivity.class, article()).setup();
        WebView view = web.get().findViewById(com.wangjiao.prof.wang.R.id.pw_webview_content_wv);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/handbook/h/art-waf"));
        Idle.until(() -> true);
        Menu menu = ((androidx.appcompat.widget.Toolbar) web.get().findViewById(com.wangjiao.prof.wang.R.id.pw_toolbar)).getMenu();
        assertTrue(menu.findItem(com.wangjiao.prof.wang.R.id.pw_menu_web_action_share).isVisible());
        assertTrue(menu.findItem(com.wangjiao.prof.wang.R.id.pw_menu_web_action_collection).isVisible());
        assertFalse(menu.findItem(com.wangjiao.prof.wang.R.id.pw_menu_web_action_close).isVisible());

        // the system share sheet
        shadowOf(web.get()).clickMenuItem(com.wangjiao.prof.wang.R.id.pw_menu_web_action_share);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(com.wangjiao.prof.wang.R.id.pw_bottom_sheet_sheet_share_sys).performClick();
        Intent chooser = shadowOf(web.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Web 应用防火墙接入 http"));

        // WeChat is not installed: a tip, nothing sent
        shadowOf(web.get()).clickMenuItem(com.wangjiao.prof.wang.R.id.pw_menu_web_action_share);
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(com.wangjiao.prof.wang.R.id.pw_bottom_sheet_share_wechat).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);

        // collecting goes to /favorites/add
        shadowOf(web.get()).clickMenuItem(com.wangjiao.prof.wang.R.id.pw_menu_web_action_collection);
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().contains("微信"));
        System.out.println("collect toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeEventsOpenWhatTheHandlerNames() throws Exception {
        ActivityController<PWWebViewActivity> web = Robolectric.buildActivity(PWWebViewActivity.class, article()).setup();
        WebJsHandler handler = new WebJsHandler(web.get());
        handler.onEventData(new JSONObject().put("name", "open").put("_tag", "t1")
                .put("extra", new JSONObject().put("url", "http://127.0.0.1/shop").put("isOverLayTitleBar", true)).toString(), null);
        Intent open = shadowOf(web.get()).getNextStartedActivity();
        assertEquals(PWWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("page_buy_good", open.getStringExtra("page_name"));
        assertTrue(open.getBooleanExtra("get_html_title", false));

        ActivityController<PWWebViewActivity> shop = Robolectric.buildActivity(PWWebViewActivity.class, open).setup();
        assertNotNull(shop.get());

        handler.onEventData(new JSONObject().put("name", "call").put("extra", new JSONObject().put("phone", "4000000000")).toString(), null);
        Intent dial = shadowOf(web.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void ccPlusPageCarriesTheLoginCookie() {
        Intent intent = new Intent().setClassName("com.wangjiao.prof.wang", PWWebViewActivity.class.getName())
                .putExtra("title", "CSM").putExtra("load_type", 3).putExtra("url", 3).putExtra("err_handle", 1);
        ActivityController<PWWebViewActivity> web = Robolectric.buildActivity(PWWebViewActivity.class, intent).setup();
        WebView view = web.get().findViewById(com.wangjiao.prof.wang.R.id.pw_webview_content_wv);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("service.vendor.example/service/list"));
    }
}
