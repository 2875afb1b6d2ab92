package prof.wang.viewmodel;


import kotlin.jvm.internal.Reflection;
import kotlin.collections.CollectionsKt;
import f.m;
import java.util.ArrayList;
import java.util.List;

import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.data.LibraryHandBookListData;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.e.o.request.RequestExecutor;
import prof.wang.util.LibrarySearchHistory;

@m(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010!\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0011\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 J\u0006\u0010!\u001a\u00020\u001eJ\u000e\u0010\"\u001a\u00020\u001e2\u0006\u0010#\u001a\u00020$J\u000e\u0010%\u001a\u00020\u00062\u0006\u0010#\u001a\u00020$J\u000e\u0010&\u001a\u00020\u001e2\u0006\u0010'\u001a\u00020\u0006R&\u0010\u0003\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR&\u0010\u000b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u00050\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\b\"\u0004\b\u000e\u0010\nR&\u0010\u000f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u00050\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\b\"\u0004\b\u0011\u0010\nR \u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00060\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\b\"\u0004\b\u0014\u0010\nR\u001a\u0010\u0015\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001a\u0010\u001a\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0017\"\u0004\b\u001c\u0010\u0019\u00a8\u0006(", d2 = {"Lprof/wang/viewmodel/LibrarySearchViewModel;", "Lprof/wang/viewmodel/BaseViewModel;", "()V", "cacheDatasLD", "Landroidx/lifecycle/MutableLiveData;", "", "", "getCacheDatasLD", "()Landroidx/lifecycle/MutableLiveData;", "setCacheDatasLD", "(Landroidx/lifecycle/MutableLiveData;)V", "docListLD", "Lprof/wang/data/LibraryHandBookItemData;", "getDocListLD", "setDocListLD", "handBookListLD", "getHandBookListLD", "setHandBookListLD", "toastLD", "getToastLD", "setToastLD", "type", "getType", "()Ljava/lang/String;", "setType", "(Ljava/lang/String;)V", "uniqueId", "getUniqueId", "setUniqueId", "bindData", "", "intent", "Landroid/content/Intent;", "clearHistoryData", "clearHistoryItemData", "position", "", "getHistoryItemData", "search", "key", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class LibrarySearchViewModel extends prof.wang.viewmodel.BaseViewModel {
    @org.jetbrains.annotations.NotNull
    private androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> cacheDatasLD = new androidx.lifecycle.MutableLiveData<>();
    @org.jetbrains.annotations.NotNull
    private androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.LibraryHandBookItemData>> handBookListLD = new androidx.lifecycle.MutableLiveData<>();
    @org.jetbrains.annotations.NotNull
    private androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.LibraryHandBookItemData>> docListLD = new androidx.lifecycle.MutableLiveData<>();
    @org.jetbrains.annotations.NotNull
    private androidx.lifecycle.MutableLiveData<java.lang.String> toastLD = new androidx.lifecycle.MutableLiveData<>();
    public java.lang.String type;
    public java.lang.String uniqueId;
    
    public LibrarySearchViewModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> getCacheDatasLD() {
        return cacheDatasLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.LibraryHandBookItemData>> getHandBookListLD() {
        return handBookListLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.LibraryHandBookItemData>> getDocListLD() {
        return docListLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.lang.String> getToastLD() {
        return toastLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getType() {
        return type;
    }
    
    public final void bindData(@org.jetbrains.annotations.NotNull
    android.content.Intent intent) {
        String searchType = intent.getStringExtra("search_type");
        type = searchType == null ? "" : searchType;
        String id = intent.getStringExtra("unique_id");
        uniqueId = id == null ? "" : id;
        List<String> histories = null;
        switch (type) {
            case "handbook":
                histories = LibrarySearchHistory.INSTANCE.getLibraryHandbookHistory();
                break;
            case "doc":
                histories = LibrarySearchHistory.INSTANCE.getLibrarySearchHistory();
                break;
        }
        if (histories != null) {
            cacheDatasLD.postValue(histories);
        }
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getHistoryItemData(int position) {
        return cacheDatasLD.getValue().get(position);
    }
    
    public final void search(@org.jetbrains.annotations.NotNull
    java.lang.String key) {
        if (key.length() == 0) {
            return;
        }
        List<String> cacheDatas = cacheDatasLD.getValue();
        List<String> histories = cacheDatas != null ? CollectionsKt.toMutableList(cacheDatas) : null;
        if (histories == null) {
            histories = new ArrayList<>();
        }
        // move the key to the front and keep at most 10 entries
        if (histories.contains(key)) {
            histories.remove(key);
        }
        histories.add(0, key);
        if (histories.size() > 10) {
            histories.remove(10);
        }
        cacheDatasLD.postValue(histories);
        RequestExecutor request;
        HttpEngine.DataListener<BaseData> callback;
        switch (type) {
            case "handbook":
                LibrarySearchHistory.INSTANCE.setLibraryHandbookHistory(histories);
                PWHttpEngine api = PWHttpEngine.INSTANCE;
                request = api.getHandBookArticleList(uniqueId, key);
                callback = new HttpEngine.DataListener<BaseData>() {
                    @Override
                    public void onData(int requestCode, BaseData data) {
                        LibraryHandBookListData listData = (LibraryHandBookListData) data;
                        if (listData.getCode() == 200) {
                            getHandBookListLD().postValue(listData.getDatas());
                        } else {
                            getToastLD().postValue(listData.getErrorMsg());
                        }
                    }
                };
                break;
            case "doc":
                LibrarySearchHistory.INSTANCE.setLibrarySearchHistory(histories);
                request = PWHttpEngine.INSTANCE.searchHandBookArticles(key);
                callback = new HttpEngine.DataListener<BaseData>() {
                    @Override
                    public void onData(int requestCode, BaseData data) {
                        LibraryHandBookListData listData = (LibraryHandBookListData) data;
                        if (listData.getCode() == 200) {
                            getDocListLD().postValue(listData.getDatas());
                        } else {
                            getToastLD().postValue(listData.getErrorMsg());
                        }
                    }
                };
                break;
            default:
                return;
        }
        request.executeAsync(callback, Reflection.getOrCreateKotlinClass(LibraryHandBookListData.class), -1);
    }
    
    public final void clearHistoryData() {
        switch (type) {
            case "handbook":
                LibrarySearchHistory.INSTANCE.setLibraryHandbookHistory(new ArrayList<>());
                break;
            case "doc":
                LibrarySearchHistory.INSTANCE.setLibrarySearchHistory(new ArrayList<>());
                break;
        }
        cacheDatasLD.postValue(new ArrayList<>());
    }
    
    public final void clearHistoryItemData(int position) {
        List<String> cacheDatas = cacheDatasLD.getValue();
        if (cacheDatas != null) {
            cacheDatas.remove(position);
            switch (type) {
                case "handbook":
                    LibrarySearchHistory.INSTANCE.setLibraryHandbookHistory(cacheDatas);
                    break;
                case "doc":
                    LibrarySearchHistory.INSTANCE.setLibrarySearchHistory(cacheDatas);
                    break;
            }
            cacheDatasLD.postValue(cacheDatas);
        }
    }
}
