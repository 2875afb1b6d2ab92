/*
 * Binds chat messages to list rows of six kinds, numbered by getItemViewType: text 0, received
 * image 1, sent image 2, tip 3, attachment 4 and remark 5. attachViewHolder keeps a recycled row
 * only if checkConvertView finds a matching root id. Otherwise it inflates the layout and stores a
 * ViewHolder, with listeners attached, as the row's tag. setItemData fills the type-specific
 * content, tags views with the row position, and places avatar, name and bubble on the right for
 * sender rows or the left for others. Backgrounds and image masks come from two nine-patch results
 * loaded once in the constructor.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lanvalor.profwang.nativemodule.PWChatListView.R;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.Config;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.ItemData;
import com.lanvalor.shareLib.util.Util;
import com.lanvalor.profwang.nativemodule.PWChatListView.views.CircleImageView;
import com.lanvalor.profwang.nativemodule.PWChatListView.views.MaskedImageView;
import com.lanvalor.profwang.nativemodule.PWChatListView.views.RemarkRateView;
import com.lanvalor.shareLib.util.ImageLoader;
import com.squareup.picasso.Picasso;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.io.File;
import java.util.ArrayList;

import ua.anatolii.graphics.ninepatch.ImageLoadingResult;
import ua.anatolii.graphics.ninepatch.NinePatchChunk;

/**
 * 
 * 聊天信息基础列表适配器
 *
 */
public class ChatNormalListAdapter extends BaseChatListAdapter {
	private static final String TAG = "DialogMessageNormalListAdapter";
	// 消息发送状态
	private static final int SEND_STATUS_SENDED = 0; // 已发送
	private static final int SEND_STATUS_SENDING = 1; // 发送中
	private static final int SEND_STATUS_SEND_FAIL = 2; // 发送失败

	// 发送聊天的选项的最大长度和最小长度
	private int mChatContentMaxLength;
	/**
	 * Side limit in pixels for image rows; it falls back to the text limit when no imageMaxWidth
	 * is configured.
	 */
	private int mImageContentMaxLength;
	private int mImageContentMiniLength;
	/**
	 * Bitmap and nine-patch chunk for sender bubbles. Rows test it for null and fall back to the
	 * bundled selector drawable when it is missing.
	 */
	private ImageLoadingResult mSenderResult;
	private ImageLoadingResult mReceiverResult;
	private LayoutInflater mInflater;
	/**
	 * Custom send-failure icon; when it is null, new rows use the bundled signup_error drawable
	 * instead.
	 */
	private Bitmap mSendErrorBitmap;

	// 构造函数
	public ChatNormalListAdapter(Context context,
			UZModuleContext moduleContext, ArrayList<ItemData> datas,
			Config config, UZWidgetInfo wInfo) {
		super(context, moduleContext, config, wInfo);
		setDatas(datas);

		// 设置系统服务
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;

		// 设置发送聊天信息的选项的最大长度和最小长度
		if (config.itemStyle.contentMaxWidth > 0) {
			// The configured width is in dp, and 28 dp is subtracted before conversion; for
			// example, contentMaxWidth 228 gives dipToPix(200).
			mChatContentMaxLength = UZUtility
					.dipToPix(config.itemStyle.contentMaxWidth - 28);
		} else {
			// Without a configured width, text is capped at 65% of the screen width; for example,
			// a 1080 px wide screen gives 702 px.
			mChatContentMaxLength = (int) (width * 0.65);
		}
		if (config.itemStyle.imageMaxWidth > 0) {
			mImageContentMaxLength = UZUtility
					.dipToPix(config.itemStyle.imageMaxWidth);
		} else {
			mImageContentMaxLength = mChatContentMaxLength;
		}
		mImageContentMiniLength = (int) (width * 0.2);
		// 设置发送失败图标
		mSendErrorBitmap = Util.Companion.getBitmapFromLocal(
				config.senderItemStyle.errorImg, wInfo);
		// 加载发送方和接收方的气泡背景9图
		mSenderResult = getImageLoaderResult(context, config, wInfo, true);
		// Both results are built once here and shared by every row's bubble background and image
		// mask.
		mReceiverResult = getImageLoaderResult(context, config, wInfo, false);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever rows are inserted or
		// deleted above it.
		return position;
	}

