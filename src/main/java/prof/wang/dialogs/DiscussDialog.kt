/*
 * Builds a bottom-anchored dialog for writing an issue comment and links its input box to a view
 * model taken from the host activity. onCreateDialog creates the window, binds the views, creates
 * the mention helper and then calls initEvent, which needs all of these already assigned. Typing
 * "@" or tapping the contact icon opens RemindMemberActivity with request code 2009.
 * onActivityResult removes a trailing "@" and passes the chosen members to the view model. Members
 * emitted by selectMembers are inserted as mentions, and comment text emitted by commentText
 * replaces the input.
 */
package prof.wang.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.wangjiao.prof.wang.R
import prof.wang.activity.RemindMemberActivity
import prof.wang.analytics.IssueEvent
import prof.wang.utils.Utils
import prof.wang.data.TeamMemberData
import prof.wang.util.MentionEditHelper as AtStringDelHelper
import prof.wang.util.ViewUtils
import prof.wang.viewmodel.IssueDetailPresenter as IssueDetailViewModel

class DiscussDialog : DialogFragment() {

    companion object {
        /**
         * The empty Bundle means arguments is non-null on every instance this factory returns.
         */
        fun newInstance(): DiscussDialog {
            val ret = DiscussDialog()
            ret.arguments = Bundle()
            return ret
        }
    }

    /**
     * Assigned in onCreateDialog before initEvent runs, because initEvent registers it on
     * commentEt.
     */
    private lateinit var atStringHelper: AtStringDelHelper
    private lateinit var issueDetailViewModel: IssueDetailViewModel

    lateinit var commentEt: EditText
    lateinit var openIv: ImageView
    lateinit var selectDocIv: ImageView
    lateinit var callPersonIv: ImageView
    lateinit var sendTv: TextView

    lateinit var mDialog: Dialog
    /**
     * True while the input is expanded to 200dp, false while it is collapsed to 40dp.
     */
    var openBig: Boolean = false
    /**
     * Set by the host; when it is null, tapping the document icon only hides the keyboard.
     */
    var attachmentClick: ((View) -> Unit)? = null

    private fun initEvent() {
        openIv.setOnClickListener {
            // The params are changed in place and then assigned back, which makes the view lay
            // itself out at the new height.
            val layoutParams = commentEt.layoutParams
            if (openBig) {
                layoutParams.height = ViewUtils.dp2px(context!!, 40.toFloat())
                openIv.setImageResource(R.drawable.pw_icon_open_arrow)
            } else {
                layoutParams.height = ViewUtils.dp2px(context!!, 200.toFloat())
                openIv.setImageResource(R.drawable.pw_icon_close_arrow)
            }
            openBig = !openBig
            commentEt.layoutParams = layoutParams
        }

        commentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only the text added beyond the replaced composing text is checked; a deletion
                // never opens the member picker.
                if (count > before) {
                    try {
                        // Typing "@" after "abc" gives start=3, before=0, count=1, so the range is
                        // 3..4 and reads "@". An IME replacing "ab" with "ab@" gives before=2,
                        // count=3, so only index 2 is checked.
                        val subStr = s.subSequence(start + before, start + count).toString()
                        if (subStr == "@") {
                            startActivityForResult(Intent(context, RemindMemberActivity::class.java), 2009)
                        }
                    } catch (e: IndexOutOfBoundsException) {
                    }

                }
            }

