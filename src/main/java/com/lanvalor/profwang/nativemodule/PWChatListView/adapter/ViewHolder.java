/*
 * Holds package-private references to the views of one chat row: avatar, sender name, timestamp,
 * text, masked photo with donut upload progress, a spinner, a failure icon, attachment title,
 * subtitle and image, tip text, and remark rating with title and description. It has no logic of
 * its own.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lanvalor.profwang.nativemodule.PWChatListView.views.CircleImageView;
import com.lanvalor.profwang.nativemodule.PWChatListView.views.MaskedImageView;
import com.lanvalor.profwang.nativemodule.PWChatListView.views.RemarkRateView;

class ViewHolder {
    RelativeLayout chat_rl;
    RelativeLayout text_rl;
    CircleImageView image_avatar_civ;
    TextView timestamp_tv;
    TextView sender_name_tv;
    RelativeLayout chat_content_rl;

    TextView chat_content_tv;
    MaskedImageView chat_photo_iv;
    DonutProgress chat_photo_pb;
    ProgressBar progressBar;

    ImageView fail;

    TextView attachmentTitle;
    TextView attachmentSubTitle;
    ImageView attachmentImage;

    TextView chat_tip_tv;

    RemarkRateView remark_rate;
    TextView remark_title;
    TextView remark_desc;
}
