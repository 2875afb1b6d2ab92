package prof.wang.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;

import prof.wang.api.ApiClient;
import prof.wang.core.base.data.BaseData;
import prof.wang.data.LibraryItemData;
import prof.wang.data.LibraryListData;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.util.LibrarySearchHistory;

@Metadata(
	d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0013\u001a\u00020\u0014J\u001e\u0010\u0015\u001a\u00020\u00142\u0006\u0010\u0016\u001a\u00020\u00052\u000e\u0010\u0017\u001a\n\u0012\u0004\u0012\u00020\f\u0018\u00010\u000bJ*\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\f\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\f\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\f0\u000bH\u0002R \u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR&\u0010\n\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u000b0\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u0007\"\u0004\b\u000e\u0010\tR \u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00100\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0007\"\u0004\b\u0012\u0010\t\u00a8\u0006\u001b"},
	d2 = {"Lprof/wang/viewmodel/MainLibraryViewModel;", "Lprof/wang/viewmodel/BaseViewModel;", "()V", "dialogShowing", "Landroidx/lifecycle/MutableLiveData;", "", "getDialogShowing", "()Landroidx/lifecycle/MutableLiveData;", "setDialogShowing", "(Landroidx/lifecycle/MutableLiveData;)V", "libraryDatasLD", "", "Lprof/wang/data/LibraryItemData;", "getLibraryDatasLD", "setLibraryDatasLD", "toastLD", "", "getToastLD", "setToastLD", "bindData", "", "getData", "showDialog", "cacheLibraryDatas", "mergeAndFilterDatas", "serverDatas", "cacheDatas", "app_prodPublishRelease"},
	mv = {1, 1, 16}
)
public final class MainLibraryViewModel extends BaseViewModel {
	@org.jetbrains.annotations.NotNull()
	private androidx.lifecycle.MutableLiveData<java.lang.Boolean> dialogShowing = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.LibraryItemData>> libraryDatasLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private androidx.lifecycle.MutableLiveData<java.lang.String> toastLD = new MutableLiveData<>();
	
	public final void bindData() {
		List<LibraryItemData> cacheDatas = LibrarySearchHistory.INSTANCE.getLibraryDatas();
		if (cacheDatas != null) {
			libraryDatasLD.a(cacheDatas);
		}
		getData(false, cacheDatas);
	}
	
	public final void getData(boolean showDialog, @org.jetbrains.annotations.Nullable()
	java.util.List<prof.wang.data.LibraryItemData> cacheLibraryDatas) {
		if (showDialog) {
			dialogShowing.a(true);
		}
		ApiClient.INSTANCE.getLibraryList().request(new HttpEngine.ResponseCallback() {
			@Override
			public void onResponse(int code, Object data) {
				onResponse(code, (BaseData) data);
			}
			
			public void onResponse(int code, BaseData data) {
				LibraryListData listData = (LibraryListData) data;
				if (showDialog) {
					MainLibraryViewModel.this.getDialogShowing().a(false);
				}
				if (listData.getCode() == 200) {
					List<LibraryItemData> list;
					if (cacheLibraryDatas != null) {
						list = cacheLibraryDatas;
						mergeAndFilterDatas(listData.getDatas(), list);
					} else {
						list = listData.getDatas();
					}
					MainLibraryViewModel.this.getLibraryDatasLD().a(list);
					LibrarySearchHistory.INSTANCE.saveLibraryDatas(list);
				} else {
					MainLibraryViewModel.this.getToastLD().a(listData.getErrorMsg());
				}
			}
		}, Reflection.getOrCreateKotlinClass(LibraryListData.class), -1);
	}
	
	/**
	 * Drops cached items the server no longer has, refreshes changed ones and
	 * appends items that are new on the server. Works on and returns cacheDatas.
	 */
	private final java.util.List<prof.wang.data.LibraryItemData> mergeAndFilterDatas(java.util.List<prof.wang.data.LibraryItemData> serverDatas, java.util.List<prof.wang.data.LibraryItemData> cacheDatas) {
		List<Object> serverIds = new ArrayList<>(serverDatas.size());
		for (LibraryItemData serverData : serverDatas) {
			serverIds.add(serverData.getId());
		}
		List<Object> cacheIds = new ArrayList<>(cacheDatas.size());
		for (LibraryItemData cacheData : cacheDatas) {
			cacheIds.add(cacheData.getId());
		}
		List<LibraryItemData> removedDatas = new ArrayList<>();
		for (LibraryItemData cacheData : cacheDatas) {
			if (!serverIds.contains(cacheData.getId())) {
				removedDatas.add(cacheData);
			}
		}
		cacheDatas.removeAll(removedDatas);
		for (LibraryItemData cacheData : cacheDatas) {
			for (LibraryItemData serverData : serverDatas) {
				if (cacheData.equals(serverData) && cacheData.isNotSample(serverData)) {
					cacheData.notifyData(serverData);
				}
			}
		}
		List<LibraryItemData> addedDatas = new ArrayList<>();
		for (LibraryItemData serverData : serverDatas) {
			if (!cacheIds.contains(serverData.getId())) {
				addedDatas.add(serverData);
			}
		}
		cacheDatas.addAll(addedDatas);
		return cacheDatas;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getDialogShowing() {
		return dialogShowing;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.LibraryItemData>> getLibraryDatasLD() {
		return libraryDatasLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getToastLD() {
		return toastLD;
	}
	
	public MainLibraryViewModel() {
		super();
	}
}
