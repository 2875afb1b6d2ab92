/*
 * Binds chat rows to their views and routes link taps back to the module, leaving view inflation
 * to subclasses. The base adapter's getView calls setItemStyles and then setItemData on each row.
 * setItemStyles resets the layout and text styling from the sender or receiver style block on
 * every bind, and setItemData fills in the timestamp and avatar. fixTextView swaps the URL spans
 * in a text view for DefensiveURLSpan, which reports taps through the module context. That span
 * reads the static isTextLongPress flag and clears it on every tap.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalor.profwang.nativemodule.PWChatListView.ViewUtils.ImageLoader;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.AttachmentStyle;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.Config;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.ItemData;
import com.lanvalor.shareLib.util.Util;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row types are small ints that run from 0 to 5, and they choose which branches of setItemStyles
 * and setItemData run.
 */
public abstract class BaseChatListAdapter extends ListAdapter {
    /**
     * 条目类型
     */
    final protected static int TYPE_TEXT = 0;
    final protected static int TYPE_IMG_FROM = 1;
    final protected static int TYPE_IMG_TO = 2;
    final protected static int TYPE_TIP = 3;
    final protected static int TYPE_ATTACHMENT=4;
    final protected static int TYPE_REMARK = 5;
    /**
     * One above the highest row type value, so it equals the number of distinct row types.
     */
    final protected static int MAX_TYPE_COUNT = 6;

    protected UZModuleContext mUZModuleContext;
    /**
     * Shared by every adapter instance and every span. DefensiveURLSpan.onClick skips reporting
     * while it is true and then always resets it to false.
     */
    static boolean isTextLongPress;

    /**
     * Loads network avatars. It is created once per adapter with the placeholder bitmap and widget
     * info it needs.
     */
    private ImageLoader mAvatarLoader;
    /**
     * Decoded once from config.itemStyle.placeholderImg, even for sender rows. It may be null, and
     * the avatar code checks for that before using it.
     */
    private final Bitmap placeHolderBitmap;
    private static final String TAG="BaseDialogMessageListAd";

    protected UZWidgetInfo mWInfo;

    public BaseChatListAdapter(Context context, UZModuleContext moduleContext, Config config,
                               UZWidgetInfo wInfo) {
        super(context, config);
        mUZModuleContext = moduleContext;

        mAvatarLoader = new ImageLoader();
        // The placeholder must exist before it is handed to the loader, so this decode comes
        // first.
        placeHolderBitmap = Util.Companion.getBitmapFromLocal(config.itemStyle.placeholderImg,wInfo);
        mAvatarLoader.setPlaceHolderBitmap(placeHolderBitmap);
        mAvatarLoader.setWigetInfo(wInfo);
        mWInfo = wInfo;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }


    /**
     * Recycled views keep their old params, so every styling value is reapplied on each bind. Tip
     * rows skip the avatar, name and content styling entirely.
     */
    @Override
    public void setItemStyles(ViewHolder viewHolder, Config config, ItemData curItemData, int type) {
        if (curItemData.isSender) {
            /**
             * 当为发送人信息，且明确标明不是 TYPE_TIP 的情况下 均对 sender 进行适配
             */
            if (type != TYPE_TIP) {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) viewHolder.image_avatar_civ
                        .getLayoutParams();
                lp1.height = UZUtility.dipToPix(config.senderItemStyle.avatarHeight);
                lp1.width = UZUtility.dipToPix(config.senderItemStyle.avatarWidth);
                lp1.leftMargin = UZUtility.dipToPix(config.senderItemStyle.avatarMarginLeft);
                lp1.rightMargin = UZUtility.dipToPix(config.senderItemStyle.avatarMarginRight);
                viewHolder.image_avatar_civ.setLayoutParams(lp1);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) viewHolder.sender_name_tv
                        .getLayoutParams();
                lp2.topMargin = UZUtility.dipToPix(config.senderItemStyle.nameMarginTop);
                lp2.leftMargin = UZUtility.dipToPix(config.senderItemStyle.nameMarginLeft);
                lp2.bottomMargin = UZUtility.dipToPix(config.senderItemStyle.nameMarginBottom);
                lp2.rightMargin = UZUtility.dipToPix(config.senderItemStyle.nameMarginRight);
                viewHolder.sender_name_tv.setLayoutParams(lp2);
                viewHolder.sender_name_tv.setTextSize(config.senderItemStyle.nameSize);
                viewHolder.sender_name_tv.setTextColor(config.senderItemStyle.nameColor);

                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) viewHolder.chat_content_rl
                        .getLayoutParams();
                // These content-layout margins are assigned as they are, with no dipToPix
                // conversion, unlike the avatar and name margins above.
                lp3.topMargin=config.senderItemStyle.contentLayoutMarginTop;
                lp3.leftMargin=config.senderItemStyle.contentLayoutMarginLeft;
                lp3.rightMargin=config.senderItemStyle.contentLayoutMarginRight;
                lp3.bottomMargin=config.senderItemStyle.contentLayoutMarginBottom;
                viewHolder.chat_content_rl.setLayoutParams(lp3);

