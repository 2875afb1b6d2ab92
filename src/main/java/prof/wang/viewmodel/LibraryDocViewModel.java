/*
 * Loads the article list of one column through the handbook-by-id request and publishes it through
 * LiveData. handleIntent stores the id and name from the launching Intent and then calls reload.
 * reload reads the stored id, so calling it before handleIntent requests the empty id. A response
 * with code 200 feeds docCounts in the server's order, and any other code puts the server's error
 * message into titleLog. Requests are registered with addEntry, and onCleared calls clearEntries
 * when the ViewModel ends.
 */
package prof.wang.viewmodel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import kotlin.jvm.internal.Reflection;

import prof.wang.api.PWHttpEngine;
import prof.wang.data.LibraryHandBookItemData;
import prof.wang.data.LibraryHandBookListData;
import prof.wang.e.o.request.HttpEngine;

/**
 * 专栏页：专栏中的文章，按服务端给出的顺序；失败时给出提示文字
 */
public final class LibraryDocViewModel extends BaseViewModel {
    private final MutableLiveData<List<LibraryHandBookItemData>> docCounts = new MutableLiveData<>();
    private final MutableLiveData<String> titleLog = new MutableLiveData<>();
    private String uniqueId = "";
    private String title = "";

    /** 专栏中的文章 */
    public final MutableLiveData<List<LibraryHandBookItemData>> getDocCounts() {
        return docCounts;
    }

    /** 加载失败的提示 */
    public final MutableLiveData<String> getTitleLog() {
        return titleLog;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUniqueId() {
        return uniqueId;
    }

    /** 读出专栏的 id 与名称（extra "id"、"title"）并加载文章 */
    public final void handleIntent(Intent intent) {
        String id = intent.getStringExtra("id");
        // A missing extra becomes "", so the request and the getters never see null.
        uniqueId = id == null ? "" : id;
        String name = intent.getStringExtra("title");
        title = name == null ? "" : name;
        reload();
    }

    /** 重新加载专栏的文章 */
    public final void reload() {
        // Can be called again for a retry; each call sends a new request with the current uniqueId
        // and registers it like the first.
        addEntry(PWHttpEngine.INSTANCE.getHandBookById(uniqueId).executeAsync(new HttpEngine.DataListener<LibraryHandBookListData>() {
            @Override
            public void onData(int id, LibraryHandBookListData data) {
                // Only code 200 counts as success; its list then replaces whatever docCounts held.
                if (data.getCode() == 200) {
                    docCounts.setValue(data.getDatas());
                } else {
                    titleLog.setValue(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(LibraryHandBookListData.class), -1));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearEntries();
    }
}
