/*
 * Turns a JSON parameter object into the layout, style and row data for a message list view. The
 * constructor first stores the screen size in dips in static fields that every instance shares,
 * then reads rect, the display flags, the optional styles section and finally the data array. That
 * order matters: list-level leftBtns and rightBtns must be parsed from styles before the data loop
 * hands them to rows that have no buttons of their own. Fields the input leaves out keep their
 * initializers, and several initializers differ from the defaults used while parsing.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.lanvalor.profwang.nativemodule.PWMessageListView.ViewUtils.ViewUtil;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {
    /**
     * Position and size come from rect; a key that is missing or JSON null keeps the value already
     * held.
     */
    public int x=0;
    public int y=0;
    /**
     * These initializers never survive construction: the constructor always replaces w and h with
     * the screen size in dips before applying rect.
     */
    public int w=320;
    public int h=480;
    /**
     * Replaced by a fresh list when param has a data array, otherwise stays empty.
     */
    public ArrayList<ItemData> itemDatas = new ArrayList<>();

    /**
     * When styles exists this is always reassigned, falling back to #272727 rather than this
     * initializer.
     */
    public int backgroundColor = 0xFF5CACEE;

    public String emptyImg;

    public String emptyString;
    public int itemBgColor = 0xFFAFEEEE;

    public int itemActiveBgColor = 0xFFF5F5F5;
    /**
     * The initializer 4 applies only without styles.item; an item section without bgCorner yields
     * 5.
     */
    public int itemBgCorner = 4;
    /**
     * Stays 55, unconverted, without styles.item; from item it holds pixels, e.g. height 55 on a
     * density 2.0 screen becomes 110.
     */
    public int itemHeight = 55;
    public int itemTitleSize = 12;
    public int itemTitleColor = Color.BLACK;
    public int itemTitleMarginTop = 4;
    public int itemTitleMarginLeft = 4;
    public int itemTitleMarginBottom = 0;
    public int itemSubTitleSize = 12;
    public int itemSubTitleColor = Color.BLACK;
    public int itemSubtitleMarginTop = 4;
    public int itemSubtitleMarginLeft = 4;
    public int itemSubtitleMarginBottom = 0;
    /**
     * Keeps 8 only without styles.item; an item section lacking timeMarginRight gives 4.
     */
    public int timeMarginRight = 8;
    public int timeMarginTop = 4;
    public int timeSize=12;
    public int timeColor = Color.BLACK;
    public int typeNameColor = Color.BLACK;
    public int typeNameMarginLeft = 4;
    public int typeNameMarginTop = 4;
    public int typeNameMarginBottom = 0;
    /**
     * Read from the key typeNameFontSize; the parse default is 12, not this 16.
     */
    public int typeNameSize = 16;
    public int typeIconSize = 20;
    public int typeIconMarginLeft = 4;
    public int typeIconMarginTop = 4;
    public int typeIconMarginBottom = 4;
    /**
     * Keeps 4 only without styles.item; otherwise the parse default is 12.
     */
    public int statusMarginRight = 4;
    public int flagMarginLeft = 19;

    public int flagMarginTop = 46;

    public HeadRightBtn headRightBtn = new HeadRightBtn();
    public MessageFlag messageFlag = new MessageFlag();
    /**
     * Null unless styles.footerBtn is an object, so readers must check before use.
     */
    public FooterBtn footerBtn;

    /**
     * Not read from param by the constructor.
     */
    public boolean fixed = true;

    public String fixedOn = "";

    public boolean showScrollBar = true;

    public boolean showFooterView = true;

    public boolean showHeadRightBtn = true;

    /**
     * The constructor always overwrites this, defaulting to true when the key is missing.
     */
    public boolean headRightBtnEnable = false;

    /**
     * In dips and static, so each new Config overwrites the values seen by every instance and by
     * ButtonInfo's default width.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;



    /**
     * Replaced only by a non-empty styles array; each row whose own button list is empty receives
     * this list.
     */
    public ArrayList<ButtonInfo> rightBtns = new ArrayList<>();
    public ArrayList<ButtonInfo> leftBtns = new ArrayList<>();

    public ArrayList<MessageStatus> messageStatusArray = new ArrayList<>();

    public HeaderTitle headerTitle = new HeaderTitle();

    /**
     * Not set by the constructor.
     */
    public boolean isModule = false;

    /**
     * param must be non-null; context is used only to measure the screen.
     */
    public Config(JSONObject param, Context context){
        SCREEN_HEIGHT = UZCoreUtil.pixToDip(ViewUtil.getScreenHeight(context));
        SCREEN_WIDTH = UZCoreUtil.pixToDip(ViewUtil.getScreenWidth(context));
        JSONObject rect = param.optJSONObject("rect");
        // Example: on a 360x640 dip screen, rect {x:10, w:200} gives x 10, y 0, w 200, h 640.
        this.w=SCREEN_WIDTH;
        this.h=SCREEN_HEIGHT;
        if(rect!=null){
            // isNull is true both for a missing key and for JSON null, so either keeps the current
            // value.
            if(!rect.isNull("x")){
                this.x = rect.optInt("x");
            }
            if(!rect.isNull("y")){
                this.y = rect.optInt("y");
            }
            if(!rect.isNull("w")){
                this.w = rect.optInt("w");
            }
            if(!rect.isNull("h")){
                this.h = rect.optInt("h");
            }
        }

        if(!param.isNull("fixedOn")){
            this.fixedOn = param.optString("fixedOn");
        }

        // A present value that is neither a boolean nor a boolean string falls back to true.
        if(!param.isNull("showScrollBar")){
            this.showScrollBar = param.optBoolean("showScrollBar",true);
        }

        // A missing key means true for both flags.
        this.showFooterView = param.optBoolean("showFooterView", true);
        this.showHeadRightBtn = param.optBoolean("showHeadRightBtn", true);

        this.headRightBtnEnable = param.optBoolean("headRightBtnEnable", true);

        JSONObject styles = param.optJSONObject("styles");
        if(styles!=null){

            //<editor-fold defaultstate="collapsed" desc="背景颜色">
            this.backgroundColor = UZUtility.parseCssColor(styles.optString("backgroundColor","#272727"));//</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="左侧右侧按钮">
            if(!styles.isNull("leftBtns")){
                // An empty array keeps the existing list instead of clearing it; a non-empty one
                // replaces it entirely, in array order.
                if(styles.optJSONArray("leftBtns").length()>0){
                    this.leftBtns = new ArrayList<>();
                    JSONArray leftBtnsArr = styles.optJSONArray("leftBtns");
                    for(int li = 0;li<leftBtnsArr.length();li++){
                        ButtonInfo leftBtnInfo = Utils.parseBtnInfo(leftBtnsArr.optJSONObject(li));
                        leftBtns.add(leftBtnInfo);
                    }
                }
            }
            if(!styles.isNull("rightBtns")){
                if(styles.optJSONArray("rightBtns").length()>0){
                    this.rightBtns = new ArrayList<>();
                    JSONArray rightBtnsArr = styles.optJSONArray("rightBtns");
                    for(int li = 0;li<rightBtnsArr.length();li++){
                        ButtonInfo rightBtnInfo = Utils.parseBtnInfo(rightBtnsArr.optJSONObject(li));
                        rightBtns.add(rightBtnInfo);
                    }
                }
            }//</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="不同消息状态">
            if(!styles.isNull("messageStatus")){
                // Same rule as the button arrays: an empty array keeps the current list, a
                // non-empty one replaces it.
                if(styles.optJSONArray("messageStatus").length()>0) {
                    messageStatusArray = new ArrayList<>();
                    JSONArray messageStatusArr = styles.optJSONArray("messageStatus");
                    for (int mi = 0; mi < messageStatusArr.length(); mi++) {
                        MessageStatus status = Utils.parseMessageStatus(messageStatusArr.optJSONObject(mi));
                        messageStatusArray.add(status);
                    }
                }
            }//</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="消息小手指">
            if(!styles.isNull("messageFlag")){
                JSONObject messageFlag = styles.optJSONObject("messageFlag");
                if(messageFlag!=null){
                    // A missing, null or empty iconColor leaves the field at its Java default of
                    // 0.
                    if(!messageFlag.isNull("iconColor")&&!TextUtils.isEmpty(messageFlag.optString("iconColor"))){
                        this.messageFlag.iconColor = UZUtility.parseCssColor(messageFlag.optString("iconColor"));
                    }
                    if(!messageFlag.isNull("iconSize")){
                        this.messageFlag.iconSize = messageFlag.optInt("iconSize");
                    }
                }
            }//</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="底部按钮">
            if(!styles.isNull("footerBtn")){
                JSONObject footerBtn = styles.optJSONObject("footerBtn");
                if(footerBtn!=null){
                    // Created only here; title becomes an empty string when the key is missing.
                    this.footerBtn = new FooterBtn();
                    this.footerBtn.title = footerBtn.optString("title","");
                }
            }//</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="顶部右侧按钮">
            if(!styles.isNull("headRightBtn")){
                JSONObject headRightBtn = styles.optJSONObject("headRightBtn");
                if(headRightBtn!=null){
                    // Missing keys become empty strings, which getHeadBtnClickable treats as
                    // absent.
                    this.headRightBtn.title = headRightBtn.optString("title","");
                    this.headRightBtn.image = headRightBtn.optString("image","");
                }
            }//</editor-fold>

            //<editor-fold desc="顶部标题">
            if(!styles.isNull("headerTitle")){
                JSONObject headerTitle = styles.optJSONObject("headerTitle");
                if(headerTitle!=null){
                    // A headerTitle object resets all three fields; absent keys fall back to 12,
                    // #ffffff and the built-in default title.
                    this.headerTitle.marginLeft = headerTitle.optInt("marginLeft", 12);
                    this.headerTitle.emptyViewHeaderColor = UZUtility.parseCssColor(headerTitle.optString("emptyViewHeaderColor", "#ffffff"));
                    this.headerTitle.defaultTitle = headerTitle.optString("defaultTitle", "我的消息");
                }
            }
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="item设置">
            JSONObject item = styles.optJSONObject("item");
            if(item!=null){

                this.itemBgColor = UZUtility.parseCssColor(item.optString("bgColor", "#AFEEEE"));
                // The active color falls back to the item's normal color, not the 0xFFF5F5F5
                // initializer, unless a non-empty activeBgColor is given.
                this.itemActiveBgColor = this.itemBgColor;
                if(!item.isNull("activeBgColor")&&!TextUtils.isEmpty(item.optString("activeBgColor"))){
                    this.itemActiveBgColor = UZUtility.parseCssColor(item.optString("activeBgColor"));
                }

                // Only itemHeight is converted to pixels here; the other sizes and margins stay as
                // given.
                this.itemHeight = UZUtility.dipToPix(item.optInt("height", 55));
                this.itemBgCorner = item.optInt("bgCorner", 5);
                this.itemTitleSize = item.optInt("titleSize", 12);
                this.itemTitleColor = UZUtility.parseCssColor(item.optString("titleColor", "#000000"));
                this.itemTitleMarginTop = item.optInt("titleMarginTop",4);
                this.itemTitleMarginLeft = item.optInt("titleMarginLeft", 4);
                this.itemTitleMarginBottom = item.optInt("titleMarginBottom", 0);
                this.itemSubTitleSize = item.optInt("subTitleSize",12);
                this.itemSubtitleMarginTop = item.optInt("subTitleMarginTop",4);
                this.itemSubtitleMarginLeft = item.optInt("subTitleMarginLeft",4);
                this.itemSubtitleMarginBottom = item.optInt("subTitleMarginBottom",0);
                this.itemSubTitleColor = UZUtility.parseCssColor(item.optString("subTitleColor","#000000"));
                this.timeMarginRight = item.optInt("timeMarginRight", 4);
                this.timeMarginTop = item.optInt("timeMarginTop",4);
                this.timeSize = item.optInt("timeSize",12);
                this.timeColor = UZUtility.parseCssColor(item.optString("timeColor","#000000"));
                this.typeNameColor =UZUtility.parseCssColor(item.optString("typeNameColor","#000000"));
                this.typeNameMarginLeft =item.optInt("typeNameMarginLeft", 4);
                this.typeNameMarginTop =item.optInt("typeNameMarginTop", 4);
                this.typeNameMarginBottom =item.optInt("typeNameMarginBottom", 0);
                this.typeNameSize =item.optInt("typeNameFontSize", 12);
                this.typeIconSize = item.optInt("typeIconSize", 20);
                this.typeIconMarginLeft = item.optInt("typeIconMarginLeft", 4);
                this.typeIconMarginTop = item.optInt("typeIconMarginTop", 4);
                // Without styles.item this keeps 4 from its initializer; with item, a missing key
                // gives 0.
                this.typeIconMarginBottom = item.optInt("typeIconMarginBottom", 0);
                this.statusMarginRight = item.optInt("statusMarginRight", 12);

                this.flagMarginLeft = item.optInt("flagMarginLeft", 19);
                this.flagMarginTop = item.optInt("flagMarginTop", 46);

            }//</editor-fold>

            // Both stay null when styles is absent; with styles, missing keys give empty strings.
            this.emptyString = styles.optString("emptyString","");
            this.emptyImg = styles.optString("emptyImg","");

        }

        JSONArray data = param.optJSONArray("data");
        if(data!=null){
            this.itemDatas = new ArrayList<>();
            for(int i = 0; i < data.length(); i++){
                JSONObject dataObj = data.optJSONObject(i);
                ItemData itemData =new ItemData(dataObj);
                // A row with its own buttons keeps them; an empty row list is replaced by the
                // list-level one, which may itself be empty.
                if(itemData!=null&&itemData.leftBtns.size()==0){
                    itemData.setLeftBtns(this.leftBtns);
                }
                if(itemData!=null&&itemData.rightBtns.size()==0){
                    itemData.setRightBtns(this.rightBtns);
                }
                this.itemDatas.add(itemData);
            }

        }
    }

    /**
     * True only if the button is shown, enabled and has a non-empty title or image. Example:
     * shown, enabled, empty title, image icon.png gives true; with headRightBtnEnable false it
     * gives false.
     */
    public boolean getHeadBtnClickable(){
        return showHeadRightBtn&&(!TextUtils.isEmpty(headRightBtn.title)||!TextUtils.isEmpty(headRightBtn.image))&&headRightBtnEnable;
    }


}
