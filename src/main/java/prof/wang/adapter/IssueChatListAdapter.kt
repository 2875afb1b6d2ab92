/*
 * Binds a list of issue log items to a RecyclerView as a chat thread, choosing a row layout for
 * each item from its type, its subtype and whether an attachment is an image. getItemViewType
 * picks the layout code. onCreateViewHolder inflates either the tip layout or a shared base row,
 * with a body for the type inflated into that row's content area. onBindViewHolder fills in the
 * sender, avatar, role tag, time, send state and read state, then the content for the type. Rows
 * from the current account are mirrored to the right and other rows stay on the left; clicks and
 * the long-press menu reach the item through the holder's adapter position or the position stored
 * in the content view's tag.
 */
package prof.wang.adapter

import android.content.Context
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.lzyzsd.circleprogress.DonutProgress
import com.wangjiao.prof.wang.R
import prof.wang.account.PWAccountManager
import prof.wang.utils.FileUtils
import prof.wang.utils.Utils
import prof.wang.core.extra.setHighLightText
import prof.wang.core.views.MaskedImageView
import prof.wang.data.IssueLogItemData
import prof.wang.data.IssueLogSubType
import prof.wang.data.IssueLogType
import prof.wang.data.TeamMemberData
import prof.wang.data.TeamRole
import prof.wang.issue2.MemberManager
import prof.wang.util.ImageLoader
import prof.wang.views.TeamMemberTagView

