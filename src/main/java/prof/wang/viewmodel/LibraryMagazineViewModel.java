/*
 * Loads the issues of one magazine through the same handbook-by-id request and wraps each returned
 * item in LibraryMagazineItemData. handleIntent reads the id and name from the Intent extras and
 * sends the request at once. There is no separate reload, so loading again means calling
 * handleIntent again. On code 200 the wrapped list goes to items in server order, and other codes
 * put the error message into titleLog. onCleared clears the registered request entries.
 */
package prof.wang.viewmodel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import prof.wang.api.PWHttpEngine;
import prof.wang.data.LibraryHandBookItemData;
import prof.wang.data.LibraryHandBookListData;
import prof.wang.data.LibraryMagazineItemData;
import prof.wang.e.o.request.HttpEngine;

/**
 * 期刊页：期刊的各期（期刊的文章列表）；失败时给出提示文字
 */
public final class LibraryMagazineViewModel extends BaseViewModel {
    private final MutableLiveData<List<LibraryMagazineItemData>> items = new MutableLiveData<>();
    private final MutableLiveData<String> titleLog = new MutableLiveData<>();
    private String uniqueId = "";
    private String title = "";

    public final MutableLiveData<List<LibraryMagazineItemData>> getItems() {
        return items;
    }

    /** 加载失败的提示 */
    public final MutableLiveData<String> getTitleLog() {
        return titleLog;
    }

    public final String getTitle() {
        return title;
    }

    /** 读出期刊的 id 与名称（extra "id"、"title"）并加载各期 */
    public final void handleIntent(Intent intent) {
        String id = intent.getStringExtra("id");
        // A missing extra becomes "" rather than null.
        uniqueId = id == null ? "" : id;
        String name = intent.getStringExtra("title");
        title = name == null ? "" : name;
        addEntry(PWHttpEngine.INSTANCE.getHandBookById(uniqueId).executeAsync(new HttpEngine.DataListener<LibraryHandBookListData>() {
            @Override
            public void onData(int id, LibraryHandBookListData data) {
                if (data.getCode() == 200) {
                    // Builds a new list with one wrapper per item, the same size and order as the
                    // response. An empty response still posts an empty list.
                    List<LibraryMagazineItemData> list = new ArrayList<>();
                    for (LibraryHandBookItemData item : data.getDatas()) {
                        list.add(new LibraryMagazineItemData(item));
                    }
                    items.setValue(list);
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