	/**
	 * 创建或复用各类型的item视图
	 */
	@Override
	public View attachViewHolder(View convertView, int position, int viewType) {
		// A recycled view of another layout is dropped here, so the switch below inflates a fresh
		// one; the case numbers must match getItemViewType.
		convertView = checkConvertView(convertView, viewType);

		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			switch (viewType) {
			case 0: // 文本
				convertView = mInflater.inflate(
						R.layout.pw_chat_normal_text_item, null);
				// 设置聊天txt
				viewHolder.chat_content_tv = (TextView) convertView
						.findViewById(R.id.dialog_message_normal_item_content_etv);
				// Caps the text width at the limit computed in the constructor, so long messages
				// wrap inside the bubble.
				viewHolder.chat_content_tv.setMaxWidth(mChatContentMaxLength);
				break;
			case 1: // 接收的图片
				// set from normal image type item
				convertView = mInflater.inflate(
						R.layout.pw_chat_from_normal_img_item, null);
				// set imageview for showing chat message
				viewHolder.chat_photo_iv = (MaskedImageView) convertView
						.findViewById(R.id.dialog_message_from_normal_item_photo_iv);
				// 图片上传进度
				viewHolder.chat_photo_pb = (DonutProgress) convertView
						.findViewById(R.id.dialog_message_normal_item_photo_upload_pb);

				break;
			case 2: // 发送的图片
				// set to normal image type item
				convertView = mInflater.inflate(
						R.layout.pw_chat_to_normal_img_item, null);
				// set imageview for showing chat message
				viewHolder.chat_photo_iv = (MaskedImageView) convertView
						.findViewById(R.id.dialog_message_to_normal_item_photo_iv);
				// 图片上传进度
				viewHolder.chat_photo_pb = (DonutProgress) convertView
						.findViewById(R.id.dialog_message_normal_item_photo_upload_pb);

				break;
			case 3: // 提示
				convertView = mInflater.inflate(
						R.layout.pw_chat_normal_tip_item, null);
				viewHolder.chat_tip_tv = (TextView) convertView
						.findViewById(R.id.dialog_message_normal_item_tip_tv);
				break;
			case 4: // 附件
				convertView = mInflater.inflate(
						R.layout.pw_chat_normal_attachment_item, null);
				viewHolder.attachmentTitle = (TextView) convertView.findViewById(R.id.dialog_message_normal_item_attachment_title_tv);
				viewHolder.attachmentSubTitle = (TextView) convertView.findViewById(R.id.dialog_message_normal_item_attachment_subtitle_tv);
				viewHolder.attachmentImage = (ImageView) convertView.findViewById(R.id.dialog_message_normal_item_attachment_image_iv);
				break;
			case 5: // 评价
				convertView = mInflater.inflate(
						R.layout.pw_chat_normal_remark_item, null);
				viewHolder.remark_desc = (TextView) convertView.findViewById(R.id.dialog_message_normal_item_remark_desc_tv);
				viewHolder.remark_title = (TextView) convertView.findViewById(R.id.dialog_message_normal_item_remark_title_tv);
				viewHolder.remark_rate = (RemarkRateView) convertView.findViewById(R.id.dialog_message_normal_item_remark_start_container_ll);
				break;
			default:
				break;
			}
			
			// 显示时间
			viewHolder.timestamp_tv = (TextView) convertView
					.findViewById(R.id.dialog_message_normal_item_dateline_tv);
			// Tip rows have no avatar, bubble, status or name views, so these lookups and the
			// listeners are skipped for type 3; setItemData makes the same exception.
			if (viewType != 3) {
				// 显示聊天相关的一些内容
				viewHolder.text_rl = (RelativeLayout) convertView
						.findViewById(R.id.dialog_message_normal_item_text_rl);
				// 进度条
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.dialog_message_normal_item_progress_pb);
				// avatar imageview
				viewHolder.image_avatar_civ = (CircleImageView) convertView
						.findViewById(R.id.dialog_message_normal_item_avatar_iv);
				// fail imageview
				viewHolder.fail = (ImageView) convertView
						.findViewById(R.id.dialog_message_normal_item_fail_iv);
				if (mSendErrorBitmap != null) {
					viewHolder.fail.setImageBitmap(mSendErrorBitmap);
				} else {
					viewHolder.fail
							.setBackgroundResource(R.drawable.signup_error);
				}
				viewHolder.chat_rl = (RelativeLayout) convertView
						.findViewById(R.id.chat_rl);
				// Every newly inflated row gets 8 dp of bottom padding set in code, replacing
				// whatever padding the layout gave chat_rl.
				viewHolder.chat_rl.setPadding(0, 0, 0, UZUtility.dipToPix(8));
				viewHolder.chat_content_rl = (RelativeLayout) convertView
						.findViewById(R.id.dialog_message_normal_item_content_ll);
				// set sender name to display
				viewHolder.sender_name_tv = (TextView) convertView
						.findViewById(R.id.dialog_message_normal_item_sender_name_tv);
				// Listeners are attached only when a row is created. Rows that are reused skip
				// this whole block, so they keep the holder and listeners set here. The row is
				// found through the position tags that setItemData refreshes on each bind.
				setClickListener(viewHolder, viewType);
			}
			convertView.setTag(viewHolder);
		}
		return super.attachViewHolder(convertView, position, viewType);
	}
	
	/**
	 * Only called for non-tip rows, so the avatar, content and fail views exist. Text rows also
	 * give the long-press listener to the text view itself, so a long press on the text reports
	 * the row the same way as one on the bubble.
	 */
	private void setClickListener(ViewHolder viewHolder, int viewType) {
		viewHolder.image_avatar_civ.setOnClickListener(mAvatarClick);
		viewHolder.image_avatar_civ.setOnLongClickListener(mAvatarLongListener);
		viewHolder.chat_content_rl.setLongClickable(true);
		viewHolder.chat_content_rl.setOnLongClickListener(mContentLongPressListener);
		viewHolder.chat_content_rl.setOnClickListener(mContentClick);
		if (viewType == 0) {
			viewHolder.chat_content_tv.setOnLongClickListener(mContentLongPressListener);
		}
		if (viewType != 3) {
			viewHolder.fail.setOnClickListener(mReTryClick);
		}
	}

	/*
	 * 显示文本聊天的相关内容
	 */
	private void dealWithTextType(ViewHolder viewHolder, ItemData itemData) {
		// set chat content for displaying
		viewHolder.chat_content_tv.setText(itemData.content);
		fixTextView(viewHolder.chat_content_tv, mUZModuleContext);

		// Empty or null content hides the text view, so no blank text takes space in the bubble.
		if (TextUtils.isEmpty(itemData.content)) {
			viewHolder.chat_content_tv.setVisibility(View.GONE);
		} else {
			viewHolder.chat_content_tv.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 显示图像聊天的相关内容
	 */
	private void dealWithImageType(ViewHolder viewHolder, ItemData itemData) {
		int height = itemData.imageData.imageHeight;
		int width = itemData.imageData.imageWith;
		// A missing size (0) defaults to 500 px on that side before scaling.
		if (height == 0) {
			height = 500;
		}
		if (width == 0) {
			width = 500;
		}
		// Scale to fit inside a mImageContentMaxLength square, keeping the shape. For example,
		// with a max of 500, a 750x300 image becomes 500x200.
		if (width > mImageContentMaxLength
				&& height <= mImageContentMaxLength) {
			height = height * mImageContentMaxLength / width;
			width = mImageContentMaxLength;
		} else if (width <= mImageContentMaxLength
				&& height > mImageContentMaxLength) {
			// For example, with a max of 500, a 300x750 image becomes 200x500.
			width = width * mImageContentMaxLength / height;
			height = mImageContentMaxLength;
		} else if (width > mImageContentMaxLength
				&& height > mImageContentMaxLength) {
			// When both sides exceed the limit, the longer side is pinned to the maximum and the
			// other is scaled in proportion.
			if (width >= height) {
				height = height * mImageContentMaxLength / width;
				width = mImageContentMaxLength;
			} else {
				width = width * mImageContentMaxLength / height;
				height = mImageContentMaxLength;
			}
		}
		// The computed size is applied to the view and also passed to Picasso's resize, so the
		// decoded bitmap matches the view's bounds.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewHolder.chat_photo_iv
				.getLayoutParams();
		rlp.height = height;
		rlp.width = width;
		viewHolder.chat_photo_iv.setLayoutParams(rlp);
		// A positive upload progress shows the donut and a cover mask over the photo. Zero or a
		// negative value hides both, so a recycled row does not keep an earlier item's progress.
		if (itemData.uploadProgress > 0) {
			viewHolder.chat_photo_pb.setVisibility(View.VISIBLE);
			viewHolder.chat_photo_pb.setProgress(itemData.uploadProgress);
			viewHolder.chat_photo_iv.addCoverMask(true);
		} else {
			viewHolder.chat_photo_pb.setVisibility(View.GONE);
			viewHolder.chat_photo_iv.addCoverMask(false);
		}

		String path = itemData.imageData.imageUrl;
		// checkPath decides the branch: 0 is resolved and loaded as a local file, 1 is handed to
		// Picasso as given, and any other value shows only the background colour.
		int type = Util.Companion.checkPath(path);
		int imageBgColor;
		if(itemData.isSender){
			imageBgColor = mConfig.senderItemStyle.imageBgColor;
		}else{
			imageBgColor = mConfig.itemStyle.imageBgColor;
		}
		switch (type) {
		case 0:
			// local
			viewHolder.chat_photo_iv.setVisibility(View.VISIBLE);
			path = mUZModuleContext.makeRealPath(path).replaceFirst("file://",
					"");
			Picasso.with(mContext).load(new File(path))
					.centerCrop().placeholder(new ColorDrawable(imageBgColor))
					.resize(width, height).into(viewHolder.chat_photo_iv);
			break;
		case 1:
			viewHolder.chat_photo_iv.setVisibility(View.VISIBLE);
			Picasso.with(mContext).load(path).centerCrop()
					.placeholder(new ColorDrawable(imageBgColor))
					.resize(width, height).into(viewHolder.chat_photo_iv);
			break;
		default:
			// The pending Picasso request for this recycled view is cancelled, so an earlier row's
			// image cannot arrive here later. The item's URL is then cleared on the data itself.
			Picasso.with(mContext).cancelRequest(viewHolder.chat_photo_iv);
			viewHolder.chat_photo_iv
					.setImageDrawable(new ColorDrawable(imageBgColor));
			itemData.imageData.imageUrl = null;
			break;
		}

	}

	private void dealWithTipType(ViewHolder viewHolder, ItemData itemData) {
		viewHolder.chat_tip_tv.setText(itemData.content);
	}

	/**
	 * Returns the recycled view only when its root id is the one inflated for viewType, otherwise
	 * null; an unknown type passes the view through unchanged. The ids here must stay in step with
	 * the layouts inflated in attachViewHolder.
	 */
	public View checkConvertView(View convertView, int viewType) {
		if (convertView != null) {
			switch (viewType) {
			case 0:
				convertView = (convertView.getId() == R.id.dialog_message_normal_text_item) ? convertView
						: null;
				break;
			case 1:
				convertView = (convertView.getId() == R.id.dialog_message_from_normal_img_item) ? convertView
						: null;
				break;
			case 2:
				convertView = (convertView.getId() == R.id.dialog_message_to_normal_img_item) ? convertView
						: null;
				break;
			case 3:
				convertView = (convertView.getId() == R.id.dialog_message_normal_tip_item) ? convertView
						: null;
				break;
			case 4:
				convertView = (convertView.getId() == R.id.pw_chat_normal_attachment_item) ? convertView
						: null;
				break;
			case 5:
				convertView = (convertView.getId() == R.id.pw_chat_normal_remark_item) ? convertView
						: null;
				break;
			default:
				break;
			}
		}

		return convertView;
	}

	/**
	 * getItemViewType函数用于对类型进行判断，如果不同，将不会重用convertView
	 * 
	 */
	@Override
	public int getItemViewType(int position) {
		// itemData.type must be non-null, since equals is called on it. Images split by direction
		// into received 1 and sent 2; any type not matched below, plain text included, becomes 0.
		ItemData itemData = mDatas.get(position);
		int type;
		if (itemData.type.equals(Config.MSG_TYPE_IMG)) {
			type = itemData.isSender ? 2
					: 1;
		} else if (itemData.type.equals(Config.MSG_TYPE_TIP)) {
			type = 3;
		} else if (itemData.type.equals(Config.MSG_TYPE_ATTACHMENT)) {
			type = 4;
		} else if(itemData.type.equals(Config.MSG_TYPE_REMARK)){
			type = 5;
		} else {
			type = 0;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, which are 0 to 5.
		return 6;
	}

	@Override
	public void setItemStyles(ViewHolder viewHolder, Config config,
			ItemData datas, int type) {
		super.setItemStyles(viewHolder, config, datas, type);
	}

	/*
	 * 调整ListView的每一条数据
	 */
	@Override
	public void setItemData(ViewHolder viewHolder, ItemData itemData,
			int position, int viewType) {
		// The base class binds first. This method then fills the type-specific content and tags
		// the views with the position, so the shared listeners can find the row.
		super.setItemData(viewHolder, itemData, position, viewType);
		switch (viewType) {
		case 0:
			dealWithTextType(viewHolder, itemData);
			viewHolder.chat_content_rl.setTag(position);
			viewHolder.chat_content_tv.setTag(position);
			viewHolder.fail.setTag(position);
			break;
		case 1:
		case 2:
			// 处理图像类型的数据
			dealWithImageType(viewHolder, itemData);
			viewHolder.chat_content_rl.setTag(position);
			viewHolder.fail.setTag(position);
			// The photo is masked with the bubble nine-patch of its own side, but only when both
			// results exist; otherwise no mask is set here.
			if (mSenderResult != null && mReceiverResult != null) {
				viewHolder.chat_photo_iv.setMaskDrawable(
						getBgNinthPatchDrawable(false,
								itemData.isSender ? mSenderResult
										: mReceiverResult));
			}
			break;
		case 3:
			dealWithTipType(viewHolder, itemData);
			break;
		case 4:
			viewHolder.chat_content_rl.setTag(position);
			viewHolder.fail.setTag(position);
			viewHolder.attachmentTitle.setText(itemData.attachmentData.title);
			viewHolder.attachmentSubTitle.setText(itemData.attachmentData.subtitle);
			ImageLoader.INSTANCE.load(mContext, itemData.attachmentData.image,viewHolder.attachmentImage, mWInfo);
			break;
		case 5:
			viewHolder.chat_content_rl.setTag(position);
			viewHolder.fail.setTag(position);
			viewHolder.remark_title.setText(itemData.remarkData.title);
			viewHolder.remark_desc.setText(itemData.remarkData.desc);
			viewHolder.remark_rate.setRate(itemData.remarkData.rate);
			break;
		default:
			break;
		}
		// Tip rows lack all of these views, so the direction layout is skipped for them.
		if (viewType != 3) {
			viewHolder.sender_name_tv.setText(itemData.name);

			// 需要对当前布局的图标位置和样式进行判断
			if (itemData.isSender) {
				// 数据来自发送方
				// 设置头像位置
				RelativeLayout.LayoutParams avatarRLP = (RelativeLayout.LayoutParams) viewHolder.image_avatar_civ
						.getLayoutParams();
				// addRule with 0 first removes the opposite alignment. A recycled row may still
				// carry rules from the other direction, and with both parent edges set the view
				// would stretch across the row.
				avatarRLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				avatarRLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				viewHolder.image_avatar_civ.setLayoutParams(avatarRLP);
				RelativeLayout.LayoutParams txtlp = (RelativeLayout.LayoutParams) viewHolder.text_rl
						.getLayoutParams();
				// For sender rows the text block sits left of the avatar; RIGHT_OF is cleared for
				// the same recycling reason.
				txtlp.addRule(RelativeLayout.RIGHT_OF, 0);
				txtlp.addRule(RelativeLayout.LEFT_OF,
						R.id.dialog_message_normal_item_avatar_iv);
				viewHolder.text_rl.setLayoutParams(txtlp);
				// 背景设置
				if (viewType != 1
						&& viewType != 2) {
					// Image rows 1 and 2 are skipped because their shape comes from the mask.
					// Other rows get a pressed/normal state list, tinted with the attachment
					// colour for type 4 and white for type 5.
					if (mSenderResult != null) {
						if (viewType == 4) {
							viewHolder.chat_content_rl
									.setBackgroundDrawable(getBgStateListDrawable(mConfig.senderItemStyle.attachmentStyle.backgroundColor, true));
						} else if (viewType == 5) {
							viewHolder.chat_content_rl
									.setBackgroundDrawable(getBgStateListDrawable(Color.WHITE, true));
						} else {
							viewHolder.chat_content_rl.setBackgroundDrawable(getBgStateListDrawable(true));
						}
					} else {
						viewHolder.chat_content_rl
								.setBackgroundResource(R.drawable.pw_dialog_message_chatfrom_content_selector);
					}
				}
				// 发送者的名字
				viewHolder.sender_name_tv.setGravity(Gravity.RIGHT);
				RelativeLayout.LayoutParams senderNameRlP = (RelativeLayout.LayoutParams) viewHolder.sender_name_tv
						.getLayoutParams();
				senderNameRlP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				senderNameRlP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				RelativeLayout.LayoutParams contentlp = (RelativeLayout.LayoutParams) viewHolder.chat_content_rl
						.getLayoutParams();
				contentlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				contentlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				// Only these three values are handled. Any other sendStatus leaves the fail icon
				// and the progress bar as the recycled row had them.
				switch (itemData.sendStatus) {
				case SEND_STATUS_SENDED:
					viewHolder.fail.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.GONE);
					break;
				case SEND_STATUS_SENDING:
					viewHolder.fail.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					break;
				case SEND_STATUS_SEND_FAIL:
					viewHolder.fail.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setVisibility(View.GONE);
					break;
				}
			} else {
				// 数据来自接受方 界面布局元素换位 设置头像位置
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.fail.setVisibility(View.GONE);
				RelativeLayout.LayoutParams avatarRLP = (RelativeLayout.LayoutParams) viewHolder.image_avatar_civ
						.getLayoutParams();
				avatarRLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				avatarRLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				viewHolder.image_avatar_civ.setLayoutParams(avatarRLP);
				RelativeLayout.LayoutParams txtlp = (RelativeLayout.LayoutParams) viewHolder.text_rl
						.getLayoutParams();
				txtlp.addRule(RelativeLayout.LEFT_OF, 0);
				txtlp.addRule(RelativeLayout.RIGHT_OF,
						R.id.dialog_message_normal_item_avatar_iv);
				viewHolder.text_rl.setLayoutParams(txtlp);
				// 背景设置
				if (viewType != 1
						&& viewType != 2) {
					if (mReceiverResult != null) {
						if (viewType == 4) {
							viewHolder.chat_content_rl
									.setBackgroundDrawable(getBgStateListDrawable(mConfig.itemStyle.attachmentStyle.backgroundColor));
						} else if (viewType == 5) {
							viewHolder.chat_content_rl
									.setBackgroundDrawable(getBgStateListDrawable(Color.WHITE));
						} else {
							viewHolder.chat_content_rl.setBackgroundDrawable(getBgStateListDrawable(false));
						}
					} else {
						viewHolder.chat_content_rl
						.setBackgroundResource(R.drawable.pw_dialog_message_chatfrom_content_selector);

					}
				}
				// 发送者的名字
				viewHolder.sender_name_tv.setGravity(Gravity.LEFT);
				// The name is forced visible only for received rows; sender rows do not change its
				// visibility here.
				viewHolder.sender_name_tv.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams senderNameRlP = (RelativeLayout.LayoutParams) viewHolder.sender_name_tv
						.getLayoutParams();
				senderNameRlP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				senderNameRlP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				RelativeLayout.LayoutParams contentlp = (RelativeLayout.LayoutParams) viewHolder.chat_content_rl
						.getLayoutParams();
				contentlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				contentlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
		}
	}

	/*
	 * 对9图进行处理
	 */
	private NinePatchDrawable getBgNinthPatchDrawable(boolean selected,
			final ImageLoadingResult result) {
		// Builds a new drawable on each call from the shared bitmap and chunk. result must be
		// non-null, which the callers check before calling.
		NinePatchDrawable bgDrawable = new NinePatchDrawable(
				mContext.getResources(), result.bitmap, result.chunk.toBytes(),
				result.chunk.padding, null);
		if (selected) {
			// The pressed look multiplies the bubble by mid-grey 0x88, which scales each colour
			// channel to about 53% (136/255).
			bgDrawable.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
		}
		return bgDrawable;
	}

	private StateListDrawable getBgStateListDrawable(int color) {
		return getBgStateListDrawable(color, false);
	}

	/**
	 * The normal state multiplies the bubble by color, so a white bubble image takes that colour
	 * exactly and Color.WHITE leaves it unchanged. The pressed state keeps only the grey tint.
	 */
	private StateListDrawable getBgStateListDrawable(int color, boolean isSender) {
		// Both drawables use the nine-patch of the side the row is on.
		NinePatchDrawable selectedDrawable = getBgNinthPatchDrawable(true, isSender ? mSenderResult : mReceiverResult);
		NinePatchDrawable normalColorFilter = getBgNinthPatchDrawable(false, isSender ? mSenderResult : mReceiverResult);
		normalColorFilter.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

		StateListDrawable bgDrawable = new StateListDrawable();
		// StateListDrawable picks the first matching entry, so the pressed state must come before
		// the empty catch-all state added next.
		bgDrawable.addState(new int[] { android.R.attr.state_pressed },
				selectedDrawable);
		bgDrawable.addState(new int[0], normalColorFilter);
		return bgDrawable;
	}

	private StateListDrawable getBgStateListDrawable(boolean isSender) {
		NinePatchDrawable selectedDrawable = getBgNinthPatchDrawable(true, isSender ? mSenderResult: mReceiverResult);
		NinePatchDrawable normalColorFilter = getBgNinthPatchDrawable(false, isSender ? mSenderResult: mReceiverResult);

		StateListDrawable bgDrawable = new StateListDrawable();
		bgDrawable.addState(new int[] { android.R.attr.state_pressed },
				selectedDrawable);
		bgDrawable.addState(new int[0], normalColorFilter);
		return bgDrawable;
	}

	private ImageLoadingResult getImageLoaderResult(Context context,
			Config config, UZWidgetInfo wInfo, boolean isSender) {
		// Picks the sender or receiver bubble image from config and turns the raw bitmap into a
		// bitmap plus nine-patch chunk.
		Bitmap bitmap = Util.Companion.getBitmapFromLocal(isSender ? config.senderItemStyle.itemBgImg: config.itemStyle.itemBgImg, wInfo);
		ImageLoadingResult chunk = NinePatchChunk.createChunkFromRawBitmap(
				context, bitmap);
		return chunk;
	}
	
	private View.OnClickListener mReTryClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads the position from the tag set on this view; an Integer tag must be present
			// before any click, or the unboxing throws.
			int position = (Integer) v.getTag();
			// The -1 argument is passed unchanged to every callback in this class.
			Util.Companion.callback(mUZModuleContext, "clickRetry", position, -1);
		}
	};
	private View.OnClickListener mAvatarClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Util.Companion.callback(mUZModuleContext, "clickAvatar", position, -1);
		}
	};
	
	private View.OnLongClickListener mAvatarLongListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag();
			Util.Companion.callback(mUZModuleContext, "longClickAvatar", position, -1);
			// Returning true consumes the long press, so no click is delivered after it.
			return true;
		}
	};
	
	private View.OnClickListener mContentClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// The type is recomputed from the item now at that position. Text rows 0 send no click
			// event.
			int viewType = getItemViewType(position);
			if(viewType == 1 || viewType == 2){
				Util.Companion.callback(mUZModuleContext, "clickImage", position, -1);
			} else if (viewType == 4) {
				Util.Companion.callback(mUZModuleContext, "clickAttachment", position, -1);
			} else if (viewType == 5) {
				Util.Companion.callback(mUZModuleContext, "clickRemark", position, -1);
			}
		}
	};
	private  View.OnLongClickListener mContentLongPressListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag();
			// The inherited isTextLongPress flag is set on every long press, image rows included.
			isTextLongPress = true;
			int viewType = getItemViewType(position);
			if(viewType == 1 || viewType == 2){
				Util.Companion.callback(mUZModuleContext, "longClickImage", position, -1);
			}else{
				Util.Companion.callback(mUZModuleContext, "longClickContent", position, -1);
			}
			return true;
		}
	};
}
