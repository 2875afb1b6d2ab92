package prof.wang.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.LibraryHandBookActivity;
import prof.wang.activity.LibrarySearchActivity;
import prof.wang.activity.PWWebViewActivity;
import prof.wang.fragments.MainIndexLibraryFragment;
import prof.wang.util.LibrarySearchHistory;

/** The library screens as the app starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryScreensTest {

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
        LibrarySearchHistory.INSTANCE.resetHistory();
    }

    public static void save(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static class Host extends AppCompatActivity {
    }

    @Test
    public void libraryTabOpensAHandbookAndItsArticle() throws Exception {
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        FrameLayout container = new FrameLayout(host.get());
        container.setId(View.generateViewId());
        host.get().setContentView(container);
        MainIndexLibraryFragment fragment = new MainIndexLibraryFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        fragment.setUserVisibleHint(true);
        RecyclerView grid = fragment.getView().findViewById(com.wangjiao.prof.wang.R.id.pw_fragment_main_index_library_content_rv);
        Idle.until(() -> grid.getAdapter().getItemCount() == 3);
        save(host.get().getWindow().getDecorView(), "library-tab");
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(LibraryHandBookActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hb-cloud-security", opened.getStringExtra("id"));

        ActivityController<LibraryHandBookActivity> handbook = Robolectric.buildActivity(LibraryHandBookActivity.class, opened).setup();
        FrameLayout content = handbook.get().findViewById(com.wangjiao.prof.wang.R.id.pw_library_handbook_content_fl);
        RecyclerView list = findRecycler(content);
        Idle.until(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, handbook.get().findViewById(com.wangjiao.prof.wang.R.id.pw_include_index_ib).getVisibility());
        save(handbook.get().getWindow().getDecorView(), "library-handbook");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(handbook.get()).getNextStartedActivity();
        assertEquals(PWWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url").endsWith("/library.vendor.example/handbook/h/art-ak-leak"));

        ActivityController<PWWebViewActivity> web = Robolectric.buildActivity(PWWebViewActivity.class, article).setup();
        assertEquals("AccessKey 泄露的处置", web.get().getTitle().toString());
        shadowOf(web.get()).clickMenuItem(com.wangjiao.prof.wang.R.id.pw_menu_web_action_share);
        save(web.get().getWindow().getDecorView(), "library-article");

        handbook.get().findViewById(com.wangjiao.prof.wang.R.id.pw_include_search_click_bar_search_ll).performClick();
        Intent search = shadowOf(handbook.get()).getNextStartedActivity();
        assertEquals(LibrarySearchActivity.class.getName(), search.getComponent().getClassName());
        ActivityController<LibrarySearchActivity> searchScreen = Robolectric.buildActivity(LibrarySearchActivity.class, search).setup();
        searchScreen.get().getViewModel().search("密钥");
        Idle.until(() -> searchScreen.get().getViewModel().getHandBookListLD().getValue() != null);
        assertEquals(1, searchScreen.get().getViewModel().getHandBookListLD().getValue().size());
        save(searchScreen.get().getWindow().getDecorView(), "library-search");
    }

    @Test
    public void columnAndMagazineScreensListTheirArticles() throws Exception {
        Intent column = new Intent().setClassName("com.wangjiao.prof.wang", prof.wang.activity.LibraryDocActivity.class.getName())
                .putExtra("id", "col-ops").putExtra("title", "运维专栏");
        ActivityController<prof.wang.activity.LibraryDocActivity> doc = Robolectric.buildActivity(prof.wang.activity.LibraryDocActivity.class, column).setup();
        RecyclerView list = findRecycler(doc.get().getWindow().getDecorView());
        Idle.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("运维专栏", doc.get().getTitle().toString());
        save(doc.get().getWindow().getDecorView(), "library-column");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(doc.get()).getNextStartedActivity();
        assertEquals(PWWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getStringArrayListExtra("params_image").size());

        Intent magazine = new Intent().setClassName("com.wangjiao.prof.wang", prof.wang.activity.LibraryMagazineActivity.class.getName())
                .putExtra("id", "col-ops").putExtra("title", "运维月刊");
        ActivityController<prof.wang.activity.LibraryMagazineActivity> mag = Robolectric.buildActivity(prof.wang.activity.LibraryMagazineActivity.class, magazine).setup();
        FrameLayout content = mag.get().findViewById(com.wangjiao.prof.wang.R.id.pw_library_magazine_content_fl);
        RecyclerView issues = findRecycler(content);
        Idle.until(() -> issues.getAdapter().getItemCount() == 3);
        mag.get().findViewById(com.wangjiao.prof.wang.R.id.pw_library_magazine_list_sort_btn_ll).performClick();
        save(mag.get().getWindow().getDecorView(), "library-magazine");
    }

    static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
