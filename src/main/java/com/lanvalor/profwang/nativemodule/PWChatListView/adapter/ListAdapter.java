/*
 * Edits the shared mDatas list behind the chat adapters. Each edit is skipped when the list is
 * null, and each except appendData refreshes the list afterwards.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.adapter;

import android.content.Context;

import com.lanvalor.profwang.nativemodule.PWChatListView.data.Config;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.ItemData;

import java.util.ArrayList;

public abstract class ListAdapter extends BaseExtendsAdapter<ItemData> {

	public ListAdapter(Context context, Config config) {
		super(context, config);
	}

	public void deleteItem(int index) {
		if (mDatas != null) {
			mDatas.remove(index);
			notifyDataSetChanged();
		}
	}

	public void deleteAllData() {
		if (mDatas != null) {
			mDatas.clear();
			notifyDataSetChanged();
		}
	}

	public void insertData(int index, ArrayList<ItemData> datas) {
		if (mDatas != null) {
			mDatas.addAll(index, datas);
			notifyDataSetChanged();
		}
	}

	/**
	 * appendData does not call notifyDataSetChanged, so the caller must refresh the list itself.
	 */
	public void appendData(ArrayList<ItemData> datas) {
		if (mDatas != null) {
			mDatas.addAll(datas);
		}
	}

}
