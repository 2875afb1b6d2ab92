package prof.wang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wangjiao.prof.wang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prof.wang.Idle;
import prof.wang.core.library.imagepicker.activity.ImageGridActivity;
import prof.wang.data.ImageData;
import prof.wang.imagepicker.PickerConfig;
import prof.wang.issue2.FileHelper;

/** The screens of the issue detail area that stand on their own: image viewer, image picker, @ read status. */
@RunWith(RobolectricTestRunner.class)
public class IssueDetailScreensTest {

    private static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void imageViewerOpensAtTheChosenImage() throws Exception {
        Idle.server();
        ArrayList<ImageData> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            ImageData data = new ImageData();
            String path = image(name).getPath();
            data.setId(path);
            data.setThumbnail(path);
            images.add(data);
        }
        // the helper the screens use builds the intent
        Application app = RuntimeEnvironment.getApplication();
        new FileHelper(app).viewImages(images.get(1).getId(), images);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ImageViewerActivity> controller = Robolectric.buildActivity(ImageViewerActivity.class, started).setup();
        Idle.until(() -> ((ViewPager) controller.get().findViewById(R.id.pw_image_viewer_vpf)).getCurrentItem() == 1);
        ViewPager pager = controller.get().findViewById(R.id.pw_image_viewer_vpf);
        assertEquals(3, pager.getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void readStatusShowsUnreadAndReadPages() throws Exception {
        Idle.server();
        JSONObject atStatus = new JSONObject().put("readAccounts", new JSONArray().put("a1"))
                .put("unreadAccounts", new JSONArray().put("a2").put("a3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemindReadStatusActivity.class);
        intent.putExtra("read_status_json_string", atStatus.toString());
        ArrayList<String> experts = new ArrayList<>();
        experts.add("expert.ops");
        intent.putExtra("expert_array", experts);
        ActivityController<RemindReadStatusActivity> controller = Robolectric.buildActivity(RemindReadStatusActivity.class, intent).setup();
        TabLayout tabs = controller.get().findViewById(R.id.pw_issue_chat_remind_tl);
        assertEquals(2, tabs.getTabCount());
        assertEquals("未读(2)", tabs.getTabAt(0).getText().toString());
        // the expert counts as a reader
        assertEquals("已读(2)", tabs.getTabAt(1).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void imagePickerStartsWithTheConfiguredOptions() {
        Idle.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PickerConfig config = PickerConfig.getInstance();
        config.setEnableCrop(false);
        config.setEnablePreview(true);
        config.setShowCamera(false);
        ActivityController<ImageGridActivity> controller = Robolectric.buildActivity(ImageGridActivity.class,
                new Intent(app, ImageGridActivity.class).putExtra("extra_imagepikcer_accountid", "acnt-1")).setup();
        GridView grid = controller.get().findViewById(R.id.imagepicker_gv);
        assertNotNull(grid.getAdapter());
        // the grid gets an image loader when none was set
        assertNotNull(config.getImageLoader());
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
