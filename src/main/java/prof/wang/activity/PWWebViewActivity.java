package prof.wang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.tauth.IUiListener;
import com.wangjiao.prof.wang.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Reflection;

import prof.wang.AppConfig;
import prof.wang.account.PWAccountManager;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.api.PWHttpEngine;
import prof.wang.api.WebJsHandler;
import prof.wang.core.base.data.SimpleReturnData;
import prof.wang.core.webview.BaseWebViewClient;
import prof.wang.core.webview.ProgressChromeClient;
import prof.wang.core.webview.WebViewFactory;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;

/**
 * 网页：打开一个地址（load_type 0，extra "url"）或 CC+ 服务页（load_type 3，带登录 cookie），页面通过
 * WebViewJavascriptBridge 向 WebJsHandler 发事件。标题取 extra "title"，get_html_title 时换成网页标题。
 * enable_func_menu 非 0 时菜单可分享本页；带 collection_type 时还可收藏（params_* 为收藏的内容，
 * auto_save_collection 表示已在收藏中）。err_handle 为 1 时加载失败显示重试页。
 * overlay_title_bar 让标题栏透明地盖在页面上，hide_title_when_scroll 在页面滚离顶部时隐藏标题栏。
 */
public final class PWWebViewActivity extends ToolbarActivity {
    public static final int LOAD_TYPE_URL = 0;
    public static final int LOAD_TYPE_CC_PLUS = 3;