                // The error-image sizing is applied only to sender rows. Receiver rows keep
                // whatever params the fail view already has.
                RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) viewHolder.fail
                        .getLayoutParams();
                lp4.height=UZUtility.dipToPix(config.senderItemStyle.errorImgSize);
                lp4.width=UZUtility.dipToPix(config.senderItemStyle.errorImgSize);
                lp4.leftMargin=UZUtility.dipToPix(config.senderItemStyle.errorImgMarginLeft);
                lp4.rightMargin=UZUtility.dipToPix(config.senderItemStyle.errorImgMarginRight);
                lp4.topMargin=UZUtility.dipToPix(config.senderItemStyle.errorImgMarginTop);
                lp4.bottomMargin=UZUtility.dipToPix(config.senderItemStyle.errorImgMarginBottom);
                viewHolder.fail.setLayoutParams(lp4);


                /**
                 * 单独支持对 content 的修改
                 */
                if (type == TYPE_TEXT) {
                    viewHolder.chat_content_tv.setTextSize(config.senderItemStyle.contentSize);
                    viewHolder.chat_content_tv.setTextColor(config.senderItemStyle.contentColor);
                    // A linkColor of 0 means no color is configured, so the view keeps its current
                    // link color.
                    if (config.senderItemStyle.linkColor!=0){
                        viewHolder.chat_content_tv.setLinkTextColor(config.senderItemStyle.linkColor);
                    }
                }
            }
        } else {
            if (type != TYPE_TIP) {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) viewHolder.image_avatar_civ
                        .getLayoutParams();
                lp1.height = UZUtility.dipToPix(config.itemStyle.avatarHeight);
                lp1.width = UZUtility.dipToPix(config.itemStyle.avatarWidth);
                lp1.leftMargin = UZUtility.dipToPix(config.itemStyle.avatarMarginLeft);
                lp1.rightMargin = UZUtility.dipToPix(config.itemStyle.avatarMarginRight);
                viewHolder.image_avatar_civ.setLayoutParams(lp1);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) viewHolder.sender_name_tv
                        .getLayoutParams();
                lp2.topMargin = UZUtility.dipToPix(config.itemStyle.nameMarginTop);
                lp2.leftMargin = UZUtility.dipToPix(config.itemStyle.nameMarginLeft);
                lp2.bottomMargin = UZUtility.dipToPix(config.itemStyle.nameMarginBottom);
                lp2.rightMargin = UZUtility.dipToPix(config.itemStyle.nameMarginRight);
                viewHolder.sender_name_tv.setLayoutParams(lp2);
                viewHolder.sender_name_tv.setTextSize(config.itemStyle.nameSize);
                viewHolder.sender_name_tv.setTextColor(config.itemStyle.nameColor);

                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) viewHolder.chat_content_rl
                        .getLayoutParams();
                lp3.topMargin=config.itemStyle.contentLayoutMarginTop;
                lp3.leftMargin=config.itemStyle.contentLayoutMarginLeft;
                lp3.rightMargin=config.itemStyle.contentLayoutMarginRight;
                lp3.bottomMargin=config.itemStyle.contentLayoutMarginBottom;
                viewHolder.chat_content_rl.setLayoutParams(lp3);

                if (type == TYPE_TEXT) {
                    viewHolder.chat_content_tv.setTextSize(config.itemStyle.contentSize);
                    viewHolder.chat_content_tv.setTextColor(config.itemStyle.contentColor);
                    if (config.itemStyle.linkColor!=0){
                        viewHolder.chat_content_tv.setLinkTextColor(config.itemStyle.linkColor);
                    }
                }
            }
        }


        /**
         * 单独对 TYPE_TIP 做处理
         */
        if (type == TYPE_TIP) {
            // Tip rows use their own style block, whichever side the item is marked as.
            viewHolder.chat_tip_tv.setTextColor(config.tipItemStyle.tipColor);
            viewHolder.chat_tip_tv.setTextSize(config.tipItemStyle.tipSize);
            if (config.tipItemStyle.tipBgColor!=0){
                viewHolder.chat_tip_tv.setBackgroundColor(config.tipItemStyle.tipBgColor);
            }
            // A tipMaxWidth of 0 or less leaves the view's existing max width in place.
            if (config.tipItemStyle.tipMaxWidth>0){
                viewHolder.chat_tip_tv.setMaxWidth(UZUtility.dipToPix(config.tipItemStyle.tipMaxWidth));
            }
        }


        /**
         * 设置链接自动识别的类型
         */
        if (type==TYPE_TEXT&&config.autoLinkType!=0){
            // autoLinkType is passed straight through as the TextView auto-link mask, and 0 leaves
            // the current mask unchanged.
            viewHolder.chat_content_tv.setAutoLinkMask(config.autoLinkType);
        }

        // Attachment rows pick the sender or receiver attachment style. The image is square, with
        // width and height both set from imgSize.
        if (type==TYPE_ATTACHMENT){
            AttachmentStyle tempStyle;
            if (curItemData.isSender){
                tempStyle=config.senderItemStyle.attachmentStyle;
            }else{
                tempStyle=config.itemStyle.attachmentStyle;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.attachmentImage
                    .getLayoutParams();
            layoutParams.width = UZCoreUtil.dipToPix(tempStyle.imgSize);
            layoutParams.height = UZCoreUtil.dipToPix(tempStyle.imgSize);

            viewHolder.attachmentSubTitle.setTextSize(tempStyle.subtitleSize);
            viewHolder.attachmentSubTitle.setTextColor(tempStyle.subtitleColor);

            viewHolder.attachmentTitle.setTextColor(tempStyle.titleColor);
            viewHolder.attachmentTitle.setTextSize(tempStyle.titleSize);

            // The title is centred vertically only when the option is on and the subtitle is
            // empty.
            if (tempStyle.titleCenterIfSubEmpty && TextUtils.isEmpty(curItemData.attachmentData.subtitle)){
                RelativeLayout.LayoutParams layoutParams1= (RelativeLayout.LayoutParams) viewHolder.attachmentTitle
                        .getLayoutParams();
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            }else{
                RelativeLayout.LayoutParams layoutParams1= (RelativeLayout.LayoutParams) viewHolder.attachmentTitle
                        .getLayoutParams();
                // Passing 0 removes the centering rule, so a recycled view that was centred
                // earlier does not stay centred.
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL,0);
            }
        }

        // Both branches read config.itemStyle.timeItemStyle, so sender and receiver timestamps
        // currently look the same.
        if (curItemData.isSender) {
            viewHolder.timestamp_tv.setTextSize(config.itemStyle.timeItemStyle.timeSize);
            viewHolder.timestamp_tv.setTextColor(config.itemStyle.timeItemStyle.timeColor);
        } else {

            viewHolder.timestamp_tv.setTextSize(config.itemStyle.timeItemStyle.timeSize);
            viewHolder.timestamp_tv.setTextColor(config.itemStyle.timeItemStyle.timeColor);
        }
    }

    /**
     * Shows the timestamp only when it is non-empty. For non-tip rows it then works out the avatar
     * corner radius and loads the avatar according to the path kind that Util.checkPath reports.
     */
    @Override
    public void setItemData(ViewHolder viewHolder, ItemData curItemData, int position, int type) {
        if (!TextUtils.isEmpty(curItemData.timestamp)) {
            viewHolder.timestamp_tv.setVisibility(View.VISIBLE);
            viewHolder.timestamp_tv.setText(curItemData.timestamp);
        } else {
            viewHolder.timestamp_tv.setVisibility(View.GONE);
        }

        if (type != TYPE_TIP) {
            // Tags the avatar view with the row position before any loading starts.
            viewHolder.image_avatar_civ.setTag(position); // 为了加载头像的时候检查是否已经存在
            int whatPath = Util.Companion.checkPath(curItemData.avatar);
            int realCorner;
            boolean addorn;
            if (curItemData.isSender){
                addorn=mConfig.senderItemStyle.avatarRound;
            }else{
                addorn=mConfig.itemStyle.avatarRound;
            }

            // A round avatar takes a radius of half its configured height. For example,
            // avatarHeight 41 gives 41/2 = 20 by integer division, and dipToPix(20) becomes the
            // corner radius. Otherwise the configured avatarCorner is converted.
            if (addorn){
                int size;
                if (curItemData.isSender){
                    size=mConfig.senderItemStyle.avatarHeight;
                }else{
                    size=mConfig.itemStyle.avatarHeight;
                }
                realCorner=UZUtility.dipToPix(size/2);
            }else{
                if (curItemData.isSender){
                    realCorner=UZUtility.dipToPix(mConfig.senderItemStyle.avatarCorner);
                }else{
                    realCorner=UZUtility.dipToPix(mConfig.itemStyle.avatarCorner);
                }
            }

            // The avatar view is set to VISIBLE in cases 0 and 1, and in the default case only
            // when a placeholder exists.
            switch (whatPath) {
                case 0:
                    // 本地路径
                    if (placeHolderBitmap!=null){
                        viewHolder.image_avatar_civ.setWillRoundedBitmap(placeHolderBitmap,realCorner);
                    }
                    viewHolder.image_avatar_civ.setVisibility(View.VISIBLE);
                    // The placeholder is drawn first, then replaced only if the local file decodes
                    // to a non-null bitmap.
                    Bitmap aimBitmap = Util.Companion.getBitmapFromLocal(curItemData.avatar,mWInfo);
                    if (aimBitmap!=null){
                        viewHolder.image_avatar_civ.setWillRoundedBitmap(aimBitmap,realCorner);
                    }
                    break;
                case 1:
                    // 网络地址
                    viewHolder.image_avatar_civ.setVisibility(View.VISIBLE);
                    // Shows the view before loading, so the loader draws into a visible view. The
                    // corner radius goes with the request.
                    mAvatarLoader.load(viewHolder.image_avatar_civ,
                            curItemData.avatar,realCorner);
                    break;
                default:
                    //当采取默认图片的时候,加载的不是从url中获取的,所以要进行标记
                    if (placeHolderBitmap!=null){
                        viewHolder.image_avatar_civ.setVisibility(View.VISIBLE);
                        viewHolder.image_avatar_civ.setWillRoundedBitmap(placeHolderBitmap, realCorner);
                        // This writes into the shared item data, so the item's avatar field keeps
                        // this value for every later bind of the same item.
                        curItemData.avatar = "not null";
                    }else{
                        // With no placeholder, any bitmap left over from a recycled row is
                        // cleared.
                        viewHolder.image_avatar_civ.setImageBitmap(null);
                        curItemData.avatar=null;
                    }
                    break;
            }
        }
    }


    @Override
    public View attachViewHolder(View itemLayoutView, int position, int type) {
        // Returns the view unchanged. getView then reads the ViewHolder from its tag, so the view
        // passed in must already carry one.
        return itemLayoutView;
    }

    /**
     * 安全的进行 textview中的URL添加链接
     */
    void fixTextView(TextView tv, UZModuleContext moduleContext) {
        // Only text that is already a SpannableString is changed. Other CharSequence types are
        // left untouched.
        CharSequence c = tv.getText();
        if (c instanceof SpannableString) {
            SpannableString current = (SpannableString) c;

            // Every URLSpan over the whole text is collected before any are changed, so replacing
            // spans inside the loop does not affect the iteration.
            URLSpan[] spans = (URLSpan[]) current.getSpans(0, current.length(), URLSpan.class);

            for (URLSpan span : spans) {
                int start = current.getSpanStart(span);
                int end = current.getSpanEnd(span);
                current.removeSpan(span);
                // The new span covers the same start and end as the old one and is set with flags
                // 0.
                current.setSpan(new DefensiveURLSpan(span.getURL(), moduleContext), start, end, 0);
            }
        }
    }


    /**
     * 点击链接时不直接跳转,而是将链接回调给模块
     */
    static class DefensiveURLSpan extends URLSpan {
        /**
         * mUrl is the URL with every single and double quote removed. It is what gets reported,
         * while the superclass keeps the URL as given.
         */
        private UZModuleContext mModuleContext;
        private String mUrl;

        public DefensiveURLSpan(String url, UZModuleContext moduleContext) {
            super(url);
            mUrl = url.replace("'", "").replace("\"", "");
            mModuleContext = moduleContext;
        }

        @Override
        public void onClick(View widget) {
            // A tap that follows a long press is not reported, and the flag is cleared either way
            // so the next tap is reported.
            if (!isTextLongPress){
                // Reads the clicked view's tag as the item index, so that tag must hold an
                // Integer.
                int index = (int) widget.getTag();
                JSONObject ret=new JSONObject();
                try {
                    ret.put("eventType","clickLink");
                    // Negative indexes and empty links are left out of the event. A JSONException
                    // is only printed, and the partly built object is still sent.
                    if (index>=0){
                        ret.put("index",index);
                    }
                    if (!TextUtils.isEmpty(mUrl)){
                        ret.put("link",mUrl);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // The event goes to the module context's success callback with false as its second
                // argument.
                mModuleContext.success(ret,false);
            }
            isTextLongPress=false;
        }

    }
}
