/*
 * Loads the articles of one handbook through the same by-id request and publishes them sorted into
 * letter groups. handleIntent keeps the id and name from the Intent, then loadData sends the
 * request. On code 200 the list is copied, sorted with groupKey and posted to itemsLiveData;
 * otherwise the server's error message goes to titleLog. Within a group the server's order is
 * kept. onCleared clears the registered request entries.
 */
package prof.wang.viewmodel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import prof.wang.api.PWHttpEngine;
import prof.wang.data.LibraryHandBookItemData;
import prof.wang.data.LibraryHandBookListData;
import prof.wang.e.o.request.HttpEngine;

/**
 * 手册页：手册中的文章按首字母分组排好（字母在前，"#" 在后），失败时给出提示文字
 */
public final class LibraryHandBookViewModel extends BaseViewModel {
    private final MutableLiveData<List<LibraryHandBookItemData>> itemsLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> titleLog = new MutableLiveData<>();
    private String uniqueId = "";
    private String title = "";

    public final MutableLiveData<List<LibraryHandBookItemData>> getItemsLiveData() {
        return itemsLiveData;
    }

    /** 加载失败的提示 */
    public final MutableLiveData<String> getTitleLog() {
        return titleLog;
    }

    public final String getTitle() {
        return title;
    }

    /** 手册 id，搜索本手册时带上 */
    public final String getUniqueId() {
        return uniqueId;
    }

    /** 读出手册的 id 与名称（extra "id"、"title"）并加载文章 */
    public final void handleIntent(Intent intent) {
        String id = intent.getStringExtra("id");
        // A missing extra becomes "", so getUniqueId never returns null.
        uniqueId = id == null ? "" : id;
        String name = intent.getStringExtra("title");
        title = name == null ? "" : name;
        loadData();
    }

    private void loadData() {
        addEntry(PWHttpEngine.INSTANCE.getHandBookById(uniqueId).executeAsync(new HttpEngine.DataListener<LibraryHandBookListData>() {
            @Override
            public void onData(int id, LibraryHandBookListData data) {
                if (data.getCode() == 200) {
                    // Copied into a new ArrayList, so the sort reorders this copy and not the list
                    // held by the response.
                    List<LibraryHandBookItemData> list = new ArrayList<>(data.getDatas());
                    // Collections.sort is stable, so items with equal group keys keep their
                    // arrival order; for example, two "B" items stay as the server sent them.
                    Collections.sort(list, new Comparator<LibraryHandBookItemData>() {
                        @Override
                        public int compare(LibraryHandBookItemData first, LibraryHandBookItemData second) {
                            return groupKey(first).compareTo(groupKey(second));
                        }
                    });
                    itemsLiveData.setValue(list);
                } else {
                    titleLog.setValue(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(LibraryHandBookListData.class), -1));
    }

    /** 分组顺序：A 到 Z，其余字符归入 "#" 排在最后 */
    private static String groupKey(LibraryHandBookItemData item) {
        // Upper-casing lets "b" and "B" share one group.
        String first = item.getFirstChar().toUpperCase();
        char c = first.isEmpty() ? '#' : first.charAt(0);
        // Capital letters map to themselves, and anything else, including the empty case mapped to
        // '#', becomes "~". "~" sorts after "Z" because '~' comes after every capital letter in
        // character order. Example: "k" gives "K" and "3" gives "~", so K items come before items
        // that start with a digit.
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "~";
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearEntries();
    }
}
