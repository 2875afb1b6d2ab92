/*
 * Adapter for a message-list search result view that renders each ItemData in the list as a styled
 * row and hands any further positions to the inherited HighLightFooterViewAdapter. getItemViewType
 * marks positions inside mList as TYPE_NORMAL, onCreateViewHolder builds a NormalViewHolder styled
 * once from Config, and onBindViewHolder fills it with highlighted title and subtitle, a status
 * badge, a flag dot and an icon. Each bound row stores its position as the view tag, and the
 * holder's click listener reads that tag back to report the clicked position. The same list
 * reference is given to the superclass and kept here, so both sides see one list size.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.adapter;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalor.profwang.nativemodule.PWMessageListView.R;
import com.lanvalor.profwang.nativemodule.PWMessageListView.ViewUtils.ViewUtil;
import com.lanvalor.profwang.nativemodule.PWMessageListView.data.Config;
import com.lanvalor.profwang.nativemodule.PWMessageListView.data.ItemData;
import com.lanvalor.profwang.nativemodule.PWMessageListView.data.MessageStatus;
import com.lanvalor.shareLib.util.Util;
import com.lanvalor.shareLib.adapter.HighLightFooterViewAdapter;
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener;
import com.squareup.picasso.Picasso;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListSearchAdapter extends HighLightFooterViewAdapter {

  /**
   * Rows whose view type equals this value get a NormalViewHolder; any other type is created by
   * the superclass.
   */
  private static final int TYPE_NORMAL = 1;

  private Context mContext;
  /**
   * Its size is the boundary between data rows and positions handled by the superclass.
   */
  private ArrayList<ItemData> mList;

  private Config mConfig;
  private UZWidgetInfo mWInfo;
  /**
   * Kept here so the inner holder's click listener can reach it.
   */
  private RecyclerItemClickListener mItemClickListener;
  public MessageListSearchAdapter(Context context,ArrayList<ItemData> list,List<String> regexs, Config config, UZWidgetInfo wInfo, String footerTitle,RecyclerItemClickListener itemClickListener){
    super(list,regexs,footerTitle, itemClickListener);

    mContext = context;
    mList = list;
    mConfig = config;
    mWInfo = wInfo;
    this.mItemClickListener = itemClickListener;
  }
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder rvh;
    if (viewType == TYPE_NORMAL){
      // Inflating with a null parent means the layout's root layout_* attributes are not applied
      // to the row.
      View view = LayoutInflater.from(mContext).inflate(R.layout.pw_message_listview_item_normal_layout,null);
      rvh = new NormalViewHolder(view,mConfig);
    }else {
      rvh = super.onCreateViewHolder(parent,viewType);
    }

    return rvh;
  }

  @Override
  public int getItemViewType(int position) {

    int ret;
    // With 5 items, positions 0 to 4 are TYPE_NORMAL and position 5 takes the superclass's type.
    ret = position < this.mList.size() ? TYPE_NORMAL : super.getItemViewType(position);

    return ret;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // Positions past the list skip row binding but still get the tag and the superclass binding
    // below.
    if (position < mList.size()){
      ItemData data = mList.get(position);
      // The cast holds because getItemViewType gives TYPE_NORMAL for exactly these positions.
      NormalViewHolder tHolder = (NormalViewHolder)holder;

      // Empty optional fields hide their views; the icon's visibility is set again further down
      // from the path check.
      tHolder.mTypeIconIv.setVisibility(TextUtils.isEmpty(data.typeIcon) ? View.GONE:View.VISIBLE);
      tHolder.mTypeNameTv.setVisibility(TextUtils.isEmpty(data.typeName) ? View.GONE:View.VISIBLE);
      tHolder.mTimeTv.setVisibility(TextUtils.isEmpty(data.time) ? View.GONE:View.VISIBLE);

      tHolder.mTitleTv.setText(getHighlightString(data.title));
      tHolder.mSubTitleTv.setText(getHighlightString(data.subTitle));

      // The status view is hidden with INVISIBLE, which keeps its space, when no status list is
      // configured or the index is past its end, e.g. a list of 3 with messageStatus 3.
      if (mConfig.messageStatusArray == null || mConfig.messageStatusArray.size() <= 0 || data.messageStatus >= mConfig.messageStatusArray.size()) {
        tHolder.mStatusTv.setVisibility(View.INVISIBLE);
      }else {
        // Negative indices are hidden as well, so only 0 to size-1 show a badge.
        if (data.messageStatus > -1) {
          tHolder.mStatusTv.setVisibility(View.VISIBLE);

          String statustitle = mConfig.messageStatusArray.get(data.messageStatus).title;
          tHolder.mStatusTv.setText(statustitle);

          MessageStatus status = mConfig.messageStatusArray.get(data.messageStatus);
          // Badge background is a rectangle in the status icon colour with 4dp rounded corners.
          PaintDrawable pd = new PaintDrawable(status.iconColor);
          pd.setCornerRadius(UZCoreUtil.dipToPix(4));
          tHolder.mStatusTv.setBackgroundDrawable(pd);
          tHolder.mStatusTv.setTextSize(status.fontSize);
          tHolder.mStatusTv.setTextColor(status.fontColor);
          tHolder.mStatusTv.setText(status.title);
        }else {
          tHolder.mStatusTv.setVisibility(View.INVISIBLE);
        }
      }

      // The flag dot shows only when messageFlag is exactly 1.
      tHolder.mMessageFlagIv.setVisibility(data.messageFlag == 1 ? View.VISIBLE : View.INVISIBLE);

      tHolder.mTimeTv.setText(data.time);
      tHolder.mTypeNameTv.setText(data.typeName);
      tHolder.mBottomLabel.setText(data.bottomLabel);
      // A recycled holder is cleared first so the previous row's icon never stays visible.
      tHolder.mTypeIconIv.setImageBitmap(null);
      tHolder.mTypeIconIv.setVisibility(View.GONE);

      // 0: local path, 1: network url
      int whatPath = Util.Companion.checkPath(data.typeIcon);
      // Cancels any pending Picasso load into this reused ImageView so an earlier row's download
      // cannot land on this row.
      Picasso.with(mContext).cancelRequest(tHolder.mTypeIconIv);
      // Any result other than 0 or 1 leaves the icon cleared and gone.
      switch (whatPath) {
        case 0:
          tHolder.mTypeIconIv.setVisibility(View.VISIBLE);
          tHolder.mTypeIconIv.setImageBitmap(Util.Companion.getBitmapFromLocal(data.typeIcon, mWInfo));
          break;
        case 1:
          tHolder.mTypeIconIv.setVisibility(View.VISIBLE);
          Picasso.with(mContext).load(data.typeIcon).into(tHolder.mTypeIconIv);
          break;
        default:
          tHolder.mTypeIconIv.setImageBitmap(null);
          tHolder.mTypeIconIv.setVisibility(View.GONE);
          break;

      }
      // The divider is hidden on the last position the adapter reports; with getItemCount() of 6
      // that is position 5.
      if (position==getItemCount() - 1 ){
        tHolder.mDivider.setVisibility(View.GONE);
      }else {
        tHolder.mDivider.setVisibility(View.VISIBLE);
      }
    }

    // The position is read back by the holder's click listener when the row is tapped.
    holder.itemView.setTag(position);
    // Superclass binding runs for every position, data rows included.
    super.onBindViewHolder(holder,position);
  }

  /**
   * Non-static inner class so it can read the adapter's mConfig and mItemClickListener.
   */
  class NormalViewHolder extends RecyclerView.ViewHolder{
    public View mFrontView;
    public LinearLayout leftBtnsLayout;
    public LinearLayout rightBtnsLayout;

    public View mDivider;
    public TextView mTitleTv;
    public TextView mSubTitleTv;
    public TextView mStatusTv;
    public TextView mTypeNameTv;
    public TextView mTimeTv;
    public TextView mTimeStamp;
    public ImageView mTypeIconIv;
    public ImageView mMessageFlagIv;
    public TextView mBottomLabel;
    public TextView mHeadTitle;

    public NormalViewHolder(View itemView, Config config) {
      super(itemView);

      mFrontView = itemView.findViewById(R.id.front);
      // Uses the adapter's mConfig, the same object passed in as config; itemHeight is applied as
      // pixels without dip conversion.
      mFrontView.setMinimumHeight(mConfig.itemHeight);
      leftBtnsLayout = (LinearLayout)itemView.findViewById(R.id.left_back);
      rightBtnsLayout = (LinearLayout)itemView.findViewById(R.id.right_back);

      mDivider = (View) itemView.findViewById(R.id.pw_message_divide_line);
      mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
      mSubTitleTv = (TextView) itemView.findViewById(R.id.subtitle_tv);
      mTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
      mTypeNameTv = (TextView) itemView.findViewById(R.id.type_name_tv);
      mTimeStamp = (TextView) itemView.findViewById(R.id.time_stamp_tv);

      mStatusTv = (TextView) itemView.findViewById(R.id.status_tv);
      mHeadTitle = (TextView) itemView.findViewById(R.id.head_title_tv);

      mBottomLabel = (TextView) itemView.findViewById(R.id.bottom_label_tv);
      mTypeIconIv = (ImageView) itemView.findViewById(R.id.type_icon_iv);
      mMessageFlagIv = (ImageView) itemView.findViewById(R.id.message_flag_iv);

      // Background switches between the normal and active colours by view state, with the corner
      // radius converted from dip.
      mFrontView.setBackgroundDrawable(ViewUtil.addStateDrawableWithCorner(config.itemBgColor,config.itemActiveBgColor, UZUtility.dipToPix(config.itemBgCorner)));

      mTitleTv.setTextColor(config.itemTitleColor);
      mTitleTv.setTextSize(config.itemTitleSize);

      // Each of these casts requires the view's parent in the row layout to be a RelativeLayout.
      RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams)mTitleTv.getLayoutParams();
      tlp.topMargin = UZUtility.dipToPix(config.itemTitleMarginTop);
      tlp.leftMargin = UZUtility.dipToPix(config.itemTitleMarginLeft);
      tlp.bottomMargin = UZUtility.dipToPix(config.itemTitleMarginBottom);
      mTitleTv.setLayoutParams(tlp);


      mSubTitleTv.setTextColor(config.itemSubTitleColor);
      mSubTitleTv.setTextSize(config.itemSubTitleSize);

      RelativeLayout.LayoutParams stlp = (RelativeLayout.LayoutParams)mSubTitleTv.getLayoutParams();
      stlp.topMargin = UZUtility.dipToPix(config.itemSubtitleMarginTop);
      stlp.leftMargin = UZUtility.dipToPix(config.itemSubtitleMarginLeft);
      stlp.bottomMargin = UZUtility.dipToPix(config.itemSubtitleMarginBottom);
      mSubTitleTv.setLayoutParams(stlp);

      mTypeNameTv.setTextColor(config.typeNameColor);
      mTypeNameTv.setTextSize(config.typeNameSize);

      RelativeLayout.LayoutParams tnlp = (RelativeLayout.LayoutParams)mTypeNameTv.getLayoutParams();
      tnlp.bottomMargin = UZUtility.dipToPix(config.typeNameMarginBottom);
      tnlp.leftMargin = UZUtility.dipToPix(config.typeNameMarginLeft);
      tnlp.topMargin = UZUtility.dipToPix(config.typeNameMarginTop);
      mTypeNameTv.setLayoutParams(tnlp);

      mTimeTv.setTextColor(config.timeColor);
      mTimeTv.setTextSize(config.timeSize);

      RelativeLayout.LayoutParams tlp2 = (RelativeLayout.LayoutParams)mTimeTv.getLayoutParams();
      tlp2.topMargin = UZUtility.dipToPix(config.timeMarginTop);
      tlp2.rightMargin = UZUtility.dipToPix(config.timeMarginRight);
      mTimeTv.setLayoutParams(tlp2);

      RelativeLayout.LayoutParams tilp = (RelativeLayout.LayoutParams)mTypeIconIv.getLayoutParams();

      tilp.topMargin = UZUtility.dipToPix(config.typeIconMarginTop);
      tilp.leftMargin = UZUtility.dipToPix(config.typeIconMarginLeft);
      tilp.bottomMargin = UZUtility.dipToPix(config.typeIconMarginBottom);

      tilp.height = UZUtility.dipToPix(config.typeIconSize);
      tilp.width = UZUtility.dipToPix(config.typeIconSize);

      mTypeIconIv.setLayoutParams(tilp);

      // The flag is an oval drawn in the configured colour, sized in both dimensions from the same
      // dip value.
      ShapeDrawable messageFlagDrawable = new ShapeDrawable(new OvalShape());
      ShapeDrawable sd = messageFlagDrawable;
      sd.getPaint().setColor(config.messageFlag.iconColor);
      sd.setIntrinsicHeight(UZUtility.dipToPix(config.messageFlag.iconSize));
      sd.setIntrinsicWidth(UZUtility.dipToPix(config.messageFlag.iconSize));

      mMessageFlagIv.setBackgroundDrawable(sd);

      RelativeLayout.LayoutParams msIv = (RelativeLayout.LayoutParams ) mStatusTv.getLayoutParams();
      msIv.rightMargin = UZUtility.dipToPix(config.statusMarginRight);
      mStatusTv.setLayoutParams(msIv);

      // Set once per holder; because the position comes from the tag at click time, a recycled
      // holder reports the row it currently shows.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tag holds an Integer, so toString then parseInt recovers it; a view without a tag
          // would fail here.
          int pos = Integer.parseInt(v.getTag().toString());
          mItemClickListener.onItemClick(pos);
        }
      });

    }
  }

}
