/*
 * Loads the handbook library list for a screen, showing the locally cached list first and then
 * reconciling it with the server's copy. bindData posts the cache from LibrarySearchHistory and
 * calls getData without a dialog. getData fetches asynchronously and, on code 200, either merges
 * into the cache through mergeAndFilterDatas or uses the server list as is. It then posts the
 * result and writes it back to the cache. Loading state, the list and error text reach observers
 * only through the three LiveData fields, always through postValue, which may be called from any
 * thread.
 */
package prof.wang.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.data.LibraryItemData;
import prof.wang.data.LibraryListData;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.util.LibrarySearchHistory;

public final class MainLibraryViewModel extends BaseViewModel {
	/**
	 * True while a user-requested load runs; the response sets it back to false only when
	 * showDialog was true for that call.
	 */
	@org.jetbrains.annotations.NotNull()
	private androidx.lifecycle.MutableLiveData<java.lang.Boolean> dialogShowing = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.LibraryItemData>> libraryDatasLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private androidx.lifecycle.MutableLiveData<java.lang.String> toastLD = new MutableLiveData<>();
	
	public final void bindData() {
		List<LibraryItemData> cacheDatas = LibrarySearchHistory.INSTANCE.getLibraryHandbook();
		if (cacheDatas != null) {
			// This same list object is later merged in place by getData, so the value already
			// posted here changes along with it.
			libraryDatasLD.postValue(cacheDatas);
		}
		// The cache is passed on even when null, which makes getData take the server list
		// unchanged.
		getData(false, cacheDatas);
	}
	
	public final void getData(boolean showDialog, @org.jetbrains.annotations.Nullable()
	java.util.List<prof.wang.data.LibraryItemData> cacheLibraryDatas) {
		if (showDialog) {
			dialogShowing.postValue(true);
		}
		PWHttpEngine.INSTANCE.getHandBooks().executeAsync(new HttpEngine.DataListener<BaseData>() {
			@Override
			public void onData(int code, BaseData data) {
				LibraryListData listData = (LibraryListData) data;
				// The dialog is hidden for any response code, but only if this call showed it.
				if (showDialog) {
					MainLibraryViewModel.this.getDialogShowing().postValue(false);
				}
				if (listData.getCode() == 200) {
					List<LibraryItemData> list;
					// Merging mutates the cached list in place and returns that same list, so the
					// return value is not needed here.
					if (cacheLibraryDatas != null) {
						list = cacheLibraryDatas;
						mergeAndFilterDatas(listData.getDatas(), list);
					} else {
						list = listData.getDatas();
					}
					MainLibraryViewModel.this.getLibraryDatasLD().postValue(list);
					// Only successful responses are stored; on a failure the cache stays as it
					// was.
					LibrarySearchHistory.INSTANCE.setLibraryHandbook(list);
				} else {
					MainLibraryViewModel.this.getToastLD().postValue(listData.getErrorMsg());
				}
			}
		}, Reflection.getOrCreateKotlinClass(LibraryListData.class), -1);
	}
	
	/**
	 * Drops cached items the server no longer has, refreshes changed ones and
	 * appends items that are new on the server. Works on and returns cacheDatas.
	 */
	private final java.util.List<prof.wang.data.LibraryItemData> mergeAndFilterDatas(java.util.List<prof.wang.data.LibraryItemData> serverDatas, java.util.List<prof.wang.data.LibraryItemData> cacheDatas) {
		// Example: cache ids [1,2,3] and server ids [2,3,4] remove 1, refresh 2 and 3 where
		// needed, and append 4, giving [2,3,4] with cache order kept and new items at the end.
		List<Object> serverIds = new ArrayList<>(serverDatas.size());
		for (LibraryItemData serverData : serverDatas) {
			serverIds.add(serverData.getId());
		}
		// cacheIds is taken before removal; items dropped below are absent from serverIds anyway,
		// so this snapshot still picks out exactly the server items that are new.
		List<Object> cacheIds = new ArrayList<>(cacheDatas.size());
		for (LibraryItemData cacheData : cacheDatas) {
			cacheIds.add(cacheData.getId());
		}
		// Removals are gathered first and applied with removeAll, because removing inside the
		// for-each would throw ConcurrentModificationException; an empty server list empties the
		// cache.
		List<LibraryItemData> removedDatas = new ArrayList<>();
		for (LibraryItemData cacheData : cacheDatas) {
			if (!serverIds.contains(cacheData.getId())) {
				removedDatas.add(cacheData);
			}
		}
		cacheDatas.removeAll(removedDatas);
		for (LibraryItemData cacheData : cacheDatas) {
			for (LibraryItemData serverData : serverDatas) {
				// notifyData runs only when both equals() and isNotSample(serverData) hold; the
				// inner loop scans every server item, so each match is applied.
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
