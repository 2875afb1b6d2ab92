/*
 * Adapts a list of ItemData to ListView rows of two kinds: itemType 0 becomes a text message row
 * bound through NormalViewHolder, and any other value becomes an image row bound through
 * ImageViewHolder. getView inflates the row, creates its holder, applies Config styling and then
 * binds the item's data, in that order. Callers share the data list through getItemDatas, and the
 * delete, insert and append methods edit it in place and then call notifyDataSetChanged. Image
 * rows are handed to one CountDownViewHelper owned by the adapter, whose timer is started when a
 * row has a future deadline.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalor.profwang.nativemodule.PWMessageListView.R;
import com.lanvalor.profwang.nativemodule.PWMessageListView.ViewUtils.ImageViewHolder;
import com.lanvalor.profwang.nativemodule.PWMessageListView.ViewUtils.NormalViewHolder;
import com.lanvalor.profwang.nativemodule.PWMessageListView.ViewUtils.ViewUtil;
import com.lanvalor.profwang.nativemodule.PWMessageListView.data.Config;
import com.lanvalor.profwang.nativemodule.PWMessageListView.data.ItemData;
import com.lanvalor.profwang.nativemodule.PWMessageListView.data.MessageStatus;
import com.lanvalor.shareLib.util.Util;
import com.lanvalor.shareLib.view.CountDownViewHelper;
import com.squareup.picasso.Picasso;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
    /**
     * Count of row kinds, returned by the static getTypeCount; getView renders type 0 as a normal
     * row and any other type as an image row.
     */
    private static final int TYPE_COUNT = 2;

    /**
     * Held by reference, not copied: the list passed to the constructor or to setData is the one
     * the edit methods mutate and getItemDatas returns.
     */
    private ArrayList<ItemData> mItemDatas;
    private Config mConfig;
    private Context mContext;
    /**
     * Widget info passed to Util.getBitmapFromLocal when a type icon is a local path.
     */
    private UZWidgetInfo mWInfo;
    /**
     * One helper for the whole adapter; every image-row holder created in getView is appended to
     * it.
     */
    private CountDownViewHelper mCountDownViewHelper;

    public MessageListAdapter(Context context, ArrayList<ItemData> itemDatas, Config config, UZWidgetInfo wInfo) {
        mContext = context;
        mConfig = config;
        mItemDatas = itemDatas;
        mWInfo = wInfo;
        mCountDownViewHelper = new CountDownViewHelper();
    }

    public ArrayList<ItemData> getItemDatas() {
        return mItemDatas;
    }

    /**
     * Replaces the list reference; a null list makes getCount return 0 and turns the edit methods
     * into no-ops.
     */
    public void setData(ArrayList<ItemData> itemDatas) {
        mItemDatas = itemDatas;
        this.notifyDataSetChanged();
    }

    public void deleteItem(int index) {
        if (mItemDatas != null) {
            // index must be in range or ArrayList.remove throws IndexOutOfBoundsException; a null
            // list skips both the removal and the refresh.
            mItemDatas.remove(index);
            this.notifyDataSetChanged();
        }
    }

    public void deleteAllData() {
        if (mItemDatas != null) {
            mItemDatas.clear();
            this.notifyDataSetChanged();
        }
    }

    public void insertData(int index, ItemData itemData) {
        if (mItemDatas != null) {
            // index may equal the current size to add at the end; any larger value throws
            // IndexOutOfBoundsException.
            mItemDatas.add(index, itemData);
            this.notifyDataSetChanged();
        }
    }

    public void appendData(ArrayList<ItemData> datas) {
        if (mItemDatas != null) {
            // datas must not be null, since ArrayList.addAll throws NullPointerException on a null
            // collection.
            mItemDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mItemDatas == null ? 0 : mItemDatas.size();
    }

    /**
     * 获取对应position位置多item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Returns the stored itemType unchanged, so any value other than 0 is drawn as an image
        // row.
        return mItemDatas.get(position).itemType;
    }

    /**
     * 获取多item类型的种类
     */
    public static int getTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mItemDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or deleted.
        return position;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("UIListView",  "ListAdapter getView excute ... ");
        final ItemData curItemData = mItemDatas.get(position);
        final View view;

        int itemType = getItemViewType(position);

        // Each call inflates a new row and builds a fresh holder; convertView is not read, and the
        // ViewHolder lint warning is suppressed for that reason.
        if (itemType == 0 ) {
            view = View.inflate(mContext, R.layout.pw_message_listview_item_normal_layout, null);
            NormalViewHolder normalViewHolder = createNormalViewHolder(view);
            view.setTag(normalViewHolder);
            setItemStyles(normalViewHolder, mConfig);
            setItemData(normalViewHolder, curItemData, mConfig);
        }else{
            view = View.inflate(mContext, R.layout.pw_message_listview_item_itemimg_layout, null);
            ImageViewHolder imageViewHolder = createImageViewHolder(view);
            view.setTag(imageViewHolder);
            // The holder joins the countdown helper before setItemData, so the helper already
            // holds it when the timer is started for a future deadline.
            mCountDownViewHelper.appendViewHolder(imageViewHolder);
            setItemStyles(imageViewHolder, mConfig);
            setItemData(imageViewHolder, curItemData, mConfig);
        }

        return view;
    }


    public void setItemStyles(ImageViewHolder viewHolder, Config config){

    }

    public void setItemData(ImageViewHolder viewHolder, ItemData itemData, Config config){
        // An empty or null image URL leaves the image view with no bitmap.
        if(!TextUtils.isEmpty(itemData.itemImg)){
            Picasso.with(mContext).load(itemData.itemImg).into(viewHolder.mImageView);
        }else{
            viewHolder.mImageView.setImageBitmap(null);
        }

        // deadLine is compared with the current time in whole seconds, so it is a Unix time in
        // seconds; e.g. with now at 1,000,000, a deadLine of 1,003,600 shows the label and starts
        // the timer, while -1 or 999,000 hides it.
        if(itemData.deadLine > -1 && itemData.deadLine > System.currentTimeMillis() / 1000){
            viewHolder.mDeadLine.setVisibility(View.VISIBLE);
            viewHolder.mDeadDateline = itemData.deadLine;
            mCountDownViewHelper.startTimer();
        }else{
            viewHolder.mDeadLine.setVisibility(View.GONE);
        }
    }
    public void setItemStyles(NormalViewHolder viewHolder, Config config) {
        // Margins, sizes and the corner radius come from Config in dp and are converted to pixels
        // with UZUtility.dipToPix; the front view gets a rounded background that switches to
        // itemActiveBgColor while pressed.
        viewHolder.mFrontView.setBackgroundDrawable(ViewUtil.addStateDrawableWithCorner(config.itemBgColor, config.itemActiveBgColor, UZUtility.dipToPix(config.itemBgCorner)));
        viewHolder.mTitleTv.setTextColor(config.itemTitleColor);
        // TextView.setTextSize(float) reads the size in sp.
        viewHolder.mTitleTv.setTextSize(config.itemTitleSize);
        // The cast requires the title's parent in the layout to be a RelativeLayout, and the same
        // holds for the other views styled below; any other parent type throws ClassCastException.
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) viewHolder.mTitleTv.getLayoutParams();
        titleLayoutParams.topMargin = UZUtility.dipToPix(config.itemTitleMarginTop);
        titleLayoutParams.leftMargin = UZUtility.dipToPix(config.itemTitleMarginLeft);
        titleLayoutParams.bottomMargin = UZUtility.dipToPix(config.itemTitleMarginBottom);
        viewHolder.mTitleTv.setLayoutParams(titleLayoutParams);

        viewHolder.mSubTitleTv.setTextColor(config.itemSubTitleColor);
        viewHolder.mSubTitleTv.setTextSize(config.itemSubTitleSize);
        RelativeLayout.LayoutParams subTitleLayoutParams = (RelativeLayout.LayoutParams) viewHolder.mSubTitleTv.getLayoutParams();
        subTitleLayoutParams.topMargin = UZUtility.dipToPix(config.itemSubtitleMarginTop);
        subTitleLayoutParams.leftMargin = UZUtility.dipToPix(config.itemSubtitleMarginLeft);
        subTitleLayoutParams.bottomMargin = UZUtility.dipToPix(config.itemSubtitleMarginBottom);
        viewHolder.mSubTitleTv.setLayoutParams(subTitleLayoutParams);

        viewHolder.mTypeNameTv.setTextColor(config.typeNameColor);
        viewHolder.mTypeNameTv.setTextSize(config.typeNameSize);
        RelativeLayout.LayoutParams typeNameLayoutParams = (RelativeLayout.LayoutParams) viewHolder.mTypeNameTv.getLayoutParams();
        typeNameLayoutParams.bottomMargin = UZUtility.dipToPix(config.typeNameMarginBottom);
        typeNameLayoutParams.leftMargin = UZUtility.dipToPix(config.typeNameMarginLeft);
        typeNameLayoutParams.topMargin = UZUtility.dipToPix(config.typeNameMarginTop);
        viewHolder.mTypeNameTv.setLayoutParams(typeNameLayoutParams);

        viewHolder.mTimeTv.setTextColor(config.timeColor);
        viewHolder.mTimeTv.setTextSize(config.timeSize);
        RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) viewHolder.mTimeTv.getLayoutParams();
        timeLayoutParams.topMargin = UZUtility.dipToPix(config.timeMarginTop);
        timeLayoutParams.rightMargin = UZUtility.dipToPix(config.timeMarginRight);
        viewHolder.mTimeTv.setLayoutParams(timeLayoutParams);

        RelativeLayout.LayoutParams typeIconLayoutParams = (RelativeLayout.LayoutParams) viewHolder.mTypeIconIv.getLayoutParams();
        typeIconLayoutParams.topMargin = UZUtility.dipToPix(config.typeIconMarginTop);
        typeIconLayoutParams.leftMargin = UZUtility.dipToPix(config.typeIconMarginLeft);
        typeIconLayoutParams.bottomMargin = UZUtility.dipToPix(config.typeIconMarginBottom);
        typeIconLayoutParams.height = UZUtility.dipToPix(config.typeIconSize);
        typeIconLayoutParams.width = UZUtility.dipToPix(config.typeIconSize);

        viewHolder.mTypeIconIv.setLayoutParams(typeIconLayoutParams);

        // The unread flag is drawn as an oval filled with messageFlag.iconColor, iconSize dp wide
        // and high.
        ShapeDrawable messageFlagShape = new ShapeDrawable(new OvalShape());
        messageFlagShape.getPaint().setColor(config.messageFlag.iconColor);
        messageFlagShape.setIntrinsicHeight(UZUtility.dipToPix(config.messageFlag.iconSize));
        messageFlagShape.setIntrinsicWidth(UZUtility.dipToPix(config.messageFlag.iconSize));
        viewHolder.mMessageFlagIv.setBackgroundDrawable(messageFlagShape);

        RelativeLayout.LayoutParams messageFlagLp = (RelativeLayout.LayoutParams) viewHolder.mMessageFlagIv.getLayoutParams();
        // Only the left and top margins come from Config; the right and bottom margins already in
        // the layout are kept.
        messageFlagLp.setMargins(UZUtility.dipToPix(config.flagMarginLeft), UZUtility.dipToPix(config.flagMarginTop), messageFlagLp.rightMargin, messageFlagLp.bottomMargin);

        RelativeLayout.LayoutParams statusLayoutParams = (RelativeLayout.LayoutParams) viewHolder.mStatusTv.getLayoutParams();
        statusLayoutParams.rightMargin = UZUtility.dipToPix(config.statusMarginRight);
        viewHolder.mStatusTv.setLayoutParams(statusLayoutParams);
    }

    public void updateHeaderTitle(final String headerTitle, int index) {
        // The guard only checks that the list has items, so index must still be below the size or
        // get throws; the list is refreshed even when nothing changed.
        if (mItemDatas!= null && mItemDatas.size()>0 ){
            mItemDatas.get(index).headerTitle = headerTitle;
        }
        this.notifyDataSetChanged();
    }

    public void setItemData(NormalViewHolder viewHolder, ItemData itemData, Config config ){

        // The icon visibility set here is overridden further down, where the icon is first hidden
        // and then shown only for a local path or a remote URL.
        viewHolder.mTypeIconIv.setVisibility(TextUtils.isEmpty(itemData.typeIcon) ? View.GONE : View.VISIBLE);
        viewHolder.mTypeNameTv.setVisibility(TextUtils.isEmpty(itemData.typeName) ? View.GONE : View.VISIBLE);
        viewHolder.mTimeTv.setVisibility(TextUtils.isEmpty(itemData.time) ? View.GONE : View.VISIBLE);
        viewHolder.mTitleTv.setText(itemData.title);
        viewHolder.mSubTitleTv.setText(itemData.subTitle);
        // The status badge shows only when the status list is non-empty and 0 <= messageStatus <
        // size; e.g. with three statuses, values 0 to 2 show that entry, while 3 or -1 make the
        // badge INVISIBLE, which keeps its space in the layout.
        if (config.messageStatusArray !=null && config.messageStatusArray.size()>0 && itemData.messageStatus < config.messageStatusArray.size()){
            if (itemData.messageStatus > -1){
                viewHolder.mStatusTv.setVisibility(View.VISIBLE);

                final MessageStatus messageStatus =   config.messageStatusArray.get(itemData.messageStatus);
                String statusTitle = messageStatus.title;
                viewHolder.mStatusTv.setText(statusTitle);
                final MessageStatus status =   config.messageStatusArray.get(itemData.messageStatus);

                // The badge background is a rectangle in the status's iconColor with 4 dp corners;
                // text size, color and title also come from that status.
                PaintDrawable statusShape = new PaintDrawable(status.iconColor);
                statusShape.setCornerRadius(UZCoreUtil.dipToPix(4));

                viewHolder.mStatusTv.setBackgroundDrawable(statusShape);
                viewHolder.mStatusTv.setTextSize(status.fontSize);
                viewHolder.mStatusTv.setTextColor(status.fontColor);
                viewHolder.mStatusTv.setText(status.title);
            }else{
                viewHolder.mStatusTv.setVisibility(View.INVISIBLE);

            }
        }else{
            viewHolder.mStatusTv.setVisibility(View.INVISIBLE);

        }
        // Only the value 1 shows the flag; any other value hides it but keeps its space.
        viewHolder.mMessageFlagIv.setVisibility(itemData.messageFlag == 1 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.mTimeTv.setText(itemData.time);
        viewHolder.mTypeNameTv.setText(itemData.typeName);
        viewHolder.mBottomLabel.setText(itemData.bottomLabel);
        viewHolder.mHeadTitle.setText(itemData.headerTitle);
        // An empty or null header title removes the header with GONE, so it takes no space.
        viewHolder.mHeadTitle.setVisibility(TextUtils.isEmpty(itemData.headerTitle) ? View.GONE : View.VISIBLE);
        viewHolder.mTypeIconIv.setImageBitmap(null);
        viewHolder.mTypeIconIv.setVisibility(View.GONE);
        // The icon is cleared and hidden before typeIcon is classified, so a value that is neither
        // a local path nor a remote URL leaves it hidden with no bitmap.
        int whatPath = Util.Companion.checkPath(itemData.typeIcon);
        switch (whatPath) {
            // local path
            case 0:
                viewHolder.mTypeIconIv.setVisibility(View.VISIBLE);
                // Local paths are turned into a bitmap using the widget info held by the adapter.
                viewHolder.mTypeIconIv.setImageBitmap(Util.Companion.getBitmapFromLocal(itemData.typeIcon, mWInfo));
                break;

            // remote url
            case 1:
                viewHolder.mTypeIconIv.setVisibility(View.VISIBLE);
                // Picasso sets the image once the remote load finishes.
                Picasso.with(mContext).load(itemData.typeIcon).into(viewHolder.mTypeIconIv);
                break;

            default:
                viewHolder.mTypeIconIv.setImageBitmap(null);
                viewHolder.mTypeIconIv.setVisibility(View.GONE);
                break;
        }
    }

    private NormalViewHolder createNormalViewHolder(View itemView) {
        NormalViewHolder viewHolder = new NormalViewHolder();
        // View ids come from the normal row layout, and each cast must match the view type
        // declared there.
        viewHolder.mFrontView = itemView.findViewById(R.id.front);
        viewHolder.leftBtnsLayout = (LinearLayout) itemView.findViewById(R.id.left_back);
        viewHolder.rightBtnsLayout = (LinearLayout) itemView.findViewById(R.id.right_back);
        viewHolder.mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
        viewHolder.mSubTitleTv = (TextView) itemView.findViewById(R.id.subtitle_tv);
        viewHolder.mTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
        viewHolder.mTypeNameTv = (TextView) itemView.findViewById(R.id.type_name_tv);
        viewHolder.mTimeStamp = (TextView) itemView.findViewById(R.id.time_stamp_tv);
        viewHolder.mStatusTv= (TextView) itemView.findViewById(R.id.status_tv);
        viewHolder.mHeadTitle = (TextView) itemView.findViewById(R.id.head_title_tv);
        viewHolder.mBottomLabel = (TextView) itemView.findViewById(R.id.bottom_label_tv);
        viewHolder.mTypeIconIv = (ImageView) itemView.findViewById(R.id.type_icon_iv);
        viewHolder.mMessageFlagIv = (ImageView) itemView.findViewById(R.id.message_flag_iv);
        return viewHolder;
    }

    private ImageViewHolder createImageViewHolder(View itemView) {
        ImageViewHolder viewHolder = new ImageViewHolder();
        // Both views come from the image row layout; mDeadDateline stays at its default 0 until
        // setItemData stores a future deadline.
        viewHolder.mImageView = (ImageView) itemView.findViewById(R.id.pw_message_item_image_iv);
        viewHolder.mDeadLine = (TextView) itemView.findViewById(R.id.pw_message_item_deadline_tv);
        return viewHolder;
    }
}
