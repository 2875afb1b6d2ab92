/*
 * Full-screen image pager. It reads a list of ImageData and an image id from the launching intent
 * and shows the list in a ViewPagerFixed through ImagePagerAdapter. It then opens on the image
 * whose id matches. On API 21 and up it sets a translucent status bar and hides the status bar;
 * the action bar and dividers are hidden on every version.
 */
package prof.wang.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import prof.wang.ResourceIds;
import prof.wang.adapter.ImagePagerAdapter;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.library.imagepicker.views.ViewPagerFixed;
import prof.wang.data.ImageData;

public final class ImageViewerActivity
extends ToolbarActivity {
    /**
     * Intent extra keys: DATAS holds the parcelable ImageData list, PATH holds the id of the image
     * to open first.
     */
    private static final String IMAGE_DATAS = "datas";
    private static final String IMAGE_PATH = "imagePath";
    private HashMap findViewCache;

    static {
        // Creating the Companion here has no other effect; the companion holds no state.
        new Companion(null);
    }

    // 0x4000000 is WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    @TargetApi(19)
    private final void setTranslucentStatus(boolean on) {
        // Changes only the translucent-status bit and leaves all other window flags as they are.
        Window window = this.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "win");
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 0xfbffffff is the bitwise complement of 0x4000000, so "off" clears just that bit. For
        // example, flags 0x4000100 become 0x100.
        layoutParams.flags = on ? layoutParams.flags | 0x4000000 : layoutParams.flags & 0xfbffffff;
        window.setAttributes(layoutParams);
    }

    @Override
    public View findCachedView(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View)this.findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pw_activity_image_viewer);
        // Below API 21 the status bar is left alone.
        if (Build.VERSION.SDK_INT >= 21) {
            this.setTranslucentStatus(true);
            Window window = this.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
            // Value 4 is View.SYSTEM_UI_FLAG_FULLSCREEN, which hides the status bar.
            decorView.setSystemUiVisibility(4);
        }
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        int index = 0;
        this.setDividersVisible(false);
        // The list extra is required: if it is absent, the not-null check below throws before the
        // adapter is built.
        ArrayList datas = this.getIntent().getParcelableArrayListExtra(IMAGE_DATAS);
        String imagePath = this.getIntent().getStringExtra(IMAGE_PATH);
        ViewPager viewPager = (ViewPagerFixed)this.findCachedView(ResourceIds.pw_image_viewer_vpf);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "pw_image_viewer_vpf");
        Intrinsics.checkExpressionValueIsNotNull(datas, "datas");
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        viewPager.setAdapter(new ImagePagerAdapter(datas, fragmentManager));
        // Index of the first image whose id equals imagePath. It stays 0 when nothing matches. For
        // ids [a, b, c] and imagePath b, the loop breaks with element 1.
        final Ref.IntRef startIndex = new Ref.IntRef();
        startIndex.element = 0;
        for (Object item : datas) {
            int nextIndex = index + 1;
            // index can only go negative through int overflow, which is reported instead of giving
            // a wrong position.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (Intrinsics.areEqual((Object)((ImageData)item).getId(), (Object)imagePath)) {
                startIndex.element = index;
                break;
            }
            index = nextIndex;
        }
        ((ViewPagerFixed)this.findCachedView(ResourceIds.pw_image_viewer_vpf)).post(new Runnable(){

            @Override
            public final void run() {
                ((ViewPagerFixed)ImageViewerActivity.this.findCachedView(ResourceIds.pw_image_viewer_vpf)).setCurrentItem(startIndex.element, false);
            }
        });
    }

    /**
     * Has no members besides its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