    private WebView webView;
    private View errorView;
    private String url;
    private String title;
    private int funcMenu;
    private String collectionType;
    private boolean collected;
    private boolean pageFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("overlay_title_bar", false)) {
            enableCustomToolbar();
        }
        super.onCreate(savedInstanceState);
        title = intent.getStringExtra("title");
        funcMenu = intent.getIntExtra("enable_func_menu", 0);
        collectionType = intent.getStringExtra("collection_type");
        collected = intent.getBooleanExtra("auto_save_collection", false);
        final boolean handleError = intent.getIntExtra("err_handle", 0) == 1;

        WebJsHandler jsHandler = new WebJsHandler(this);
        BaseWebViewClient webViewClient = new BaseWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                pageFailed = false;
                super.onPageStarted(view, pageUrl, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                if (handleError) {
                    errorView.setVisibility(pageFailed ? View.VISIBLE : View.GONE);
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageFailed = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (request.isForMainFrame()) {
                    pageFailed = true;
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }
        };
        if (intent.getBooleanExtra("get_html_title", false)) {
            webViewClient.setTitleListener(new BaseWebViewClient.TitleCallback() {
                @Override
                public void onTitleReceived(String htmlTitle) {
                    if (!TextUtils.isEmpty(htmlTitle)) {
                        setTitle(htmlTitle);
                    }
                }
            });
        }
        View content = WebViewFactory.getInstance().createView(this, jsHandler, new ProgressChromeClient(), webViewClient);
        FrameLayout root = new FrameLayout(this);
        root.addView(content, new FrameLayout.LayoutParams(-1, -1));
        errorView = LayoutInflater.from(this).inflate(R.layout.pw_view_list_empty, root, false);
        ((TextView) errorView.findViewById(R.id.pw_list_empty_content_tv)).setText(R.string.pw_web_load_error);
        errorView.setBackgroundResource(R.color.colorWhite);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorView.setVisibility(View.GONE);
                webView.reload();
            }
        });
        root.addView(errorView);
        setContentView(root);
        webView = content.findViewById(R.id.pw_webview_content_wv);
        jsHandler.setWebView(webView);
        if (intent.getBooleanExtra("hide_title_when_scroll", false)) {
            webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    setActionBarShown(webView.getScrollY() == 0);
                }
            });
        }
        setTitle(title == null ? "" : title);

        int loadType = intent.getIntExtra("load_type", LOAD_TYPE_URL);
        if (loadType == LOAD_TYPE_CC_PLUS) {
            AppConfig.INSTANCE.setLoginCookie(PWAccountManager.INSTANCE.getToken());
            url = AppConfig.INSTANCE.getCCPlusUrl();
        } else {
            url = intent.getStringExtra("url");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pw_menu_web, menu);
        menu.findItem(R.id.pw_menu_web_action_share).setVisible(funcMenu != 0);
        MenuItem collection = menu.findItem(R.id.pw_menu_web_action_collection);
        collection.setVisible(funcMenu != 0 && collectionType != null);
        collection.setEnabled(!collected);
        collection.setTitle(collected ? R.string.pw_web_menu_collected : R.string.pw_web_menu_collection);
        menu.findItem(R.id.pw_menu_web_action_close).setVisible(webView != null && webView.canGoBack());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.pw_menu_web_action_share) {
            showShareSheet();
            return true;
        } else if (id == R.id.pw_menu_web_action_collection) {
            addToFavorites();
            return true;
        } else if (id == R.id.pw_menu_web_action_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** 分享与收藏用的标题：params_title，没有时为页面标题 */
    private String shareTitle() {
        String paramsTitle = getIntent().getStringExtra("params_title");
        if (!TextUtils.isEmpty(paramsTitle)) {
            return paramsTitle;
        }
        CharSequence current = getTitle();
        return current == null ? "" : current.toString();
    }

    private String shareUrl() {
        String current = webView == null ? null : webView.getUrl();
        return TextUtils.isEmpty(current) ? (url == null ? "" : url) : current;
    }

    private String shareImage() {
        ArrayList<String> images = getIntent().getStringArrayListExtra("params_image");
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    private void addToFavorites() {
        Intent intent = getIntent();
        String entityId = intent.getStringExtra("params_id");
        String summary = intent.getStringExtra("params_summary");
        String topic = intent.getStringExtra("params_topic");
        ArrayList<String> images = intent.getStringArrayListExtra("params_image");
        addRequest(PWHttpEngine.INSTANCE.addFavorites(entityId == null ? "" : entityId, url, shareTitle(),
                summary == null ? "" : summary, collectionType, images == null ? new ArrayList<String>() : images,
                topic == null ? "" : topic).executeAsync(new HttpEngine.DataListener<SimpleReturnData>() {
            @Override
            public void onData(int id, SimpleReturnData data) {
                if (data.getCode() == 200) {
                    collected = true;
                    invalidateOptionsMenu();
                    DialogUtil.showToastRes(R.string.pw_web_collect_success);
                } else {
                    DialogUtil.showToast(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(SimpleReturnData.class), -1));
    }

    private void showShareSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheet = LayoutInflater.from(this).inflate(R.layout.pw_bottom_sheet_share, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                share(view.getId());
            }
        };
        int[] targets = {R.id.pw_bottom_sheet_share_wechat, R.id.pw_bottom_sheet_share_wechat_friends,
                R.id.pw_bottom_sheet_share_qq, R.id.pw_bottom_sheet_share_qzone,
                R.id.pw_bottom_sheet_share_dingding, R.id.pw_bottom_sheet_sheet_share_sys};
        for (int target : targets) {
            sheet.findViewById(target).setOnClickListener(listener);
        }
        dialog.setContentView(sheet);
        dialog.show();
    }

    private void share(int target) {
        String shareTitle = shareTitle();
        String summary = getIntent().getStringExtra("params_summary");
        String shareUrl = shareUrl();
        if (target == R.id.pw_bottom_sheet_share_wechat || target == R.id.pw_bottom_sheet_share_wechat_friends) {
            Utils.Companion.shareToWeiXinWithSDK(this, shareTitle, summary, null, shareUrl,
                    target == R.id.pw_bottom_sheet_share_wechat_friends, "WX_APPKEY");
        } else if (target == R.id.pw_bottom_sheet_share_qq || target == R.id.pw_bottom_sheet_share_qzone) {
            Utils.Companion.shareToQQWithSDK(this, shareTitle, summary, shareImage(), shareUrl, new IUiListener() {
            }, "QQ_APPKEY", target == R.id.pw_bottom_sheet_share_qzone);
        } else if (target == R.id.pw_bottom_sheet_share_dingding) {
            Utils.Companion.shareToDingDing("DINGDING_APPKEY", this, shareTitle, summary, shareImage(), shareUrl);
        } else if (target == R.id.pw_bottom_sheet_sheet_share_sys) {
            Utils.Companion.shareText(this, shareTitle + " " + shareUrl, getString(R.string.pw_web_share_title));
        }
    }
}