            override fun afterTextChanged(s: Editable) {
                // Only an empty field disables send, so whitespace-only text still enables it; the
                // click handler rejects that case after trimming.
                if (s.isEmpty()) {
                    sendTv.isEnabled = false
                    sendTv.setTextColor(Color.parseColor("#666666"))
                } else {
                    sendTv.isEnabled = true
                    sendTv.setTextColor(Color.parseColor("#3B85F8"))
                }
            }
        })

        selectDocIv.setOnClickListener {
            Utils.hideSoftKeyBoard(context!!, commentEt)
            attachmentClick?.invoke(it)
        }
        sendTv.setOnClickListener {
            // Text that is blank after trimming returns early, so neither the analytics event nor
            // the send happens.
            if (TextUtils.isEmpty(commentEt.text.toString().trim())) {
                return@setOnClickListener
            }
            IssueEvent().apply {
                discussAreaSay()
                withContentWords()
                sendComment()
            }
            issueDetailViewModel.sendComment(commentEt.text.toString().trim())
        }
        callPersonIv.setOnClickListener {
            Utils.hideSoftKeyBoard(context!!, commentEt)
            startActivityForResult(Intent(context, RemindMemberActivity::class.java),2009)
        }

        atStringHelper.watchMentions(commentEt)

        // The Handler is created while onCreateDialog runs, and the dismiss callback hides the
        // keyboard 200 ms later; context?.let skips this if the fragment has been detached by
        // then.
        val handler = Handler()
        mDialog.setOnDismissListener {
            handler.postDelayed({
                context?.let { Utils.hideSoftKeyBoard(it, commentEt) }
            }, 200)
        }
    }

    override fun onDestroy() {
        // The untrimmed text is handed to saveComment before teardown.
        issueDetailViewModel.saveComment(commentEt.text.toString())
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2009) {
            if (resultCode == Activity.RESULT_OK) {
                val remindMembers = data?.getSerializableExtra("remind_members") as ArrayList<TeamMemberData>
                // Removes the "@" that opened the picker, so "hi @" becomes "hi " before the
                // mentions are inserted.
                if (commentEt.text != null && commentEt.text.endsWith("@")) {
                    commentEt.editableText.delete(commentEt.text.length - 1, commentEt.text.length)
                }
                issueDetailViewModel.setRemindMembers(remindMembers)
            }
            // The keyboard is shown again for every result code on this request, cancel included.
            Utils.showSoftKeyBoard(context!!, commentEt)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Scoping to the activity returns the same view model instance to anything else that asks
        // the same activity for it.
        issueDetailViewModel = ViewModelProviders.of(activity!!).get(IssueDetailViewModel::class.java)
        mDialog = Dialog(activity!!,R.style.discussDialogTheme)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.pw_dialog_discuss, null)
        mDialog.setContentView(view)
        mDialog.setCanceledOnTouchOutside(true)

        // Anchors the window at the bottom at full width and dims what is behind it by half.
        val window: Window? = mDialog.window
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.alpha = 1f
        lp?.dimAmount = 0.5f
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        commentEt = view.findViewById(R.id.pw_dialog_comment_et) as EditText
        val optTv = view.findViewById(R.id.pw_dialog_discuss_opt_tv) as TextView
        openIv = view.findViewById(R.id.pw_dialog_open_iv) as ImageView
        selectDocIv = view.findViewById(R.id.pw_dialog_discuss_document_iv) as ImageView
        callPersonIv = view.findViewById(R.id.pw_dialog_discuss_contact_iv) as ImageView
        sendTv = view.findViewById(R.id.pw_dialog_discuss_send_iv) as TextView
        val discussLL = view.findViewById(R.id.pw_dialog_discuss_ll) as LinearLayout
        commentEt.apply {
            // Focus is requested here so the input is the focused view when the dialog opens.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        atStringHelper = AtStringDelHelper(context)
        initEvent()

        issueDetailViewModel.selectMembers().observe(this, Observer<ArrayList<TeamMemberData>> {
            // Each emitted member is inserted as "@name" through the helper, in list order.
            it.forEach { data ->
                atStringHelper.insertMention("@${data.name}", commentEt)
            }
        })
        issueDetailViewModel.commentText().observe(this, Observer<String> {
            commentEt.setText(it)
            // Moves the cursor to the end of the replaced text.
            commentEt.setSelection(it.length)
        })
        return mDialog
    }
}