// 布局类型: 0 文字, 1 图片, 3 提示, 4 附件, 5 备注
class IssueChatListAdapter(
        private val context: Context,
        var datas: MutableList<IssueLogItemData>,
        val itemClick: (Int) -> Unit,
        val resendClick: (Int) -> Unit,
        val avatarClick: (Int) -> Unit,
        val unReadClick: (Int) -> Unit
) : RecyclerView.Adapter<IssueChatListAdapter.BaseChatItemViewHolder>(), View.OnCreateContextMenuListener {

    /**
     * Views shared by every row; each subclass looks up its views once at construction, so binding
     * only sets values on them.
     */
    open inner class BaseChatItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var avatar = itemView.findViewById<ImageView>(R.id.pw_issue_chat_msg_item_avatar_iv)
        internal var tagView = itemView.findViewById<TeamMemberTagView>(R.id.pw_issue_chat_member_character_tmtv)
        internal var fail = itemView.findViewById<ImageView>(R.id.pw_issue_chat_msg_item_fail_iv)
        internal var nameAndTime = itemView.findViewById<TextView>(R.id.pw_issue_chat_msg_item_sender_name_and_time_tv)
        internal var textRl = itemView.findViewById<RelativeLayout>(R.id.pw_issue_chat_msg_item_text_rl)
        internal var contentRl = itemView.findViewById<RelativeLayout>(R.id.pw_issue_chat_msg_item_content_rl)
        internal var sendingFlag = itemView.findViewById<ProgressBar>(R.id.pw_issue_chat_msg_item_sending_progress_pb)

        /**
         * The read-status row and its two texts are filled only for the account's own messages
         * that were sent successfully; other bindings hide the row.
         */
        internal var readStatusLl = itemView.findViewById<View>(R.id.pw_issue_chat_msg_read_status_ll)
        internal var readTv = itemView.findViewById<TextView>(R.id.pw_issue_chat_msg_already_read_tv)
        internal var unReadTv = itemView.findViewById<TextView>(R.id.pw_issue_chat_msg_unread_tv)
    }

    inner class TextItemViewHolder(itemView: View) : BaseChatItemViewHolder(itemView) {
        internal var textContent = itemView.findViewById<TextView>(R.id.pw_rv_issue_chat_msg_text_item_content_tv)

        init {
            // Caps the text width at 60% of the screen width. This reads the adapter field, which
            // the init block has already set before any holder is built.
            textContent.maxWidth = mChatContentMaxLength
        }
    }

    inner class ImageItemViewHolder(itemView: View) : BaseChatItemViewHolder(itemView) {
        internal var image = itemView.findViewById<MaskedImageView>(R.id.pw_issue_chat_msg_img_photo_iv)
        internal var imageProgress = itemView.findViewById<DonutProgress>(R.id.pw_issue_chat_msg_img_photo_upload_pb)
    }

    inner class TipItemViewHolder(itemView: View) : BaseChatItemViewHolder(itemView) {
        internal var tipContent = itemView.findViewById<TextView>(R.id.pw_issue_chat_tip_content_tv)
    }

    inner class AttachmentItemViewHolder(itemView: View) : BaseChatItemViewHolder(itemView) {
        internal val fileName = itemView.findViewById<TextView>(R.id.pw_issue_chat_msg_attachment_item_attachment_title_tv)
        internal val fileSize = itemView.findViewById<TextView>(R.id.pw_issue_chat_msg_attachment_item_attachment_subtitle_tv)
        internal val fileIcon = itemView.findViewById<ImageView>(R.id.pw_issue_chat_msg_attachment_item_attachment_image_iv)
    }

    inner class RemarkItemViewHolder(itemView: View) : BaseChatItemViewHolder(itemView) {
        internal var remarkTitle = itemView.findViewById<TextView>(R.id.pw_issue_chat_msg_remark_title_tv)
        internal var remarkDes = itemView.findViewById<TextView>(R.id.pw_issue_chat_msg_remark_desc_tv)
        internal var remarkStar = itemView.findViewById<TextView>(R.id.pw_issue_chat_msg_remark_star_rrv)
    }

    /**
     * Position of the row whose long-press menu was built last, taken from the content view's tag;
     * it stays -1 until the first menu opens and can be read from outside but is set only here.
     */
    var contextMenuCreatePosition: Int = -1
        private set
    /**
     * Id of the logged-in account, read once from the cached account at construction, so a later
     * account change is not seen by this adapter.
     */
    private var accountId: String = ""
    private var mChatContentMaxLength: Int = 0
    private var mImageContentMaxLength: Int = 0

    init {
        // 卡片布局宽度的最大值为屏幕宽度的 0.6
        mChatContentMaxLength = (context.resources.displayMetrics.widthPixels.toDouble() * 0.6).toInt()
        mImageContentMaxLength = mChatContentMaxLength
        val data = PWAccountManager.getAccountInfoFromCache()
        if (data != null) {
            accountId = if (data.id != null) data.id!! else ""
        }
    }

    /**
     * Scales the image box so its long side fits within mImageContentMaxLength, then binds the
     * upload progress. Scaled sides use integer division, so they are truncated. With a limit of
     * 648, a 1300 x 400 image gives a 648 x 199 box.
     */
    private fun dealWithImageType(holder: ImageItemViewHolder, data: IssueLogItemData) {
        // Width and height come from the attachment metadata; a side of zero is replaced with 500
        // before scaling.
        var realHeight = data.metaJson.imageHeight
        var realWith = data.metaJson.imageWith
        // 空数据处理
        if (realHeight == 0) {
            realHeight = 500
        }
        if (realWith == 0) {
            realWith = 500
        }
        var showHeight = realHeight
        var showWithd = realWith

        // The "- 1 >=" tests are an integer "greater than", so a side exactly equal to the limit
        // is not scaled; an image with both sides at or below the limit keeps its size and is
        // never enlarged.
        if (realHeight <= mImageContentMaxLength && realWith - 1 >= mImageContentMaxLength) {
            // 宽图(宽>最大值) 固定宽, 高等比
            showWithd = mImageContentMaxLength
            showHeight = realHeight * showWithd / realWith

        } else if (realWith <= mImageContentMaxLength && realHeight - 1 >= mImageContentMaxLength) {
            // 高图(高>最大值) 固定高, 宽等比
            showHeight = mImageContentMaxLength
            // Tall case, e.g. limit 648 and a 300 x 900 image: the height becomes 648 and the
            // width 300 * 648 / 900 = 216.
            showWithd = realWith * showHeight / realHeight

        } else if (realWith > mImageContentMaxLength && realHeight > mImageContentMaxLength) {
            // Both sides are over the limit, so the longer side is pinned, e.g. 1000 x 800 with
            // limit 648 gives 648 x 518 (800 * 648 / 1000 = 518.4, truncated); a square takes the
            // else branch and pins the height.
            if (realWith > realHeight) {
                // 宽图,固定宽，高等比
                showWithd = mImageContentMaxLength
                showHeight = realHeight * mImageContentMaxLength / realWith
            } else {
                // 窄图,固定高，宽等比
                showHeight = mImageContentMaxLength
                showWithd = realWith * mImageContentMaxLength / realHeight
            }
        }

        // The cast requires the image view to sit in a RelativeLayout; assigning the params back
        // makes the view take the new size.
        val layoutParams = holder.image.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = showHeight
        layoutParams.width = showWithd
        holder.image.layoutParams = layoutParams

        // 发送中且有上传进度时显示进度
        if (data.sendStatus == 1 && data.metaJson.progress > 0f) {
            // Send status 1 is the sending state also used in onBindViewHolder; the progress value
            // is multiplied by 100 for the donut view, and the general spinner is hidden so only
            // one indicator shows.
            holder.imageProgress.visibility = View.VISIBLE
            holder.sendingFlag.visibility = View.GONE
            holder.imageProgress.progress = data.metaJson.progress * 100
            holder.image.showMask(true)
        } else {
            holder.imageProgress.visibility = View.GONE
            holder.image.showMask(false)
        }
        holder.image.visibility = View.VISIBLE
        // The loader gets the same height and width as the layout box computed above.
        ImageLoader.displayImage(context, data.externalDownloadURL.url, holder.image, showHeight, showWithd)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Merges an item by id. The first list item with the same id gets its time, type, subtype,
     * send status, sender, mention fields and sequence copied from the new data, and that list
     * item is returned; fields not copied, such as the metadata, keep their old values. With no
     * match, the new item is appended at the end and returned. The search is linear and no notify
     * call is made, so the caller has to tell the RecyclerView what changed.
     */
    fun addData(data: IssueLogItemData): IssueLogItemData {
        var find = false
        var existData: IssueLogItemData? = null
        for (item in datas) {
            if (item.id == data.id) {
                find = true
                existData = item
                existData.updateTime = data.updateTime
                existData.type = data.type
                existData.subType = data.subType
                existData.sendStatus = data.sendStatus
                existData.accountInfoString = data.accountInfoString
                existData.atStatusString = data.atStatusString
                existData.atInfoJSONString = data.atInfoJSONString
                existData.seq = data.seq
                break
            }
        }
        if (!find) {
            datas.add(data)
            existData = data
        }
        // Not null here: either a match was found or the new item was just assigned.
        return existData!!
    }

    override fun onBindViewHolder(viewHolder: BaseChatItemViewHolder, position: Int) {
        // isSelf decides the left or right placement, the send-state icons and the read status
        // below.
        val data = datas[position]
        val isSelf = this.accountId == data.originInfoJSON.accountId

        // Tip rows (code 3) have no avatar, name or bubble, so the sender block is skipped for
        // them.
        if (viewHolder.itemViewType != 3) {
            // 基本UI处理逻辑(self和client)
            var name = ""
            val anthorAccountInfo: TeamMemberData?
            if (data.origin == "staff") {
                // Staff messages show the name of the cached "expert" member, a fixed avatar and
                // tag type 3, whichever account actually sent them.
                anthorAccountInfo = MemberManager.INSTANCE.getMemberDataFromCache("expert")
                ImageLoader.displayImage(context, R.drawable.pw_head_expert, viewHolder.avatar)
                viewHolder.tagView.setTagType(3)
                name = anthorAccountInfo?.name ?: ""
            } else {
                // For other senders the role tag is chosen in order: a team admin gets tag 0,
                // otherwise a system-admin role from memberIsSystemAdmin is shown, otherwise tag
                // 2; a member missing from the cache falls through to tag 2.
                anthorAccountInfo = MemberManager.INSTANCE.getMemberDataFromCache(data.accountInfo.id)
                var systemAdmin: TeamRole? = null
                if (anthorAccountInfo != null) {
                    systemAdmin = anthorAccountInfo.memberIsSystemAdmin()
                }
                if (anthorAccountInfo?.isAdmin ?: false) {
                    viewHolder.tagView.setTagType(0)
                } else if (systemAdmin != null) {
                    viewHolder.tagView.setTeamRole(systemAdmin)
                } else {
                    viewHolder.tagView.setTagType(2)
                }
                // The placeholder drawable shows until the avatar from accountInfo loads.
                ImageLoader.displayImage(context,
                        R.drawable.pw_ic_avatar_loading_image_holder,
                        viewHolder.avatar,
                        data.accountInfo.pwAvatar)
                name = data.accountInfo.name ?: ""
            }
            // 时间标签,发送者信息
            val sendTimeString = Utils.formatPreciseTimeWithSqlMsTime(data.updateTime!!)
            // Own messages show only the time; other messages show the name, two spaces, then the
            // time.
            viewHolder.nameAndTime.text = if (isSelf) sendTimeString else "$name  $sendTimeString"
            if (isSelf) {
                var layoutParams: RelativeLayout.LayoutParams

                // 头像位置变化
                layoutParams = viewHolder.avatar.layoutParams as RelativeLayout.LayoutParams
                // Holders are recycled between own rows and other rows, so each rule from the
                // opposite side is cleared with 0 before the new one is added; without this a
                // reused view could carry both ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                viewHolder.avatar.layoutParams = layoutParams

                // 消息内容rl的属性切换
                layoutParams = viewHolder.textRl.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0)
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.pw_issue_chat_msg_item_avatar_iv)
                viewHolder.textRl.layoutParams = layoutParams

                // 发送者姓名和时间设置,位置重新布局
                viewHolder.nameAndTime.gravity = Gravity.END
                layoutParams = viewHolder.nameAndTime.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

                // 具体消息内容设置,布局重新设置
                layoutParams = viewHolder.contentRl.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

                // Own attachment rows (code 4) fall into else and get the same from_selector
                // bubble as text, while other senders' attachment rows use the file background.
                when (viewHolder.itemViewType) {
                    1 -> {
                        // 图片消息不设置背景
                    }
                    5 -> {
                        viewHolder.contentRl.setBackgroundResource(R.drawable.pw_issue_chat_bg_msg_content_remark)
                    }
                    else -> {
                        viewHolder.contentRl.setBackgroundResource(R.drawable.pw_issue_chat_bg_msg_content_from_selector)
                    }
                }
                // Values other than 0, 1 and 2 leave both icons as the recycled view last had
                // them.
                when (data.sendStatus) {
                    1 -> {
                        // 发送中
                        viewHolder.fail.visibility = View.GONE
                        viewHolder.sendingFlag.visibility = View.VISIBLE
                    }
                    2 -> {
                        // 发送失败
                        viewHolder.fail.visibility = View.VISIBLE
                        viewHolder.sendingFlag.visibility = View.GONE
                    }
                    0 -> {
                        // 发送成功
                        viewHolder.fail.visibility = View.GONE
                        viewHolder.sendingFlag.visibility = View.GONE
                    }
                }

                // 只处理发送成功的数据的 已读/未读 状态
                if (data.sendStatus == 0 && (data.atStatus.readAccounts.size > 0 || data.atStatus.unreadAccounts.size > 0 || data.atInfoJSON.serviceMap.size > 0)) {
                    // Read status appears only for sent messages that carry read or unread
                    // accounts or mention a service; all other own messages hide the row.
                    viewHolder.readStatusLl.visibility = View.VISIBLE
                    // The target count adds mentioned accounts and services, e.g. one account plus
                    // one service gives 2 and takes the branch for several targets.
                    if (data.atInfoJSON.accountIdMap.size + data.atInfoJSON.serviceMap.size == 1) {
                        // 1.@单个人
                        if (data.atInfoJSON.serviceMap.size == 1) {
                            // With exactly one service mentioned, the read text naming it is shown
                            // whatever readAccounts and unreadAccounts hold.
                            val serviceId = data.atInfoJSON.serviceMap.keys.toMutableList()[0]
                            val serviceName = data.atInfoJSON.serviceMap[serviceId]
                            viewHolder.readTv.text = context.getString(R.string.pw_issue_chat_someone_read_format, serviceName)
                            viewHolder.unReadTv.text = ""

                        } else {
                            val somoneAccoundId = data.atInfoJSON.accountIdMap.keys.toMutableList()[0]
                            val acName = data.atInfoJSON.accountIdMap[somoneAccoundId]
                            // 已读/未读 处理
                            if (data.atStatus.readAccounts.size > 0) {
                                // Read takes precedence over unread: any read account shows the
                                // read text with the name; otherwise any unread account shows the
                                // unread text with the name.
                                viewHolder.readTv.text = context.getString(R.string.pw_issue_chat_someone_read_format, acName)
                                viewHolder.unReadTv.text = ""
                            } else if (data.atStatus.unreadAccounts.size > 0) {
                                viewHolder.unReadTv.text = context.getString(R.string.pw_issue_chat_someone_unread_format, acName)
                                viewHolder.readTv.text = ""
                            }
                        }
                    } else if (data.atInfoJSON.accountIdMap.size + data.atInfoJSON.serviceMap.size > 1) {
                        // 2.@多个对象
                        // 已读/未读 处理
                        if (data.atStatus.unreadAccounts.size > 0) {
                            // Several targets show a count, e.g. 3 unread accounts format the
                            // unread string with 3; with none unread the row reads as all read.
                            viewHolder.unReadTv.text = context.getString(R.string.pw_issue_chat_unread_format, data.atStatus.unreadAccounts.size)
                            viewHolder.readTv.text = ""
                        } else {
                            viewHolder.unReadTv.text = ""
                            viewHolder.readTv.text = context.getString(R.string.pw_issue_chat_all_read)
                        }
                    }
                } else {
                    viewHolder.readStatusLl.visibility = View.GONE
                }
            } else {
                // Other senders' messages never show the sending, failure or read state.
                viewHolder.readStatusLl.visibility = View.GONE
                viewHolder.sendingFlag.visibility = View.GONE
                viewHolder.fail.visibility = View.GONE

                // 头像处理
                var layoutParams: RelativeLayout.LayoutParams
                layoutParams = viewHolder.avatar.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                viewHolder.avatar.layoutParams = layoutParams

                // 消息内容rl的属性切换
                layoutParams = viewHolder.textRl.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.LEFT_OF, 0)
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.pw_issue_chat_msg_item_avatar_iv)
                viewHolder.textRl.layoutParams = layoutParams

                // 消息背景颜色
                when (viewHolder.itemViewType) {
                    1 -> {
                        // 图片消息不设置背景
                    }
                    4 -> {
                        viewHolder.contentRl.setBackgroundResource(R.drawable.pw_issue_chat_bg_msg_content_file)
                    }
                    5 -> {
                        viewHolder.contentRl.setBackgroundResource(R.drawable.pw_issue_chat_bg_msg_content_remark)
                    }
                    else -> {
                        // For rows outside codes 1, 4 and 5, staff messages get the to_selector
                        // bubble and messages from anyone else get from_selector.
                        if (data.origin == "staff") {
                            viewHolder.contentRl.setBackgroundResource(R.drawable.pw_issue_chat_bg_msg_content_to_selector)
                        } else {
                            viewHolder.contentRl.setBackgroundResource(R.drawable.pw_issue_chat_bg_msg_content_from_selector)
                        }
                    }
                }

                // 发送者姓名和时间设置,位置重新布局
                viewHolder.nameAndTime.gravity = Gravity.START
                layoutParams = viewHolder.nameAndTime.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)

                // 具体消息内容, 布局重新设置
                layoutParams = viewHolder.contentRl.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }

            // Stores the position that onCreateContextMenu parses back; it is rewritten on every
            // bind, so a recycled view points at its current row.
            viewHolder.contentRl.tag = position
        }

        when (viewHolder) {
            is TextItemViewHolder -> {
                // renderContent is shown as it is; mention highlights are applied over it only
                // when highLightArr has entries.
                val content = data.renderContent
                viewHolder.textContent.text = content

                // 个人@高亮处理
                if (data.atInfoJSON.highLightArr.size > 0) {
                    viewHolder.textContent.setHighLightText(data.atInfoJSON.highLightArr)
                }
            }
            is ImageItemViewHolder -> {
                dealWithImageType(viewHolder, data)
            }
            is TipItemViewHolder -> {
                when (data.subType) {
                    // Sets the tip text by subtype; any other subtype clears the text, so a
                    // recycled view shows nothing left over.
                    IssueLogSubType.UPDATE_EXPERT_GROUPS.value -> {
                        var experts = ""
                        // Names are joined with a leading comma that substring(1) drops, e.g.
                        // names A and B build ",A,B" and show "A,B"; an empty list leaves the text
                        // blank.
                        for (temp in data.metaJson.expertGroups) {
                            experts += ("," + PWAccountManager.getExpertNameByKey(temp))
                        }
                        if (experts.length > 0) {
                            viewHolder.tipContent.text = context.getString(R.string.pw_issue_chat_expert_join_in_format, experts.substring(1))
                        } else {
                            viewHolder.tipContent.text = ""
                        }
                    }
                    IssueLogSubType.EXIT_EXPERT_GROUPS.value -> {
                        viewHolder.tipContent.text = context.getString(R.string.pw_issue_chat_expert_leave)
                    }
                    IssueLogSubType.SUBTYPE_LOCAL_FIRST_VIEW.value -> {
                        viewHolder.tipContent.text = context.getString(R.string.pw_issue_chat_chat_here)
                    }
                    else -> {
                        viewHolder.tipContent.text = ""
                    }
                }
            }
            is AttachmentItemViewHolder -> {
                // 文件名为空时不处理
                val originalFileName = data.metaJson.originalFileName
                // An attachment without a name shows empty fields.
                if (originalFileName.length == 0) {
                    // Clears the icon and both texts so a recycled row shows nothing from its
                    // previous item, then returns from onBindViewHolder early; nothing is skipped,
                    // because this branch is the last step.
                    viewHolder.fileIcon.setImageDrawable(null)
                    viewHolder.fileName.text = ""
                    viewHolder.fileSize.text = ""
                    return
                }

                // The icon resource is chosen from the file name, and the size text is formatted
                // from byteSize.
                val res = IssueLogItemData.getImageResFromName(originalFileName)

                viewHolder.fileIcon.setImageResource(res)
                viewHolder.fileName.text = originalFileName
                viewHolder.fileSize.text = FileUtils.formatFileSize(data.metaJson.byteSize)
            }
            is RemarkItemViewHolder -> {

            }
        }

    }

    /**
     * Tip rows (code 3) get their own layout; every other code shares the base row, whose content
     * RelativeLayout receives the include for the type, and passing it as the root attaches the
     * include to it. A viewType other than 0, 1, 3, 4 or 5 leaves holder null, and the final !!
     * throws.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseChatItemViewHolder {
        val v: View
        val inflater = LayoutInflater.from(context)
        var holder: BaseChatItemViewHolder? = null

        // 提示类型使用单独布局
        if (viewType == 3) {
            v = inflater.inflate(
                    R.layout.pw_rv_issue_chat_msg_tip_item,
                    viewGroup,
                    false)
            holder = TipItemViewHolder(v)
        } else {
            // 共用基础布局, 具体内容填充到内容rl中
            v = inflater.inflate(
                    R.layout.pw_rv_issue_chat_msg_base_item,
                    viewGroup,
                    false)
            val temp = v.findViewById<View>(R.id.pw_issue_chat_msg_item_content_rl) as RelativeLayout
            // Only the bubble of base rows registers for long-press menus, so tip rows never open
            // one.
            temp.setOnCreateContextMenuListener(this)
            when (viewType) {
                0 -> {
                    inflater.inflate(
                            R.layout.pw_include_issue_chat_msg_text_item,
                            temp)
                    holder = TextItemViewHolder(v)
                }
                1 -> {
                    inflater.inflate(
                            R.layout.pw_include_issue_chat_msg_img_item,
                            temp)
                    holder = ImageItemViewHolder(v)
                }
                4 -> {
                    inflater.inflate(
                            R.layout.pw_include_issue_chat_msg_attachment_item,
                            temp)
                    holder = AttachmentItemViewHolder(v)
                }
                5 -> {
                    inflater.inflate(
                            R.layout.pw_include_issue_chat_msg_remark_item,
                            temp)
                    holder = RemarkItemViewHolder(v)
                }
            }
        }

        // 头像点击事件
        holder?.avatar?.setOnClickListener {
            // Each listener reads adapterPosition at click time instead of capturing a bind
            // position, so the callback gets the row's current index; this can be
            // RecyclerView.NO_POSITION (-1) while the holder is being removed.
            avatarClick(holder!!.adapterPosition)
        }
        // 重传图标的点击事件
        holder?.fail?.setOnClickListener {
            resendClick(holder!!.adapterPosition)
        }
        // 消息点击事件
        holder?.contentRl?.setOnClickListener {
            itemClick(holder!!.adapterPosition)
        }
        // 未读点击事件
        holder?.unReadTv?.setOnClickListener {
            unReadClick(holder!!.adapterPosition)
        }

        return holder!!
    }

    /**
     * Maps an item to its layout code. Attachments split into image (1) or file (4) by their
     * metadata, and text items take 0. Other types become tips (3) only for the expert join,
     * expert leave and local first-view subtypes, and every remaining item falls back to the text
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val data = datas[position]

        val itemLayoutType: Int
        if (data.type == IssueLogType.ATTACHMENT.value) {
            if (data.metaJson.isImage()) {
                itemLayoutType = 1
            } else {
                itemLayoutType = 4
            }
        } else if (data.type == IssueLogType.TEXT.value) {
            itemLayoutType = 0
        } else {
            if (data.subType == IssueLogSubType.EXIT_EXPERT_GROUPS.value ||
                    data.subType == IssueLogSubType.SUBTYPE_LOCAL_FIRST_VIEW.value ||
                    data.subType == IssueLogSubType.UPDATE_EXPERT_GROUPS.value) {
                itemLayoutType = 3
            } else {
                itemLayoutType = 0
            }
        }

        return itemLayoutType
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        if (v != null) {
            // The tag holds the position written in onBindViewHolder, so the menu follows the
            // row's last bind.
            contextMenuCreatePosition = Integer.parseInt(v.tag.toString())
            // Only items whose type string is "text" get a header and a copy entry whose item id
            // is the pressed view's id; for other rows this listener adds nothing.
            if (datas[contextMenuCreatePosition].type == "text") {
                menu?.setHeaderTitle(context.getString(R.string.pw_issue_chat_context_menu_title))
                menu?.add(0, v.id, 0, context.getString(R.string.pw_issue_chat_action_copy))
            }
        }
    }

    companion object

}
