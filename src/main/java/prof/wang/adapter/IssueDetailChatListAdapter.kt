/*
 * Shows an issue's activity log as a chat-style RecyclerView list, with header and footer rows
 * handled by the base adapter. getItemViewType sorts each log entry into one of five row kinds
 * from its type and subType. onCreateNormalHolder builds the rows: tips get their own layout, and
 * the other four kinds inflate a shared chat frame and then fill its content area with a
 * kind-specific layout. onBindNormalHolder fills the frame's avatar, name, role tag and time from
 * the member cache, then fills the kind-specific views. Clicks go back to the caller through the
 * three lambdas passed to the constructor.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.account.PWAccountManager
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.core.extra.setHighLightText
import prof.wang.utils.FileUtils
import prof.wang.utils.Utils
import prof.wang.data.IssueLogItemData
import prof.wang.data.IssueLogSubType
import prof.wang.data.IssueLogType
import prof.wang.issue2.MemberManager
import prof.wang.util.ImageLoader
import prof.wang.views.TeamMemberTagView

/**
 * itemClick and avatarClick receive the holder's adapter position at the moment of the click.
 * goToSubIssue receives a child issue id, or an empty string when the id is null.
 */
open class IssueDetailChatListAdapter(
    val context: Context,
    datas: MutableList<IssueLogItemData>,
    private val itemClick: (Int) -> Unit,
    private val avatarClick: (Int) -> Unit,
    private val goToSubIssue: (String) -> Unit,
) :
    BaseHeaderFooterViewAdapter<IssueLogItemData>(datas) {


    /**
     * Row kinds used as RecyclerView view types. TYPE_TEXT shares the value 0 with the base
     * adapter's marker for data rows.
     */
    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_IMG = 1
        const val TYPE_TIP = 2
        const val TYPE_ATTACHMENT = 3
        const val TYPE_ISSUE_ASSOCIATE = 4
    }

    /**
     * Holds the shared chat frame (avatar, name, time, role tag and content area) that every
     * non-tip row is built on. Subclasses add views that are found inside the content area after a
     * kind-specific layout has been inflated into it.
     */
    open inner class IssueDetailChatBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.pw_issue_detail_chat_name_tv)
        private val avatar: ImageView = itemView.findViewById(R.id.pw_issue_detail_chat_avatar_iv)
        private val time: TextView = itemView.findViewById(R.id.pw_issue_detail_chat_time_tv)
        private val memberTag: TeamMemberTagView =
            itemView.findViewById(R.id.pw_issue_detail_chat_member_character_tmtv)
        private val contentRl: RelativeLayout =
            itemView.findViewById(R.id.pw_issue_detail_chat_content_rl)

        fun getAvatar(): ImageView {
            return avatar
        }

        fun getContentRl(): RelativeLayout {
            return contentRl
        }

        fun getName2(): TextView {
            return name
        }

        fun getMemberTag(): TeamMemberTagView {
            return memberTag
        }

        fun getTime(): TextView {
            return time
        }
    }

    /**
     * Holds a centered system notice with its time. It does not extend the chat frame, so it has
     * no avatar, name or click handling.
     */
    inner class TipItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tipContent: TextView =
            itemView.findViewById(R.id.pw_issue_detail_chat_tip_content_tv)

        private var time: TextView =
            itemView.findViewById(R.id.pw_issue_detail_chat_time_tv)

        fun getTime(): TextView {
            return time
        }

        fun getTipContent(): TextView {
            return tipContent
        }
    }

    /**
     * Holds a text message whose view comes from the text layout inflated into the content area.
     */
    inner class IssueDetailChatTextHolder(itemView: View) :
        IssueDetailChatBaseHolder(itemView) {
        private val content: TextView =
            itemView.findViewById(R.id.pw_rv_issue_detail_chat_text_item_content_tv)

        fun getContent(): TextView {
            return content
        }
    }

    /**
     * Holds an attachment that the metadata reports as an image, shown as a picture instead of a
     * file card.
     */
    inner class IssueDetailChatImageHolder(itemView: View) :
        IssueDetailChatBaseHolder(itemView) {
        private val imageView: ImageView =
            itemView.findViewById(R.id.pw_issue_detail_chat_msg_img_photo_iv)

        fun getImageView(): ImageView {
            return imageView
        }
    }

    /**
     * Holds a non-image attachment shown as a file card with a type icon, the file name and a
     * formatted size.
     */
    inner class IssueDetailChatAttachmentHolder(itemView: View) :
        IssueDetailChatBaseHolder(itemView) {
        private val imageView: ImageView =
            itemView.findViewById(R.id.pw_issue_detail_chat_msg_attachment_item_attachment_image_iv)
        private val fileTitle: TextView =
            itemView.findViewById(R.id.pw_issue_detail_chat_msg_attachment_item_attachment_title_tv)
        private val fileSize: TextView =
            itemView.findViewById(R.id.pw_issue_detail_chat_msg_attachment_item_attachment_subtitle_tv)

        fun getImageView(): ImageView {
            return imageView
        }

        fun getFileSize(): TextView {
            return fileSize
        }

        fun getFileTitle(): TextView {
            return fileTitle
        }

    }

    /**
     * Holds a notice that a child issue was added. Its text is clickable and opens that child
     * issue.
     */
    inner class IssueDetailChatIssueAssociateHolder(itemView: View) :
        IssueDetailChatBaseHolder(itemView) {
        private var associateIssue: TextView =
            itemView.findViewById(R.id.pw_issue_detail_chat_issue_associate_tv)

        fun getAssociateIssue(): TextView {
            return associateIssue
        }
    }

    /**
     * Tip rows return early with their own standalone layout. Every other kind shares the base
     * chat layout. Because inflate is given the content RelativeLayout as root, the kind-specific
     * views are attached inside it. This has to happen before the holder is constructed, because
     * the holder's findViewById calls run in its initializer.
     */
    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(context)


        if (viewType == TYPE_TIP) {
            val itemView =
                inflater.inflate(R.layout.pw_rv_issue_detail_chat_tip, parent, false)
            return TipItemViewHolder(itemView)
        }
        val baseView =
            LayoutInflater.from(context).inflate(R.layout.pw_rv_issue_detail_base_chat, parent, false)
        val layout = baseView.findViewById<RelativeLayout>(R.id.pw_issue_detail_chat_content_rl)
        // getItemViewType only returns TYPE_TEXT through TYPE_ISSUE_ASSOCIATE for data rows, and
        // TYPE_TIP has already returned. So one of the four branches below is expected to match
        // here.
        val viewHolder = when (viewType) {
            TYPE_TEXT -> {
                inflater.inflate(R.layout.pw_include_issue_detail_chat_text, layout)
                IssueDetailChatTextHolder(baseView)
            }
            TYPE_IMG -> {
                inflater.inflate(R.layout.pw_include_issue_detail_chat_image, layout)
                IssueDetailChatImageHolder(baseView)
            }
            TYPE_ATTACHMENT -> {
                //附件信息
                inflater.inflate(R.layout.pw_include_issue_detail_chat_attachment, layout)
                IssueDetailChatAttachmentHolder(baseView)
            }
            TYPE_ISSUE_ASSOCIATE -> {
                //父子问题
                inflater.inflate(R.layout.pw_rv_issue_detail_chat_issue_associate, layout)
                IssueDetailChatIssueAssociateHolder(baseView)
            }
            else -> {
                null
            }
        }

        // The listeners read adapterPosition when the click happens rather than capturing a
        // position now. That way a holder that is reused or moved reports its current row.
        viewHolder?.getAvatar()?.setOnClickListener {
            avatarClick.invoke(viewHolder.adapterPosition)
        }
        viewHolder?.getContentRl()?.setOnClickListener {
            itemClick.invoke(viewHolder.adapterPosition)
        }
        return viewHolder!!
    }

    /**
     * The base adapter returns 0 for data rows and other values for header and footer rows. Only
     * data rows are classified further, using the position translated into an index in mDatas.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType = super.getItemViewType(position)
        // a data item, not a header or footer
        if (viewType == 0) {
            val realPosition = getRealPosition(position)
            val item = mDatas[realPosition]
            // Anything that matches no branch below falls back to a text row. For example, an
            // attachment whose metaJson.isImage() is false becomes TYPE_ATTACHMENT. A child-added
            // entry becomes TYPE_ISSUE_ASSOCIATE. An unrecognised subType stays TYPE_TEXT.
            var type = TYPE_TEXT
            if (item.type == IssueLogType.ATTACHMENT.value) {
                type = if (item.metaJson.isImage()) {
                    TYPE_IMG
                } else {
                    TYPE_ATTACHMENT
                }
            } else if (item.type == IssueLogType.TEXT.value) {
                type = TYPE_TEXT
            } else if (item.subType == IssueLogSubType.MARK_TOOK_OVER.value ||
                item.subType == IssueLogSubType.MARK_RECOVERED.value ||
                item.subType == IssueLogSubType.ISSUE_FIXED.value ||
                item.subType == IssueLogSubType.ISSUE_CANCEL_ASSIGN.value ||
                item.subType == IssueLogSubType.ISSUE_ASSIGNED.value ||
                item.subType == IssueLogSubType.ISSUE_CREATED.value ||
                item.subType == IssueLogSubType.ISSUE_RECOVERED.value ||
                item.subType == IssueLogSubType.ISSUE_EXPIRED.value ||
                item.subType == IssueLogSubType.ISSUE_DISCARDED.value ||
                item.subType == IssueLogSubType.EXIT_EXPERT_GROUPS.value ||
                item.subType == IssueLogSubType.UPDATE_EXPERT_GROUPS.value ||
                item.subType == IssueLogSubType.ISSUE_LEVEL_CHANGED.value  ||
                item.subType == IssueLogSubType.ISSUE_TOOK_OVER.value  ||
                item.subType == IssueLogSubType.ISSUE_CANCEL_TAKING_OVER.value  ){
                type = TYPE_TIP
            } else if (item.subType == IssueLogSubType.ISSUE_CHILD_ADDED.value) {
                type = TYPE_ISSUE_ASSOCIATE
            }
            return type
        } else {
            return viewType
        }
    }

    /**
     * Binding happens in two passes. Chat-frame holders first get their sender, tag and time. The
     * when block then fills the views specific to each kind. Tip holders skip the first pass and
     * set their own time in the second. The item is read as mDatas[position] with no position
     * translation here.
     */
    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindNormalHolder(holder, position)
        val item = mDatas[position]
        if (holder is IssueDetailChatBaseHolder) {
            val name: String?
            if (item.origin == "staff") {
                val data = MemberManager.INSTANCE.getMemberDataFromCache("expert")
                ImageLoader.displayImage(context, R.drawable.pw_head_expert, holder.getAvatar())
                holder.getMemberTag().setTagType(3)
                name = data?.name ?: ""
            } else {
                val data = MemberManager.INSTANCE.getMemberDataFromCache(item.accountInfo.id)
                val memberIsSystemAdmin = data?.memberIsSystemAdmin()
                // The tag depends on the cached member. An admin gets type 0. A member whose
                // memberIsSystemAdmin() is non-null gets that value as its team role. Otherwise,
                // including when the member is not cached, type 2 is used.
                if (data?.isAdmin == true) {
                    holder.getMemberTag().setTagType(0)
                } else if (memberIsSystemAdmin != null) {
                    holder.getMemberTag().setTeamRole(memberIsSystemAdmin)
                } else {
                    holder.getMemberTag().setTagType(2)
                }
                ImageLoader.displayImage(
                    context,
                    R.drawable.pw_ic_avatar_loading_image_holder,
                    holder.getAvatar(),
                    item.accountInfo.pwAvatar
                )
                name = item.accountInfo.name
            }

            holder.getName2().text = name
            // A null updateTime is passed as an empty string rather than null.
            val timeStr = Utils.formatDurationTimeWithSqlMsTime(item.updateTime ?: "")
            holder.getTime().text = timeStr
            // Stores the row's position on the content area so code reading the view's tag can
            // tell which entry it belongs to.
            holder.getContentRl().tag = position
        }
        when (holder) {
            is TipItemViewHolder -> {
                // Turns the tip's subType into a localized sentence. Subtypes with no branch give
                // an empty string, which leaves the notice blank.
                val str = when (item.subType) {
                    IssueLogSubType.ISSUE_CREATED.value -> {
                        // Only entries created by a user name the creator. Entries with any other
                        // origin get the generic "created" text.
                        if (item.origin == "user") {
                            context.getString(
                                R.string.pw_issue_detail_keypoint_issue_created_format,
                                item.accountInfo.name
                            )
                        } else {
                            context.getString(R.string.pw_issue_detail_keypoint_issue_created)
                        }

                    }
                    IssueLogSubType.ISSUE_RECOVERED.value -> {
                        context.getString(R.string.pw_issue_detail_keypoint_issue_recovered)
                    }
                    IssueLogSubType.ISSUE_EXPIRED.value,
                    IssueLogSubType.ISSUE_DISCARDED.value -> {
                        context.getString(R.string.pw_issue_detail_keypoint_issue_expired_or_discarded)
                    }
                    IssueLogSubType.EXIT_EXPERT_GROUPS.value -> {
                        context.getString(R.string.pw_issue_detail_keypoint_issue_expert_leave)
                    }
                    IssueLogSubType.ISSUE_UPDATE_EXPERT_GROUPS.value -> {
                        // Each expert key is appended with a leading comma, and substring(1) drops
                        // the first one. For example, keys a and b give ",A,B", which becomes
                        // "A,B". An empty list returns "" without formatting the string.
                        var groups = ""
                        item.metaJson.expertGroups.forEach {
                            groups += ",${PWAccountManager.getExpertNameByKey(it)}"
                        }
                        if (groups.isNotEmpty()) {
                            context.getString(
                                R.string.pw_issue_detail_keypoint_issue_expert_join_in_format,
                                groups.substring(1)
                            )
                        } else {
                            ""
                        }
                    }
                    IssueLogSubType.ISSUE_LEVEL_CHANGED.value ->{
                        val level = item.issueSnapshotJSON_cache.level

                        // The level's display name is looked up by resource name. Level 2, for
                        // instance, looks for the string "pw_issue_state_2". getIdentifier returns
                        // 0 when there is no such resource, and the level text is then left empty.
                        val id = context.resources.getIdentifier("pw_issue_state_$level", "string", context.packageName)
                        val levelStr = if (id != 0){
                            context.getString(id)
                        }else{
                            ""
                        }
                        context.getString(R.string.pw_issue_detail_keypoint_issue_level_change_format, levelStr)
                    }
                    IssueLogSubType.MARK_TOOK_OVER.value,
                    IssueLogSubType.MARK_RECOVERED.value -> {
                        // Mark entries build their wording from the item itself instead of from a
                        // string resource here.
                        item.createMarkStatusStatement()
                    }
                    IssueLogSubType.ISSUE_FIXED.value -> {
                        context.getString(
                            R.string.pw_issue_list_fixed_format,
                            item.accountInfo.name
                        )
                    }
                    IssueLogSubType.ISSUE_CANCEL_ASSIGN.value -> {
                        context.getString(
                            R.string.pw_issue_list_cancel_assign_format,
                            item.accountInfo.name
                        )
                    }
                    IssueLogSubType.ISSUE_ASSIGNED.value -> {
                        // The assign message names both the account that assigned and the account
                        // it was assigned to.
                        context.getString(
                            R.string.pw_issue_list_assign_to_format,
                            item.accountInfo.name, item.assignedToAccountInfo.name
                        )
                    }
                    IssueLogSubType.ISSUE_TOOK_OVER.value ->{
                        context.getString(
                            R.string.pw_issue_list_took_over
                        )
                    }
                    IssueLogSubType.ISSUE_CANCEL_TAKING_OVER.value ->{
                        context.getString(
                            R.string.pw_issue_list_cancel_taking_over
                        )
                    }

                    else -> {
                        ""
                    }
                }
                holder.getTipContent().text = str
                // Tip holders are not chat-frame holders, so their time is set here instead of in
                // the first pass.
                val timeStr = Utils.formatDurationTimeWithSqlMsTime(item.updateTime ?: "")
                holder.getTime().text = timeStr
            }
            is IssueDetailChatTextHolder -> {
                // Setting a plain string first replaces any text left from a previous binding.
                // Highlighting is applied only when the entry lists @-mention ranges.
                holder.getContent().text = item.renderContent?:""
                if (item.atInfoJSON.highLightArr.size > 0) {
                    holder.getContent().setHighLightText(item.atInfoJSON.highLightArr)
                }

            }
            is IssueDetailChatImageHolder -> {
                val url = item.externalDownloadURL.url
                // The image is requested at 300 by 300, so large pictures are not decoded at full
                // size for the chat bubble.
                ImageLoader.displayImageWithSize(context, url, holder.getImageView(), 300, 300)
            }
            is IssueDetailChatAttachmentHolder -> {
                val fileName = item.metaJson.originalFileName
                // An attachment without an original file name returns before its icon, title and
                // size views are set.
                if (fileName.isEmpty()) {
                    return
                }
                // The icon is picked from the file name, and the byte count is formatted into a
                // readable size.
                val imageResFromName = IssueLogItemData.getImageResFromName(fileName)
                holder.getImageView().setImageResource(imageResFromName)
                holder.getFileTitle().text = fileName
                val fileSize = FileUtils.formatFileSize(item.metaJson.byteSize)
                holder.getFileSize().text = fileSize
            }
            is IssueDetailChatIssueAssociateHolder -> {
                val title = item.childIssue.title
                holder.getAssociateIssue().text =
                    context.getString(R.string.pw_issue_detail_chat_son_son, title?:"")
                // The listener is replaced on every bind. It captures this item, so a click opens
                // the child issue of the entry currently shown.
                holder.getAssociateIssue().setOnClickListener {
                    val id = item.childIssue.id
                    goToSubIssue.invoke(id?:"")
                }
            }
        }
    }

}
