/*
 * Lists the app's release notes, fetched once from the server with getAppVersionList. An
 * ArrayAdapter over the versions list draws each row. loadVersions replaces that list's contents
 * in the response callback and notifies the adapter. The list view shows its empty view while
 * nothing is loaded or the response holds no entries.
 */
package prof.wang.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.api.PWHttpEngine;
import prof.wang.data.AppVersionData;
import prof.wang.data.ContentReturnData;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;

/**
 * 版本介绍：各个发布版本的更新说明，新的在前
 */
public final class VersionIntroductionActivity extends ToolbarActivity {
    /**
     * The adapter's backing list; loadVersions changes it in place so the adapter sees the new
     * items.
     */
    private final List<AppVersionData> versions = new ArrayList<>();
    private ArrayAdapter<AppVersionData> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_version_introduction);
        setTitle(getString(R.string.pw_version_introduction_title));
        ListView listView = (ListView) findCachedView(ResourceIds.pw_version_content_lv);
        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // default text view.
        adapter = new ArrayAdapter<AppVersionData>(this, 0, versions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.pw_item_version_introduction, parent, false);
                AppVersionData version = getItem(position);
                // The title is the formatted version name plus, when createTime is non-empty, two
                // spaces and the formatted time; with no time it is just the version.
                String time = version.getCreateTime();
                ((TextView) view.findViewById(ResourceIds.pw_version_code)).setText(
                        getString(R.string.pw_version_name_format, version.getVersion())
                                + (time == null || time.isEmpty() ? "" : "  "
                                + Utils.Companion.formatPreciseTimeWithSqlSecondsTime(time, false)));
                ((TextView) view.findViewById(ResourceIds.pw_version_content)).setText(version.getContent());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(findCachedView(R.id.pw_version_empty_tv));
        loadVersions();
    }

    private void loadVersions() {
        putRequest("version_list", PWHttpEngine.INSTANCE.getAppVersionList().executeAsync(new HttpEngine.DataListener<ContentReturnData>() {
            @Override
            public void onData(int id, ContentReturnData data) {
                // On a non-200 code the current list stays as it was and only a toast is shown.
                if (data.getCode() != 200) {
                    DialogUtil.showToast(data.getErrorMsg());
                    return;
                }
                versions.clear();
                Object content = data.getContentJsob();
                // Expects content shaped like {"data": [...]}; any other shape leaves the list
                // cleared and shows the empty view.
                JSONArray list = content instanceof JSONObject ? ((JSONObject) content).optJSONArray("data") : null;
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        // Entries that are not objects are skipped.
                        if (item != null) {
                            versions.add(new AppVersionData(item));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }
}
