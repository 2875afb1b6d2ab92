/*
 * A generic list adapter that holds the config, the context and a list of items. Its getView runs
 * three abstract steps in a fixed order: attachViewHolder prepares or reuses the row view,
 * setItemStyles applies styling, and setItemData fills in the content. The ViewHolder is read from
 * the view's tag after attachViewHolder returns.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvalor.profwang.nativemodule.PWChatListView.data.Config;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.ItemData;

import java.util.List;

abstract public class BaseExtendsAdapter<T extends ItemData> extends BaseAdapter {
    protected Config mConfig;                          // 配置
    protected Context mContext;
    /**
     * Stays null until setDatas is called. getCount, getItem and getView all dereference it.
     */
    protected List<T> mDatas;


    public BaseExtendsAdapter(Context context, Config config){
        mContext=context;
        mConfig=config;
    }

    public void setDatas(List<T> datas){
        // Stores the caller's list reference rather than a copy, so later changes the caller makes
        // to that list show up here.
        mDatas=datas;
    }

    public List<T> getItemDatas(){
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 获取当前要显示的数据
        T curItemData = mDatas.get(position);

        // 获取当前条目的类型
        int type = getItemViewType(position);

        /**
         *  改变 viewHolder 的内容
         */
        convertView = attachViewHolder(convertView,position,type);

        // 取出附加在 view 上的 viewHolder
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        /**
         * 样式的设置, 在这里会对必须的默认值进行覆盖,主样式设置均在该函数中
         */
        setItemStyles(viewHolder,mConfig,curItemData, type);

        /**
         * 设置每个 viewHolder 中实际的数据
         */
        setItemData(viewHolder,curItemData,position,type);

        // Styles are applied before data on every call, so setItemData can rely on the layout
        // params already having been reset.
        return convertView;
    }

    /**
     * 改变初始的 view
     *
     * @param itemLayoutView 当前 convertView
     * @param position       当前位置
     */
    public abstract View attachViewHolder(View itemLayoutView, int position, int type);

    /**
     * 对每个 viewHolder 设置全局样式
     *
     * @param viewHolder        当前 viewHolder
     * @param config            当前 config
     * @param curItemData       当前对应的 model
     */
    public abstract void setItemStyles(ViewHolder viewHolder, Config config, ItemData curItemData, int type);

    /**
     * 实际设置每个 viewHolder 中的显示的值
     */
    public abstract void setItemData(ViewHolder viewHolder, T curItemData, int position, int type);
}
