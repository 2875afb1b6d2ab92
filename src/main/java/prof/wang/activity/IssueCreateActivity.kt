/*
 * Runs the screen for filing a new issue: a title, a description, a severity level, an optional
 * handler and a list of attachments taken from the camera, the gallery or the document picker. The
 * activity mostly wires views to IssueCreateViewModel. Clicks and activity results go into the
 * view model, and its LiveData values drive the attachment list, the handler and linked-issue
 * rows, and the loading, fail and success dialogs. Upload progress arrives as EventBus events,
 * which are passed to the view model. The finish menu item stays disabled until both the title and
 * the description hold non-blank text.
 */
package prof.wang.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.wangjiao.prof.wang.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prof.wang.ResourceIds
import prof.wang.account.PWAccountManager
import prof.wang.adapter.IssueCreateFileAttachmentAdapter
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.components.MineItemView
import prof.wang.core.components.SettingEditText
import prof.wang.core.components.StatusTextView
import prof.wang.core.extra.maxCharSequenceFilter
import prof.wang.core.library.imagepicker.activity.ImageGridActivity
import prof.wang.core.library.imagepicker.views.CropImageView
import prof.wang.core.views.ClearableEditText
import com.lanvalor.shareLib.view.PWNestedScrollView
import prof.wang.data.IssueItemData
import prof.wang.data.IssueLevel
import prof.wang.data.IssueType
import prof.wang.data.UploadAttachmentFileData
import prof.wang.dialog.CommonDialogBuilder
import prof.wang.holders.UploadAttachmentHolder as AttachmentUploadEvent
import prof.wang.imagepicker.PickerConfig
import prof.wang.issue2.FileHelper
import prof.wang.popup.PopMenuBottom
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import prof.wang.viewmodel.IssueCreateViewModel

class IssueCreateActivity : ToolbarActivity() {

    /**
     * Null until onCreateOptionsMenu runs, so checkEmpty uses a safe call and does nothing for
     * text changes made before the menu exists.
     */
    private var finishBtn: MenuItem? = null
    /**
     * Assigned in onCreate before EventBus registration and before any LiveData observer, so later
     * callbacks and onEvent can use it.
     */
    private lateinit var viewModel: IssueCreateViewModel

    companion object {}

    /**
     * Only reacts when the title field has focus. The scroll to the bottom is posted with a 300 ms
     * delay, so it runs later on the main thread rather than inside this keyboard callback.
     */
    override fun onShowKeyboard(keyboardHeight: Int) {
        super.onShowKeyboard(keyboardHeight)
        if (findViewById<SettingEditText>(ResourceIds.pw_issue_create_title_set).isFocused) {
            findViewById<PWNestedScrollView>(ResourceIds.pw_issue_create_content_pnsv)
                    .postDelayed({
                        findViewById<PWNestedScrollView>(ResourceIds.pw_issue_create_content_pnsv)
                                .fullScroll(View.FOCUS_DOWN)
                    }, 300)
        }
    }

    /**
     * Every result is handed to the view model whatever its request code. This screen starts
     * requests with codes 1 (member selection), 2005 (gallery) and 2011 (document picker), and
     * passes 2007 to takePhoto.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(
                requestCode,
                resultCode,
                data
        )
    }

    override fun onBackPressed() {
        // Wrapping super.onBackPressed in a lambda lets the dialog listener below call the
        // activity's superclass behaviour; inside the anonymous listener object, super would refer
        // to that object instead.
        val closeAction = { super.onBackPressed() }
        // True when the description or title has any character (blank counts), or the upload list
        // has at least one entry. For example, a title of "a" with no attachments still asks for
        // confirmation; a null upload list counts as 0 entries.
        val hasContent = findViewById<EditText>(ResourceIds.pw_issue_create_description_et)
                .text
                ?.isNotEmpty() == true
                || findViewById<SettingEditText>(ResourceIds.pw_issue_create_title_set)
                .getContentTextTiet()
                .text
                ?.isNotEmpty() == true
                || viewModel.uploadDatasLD.value?.size ?: 0 > 0

        if (hasContent) {
            CommonDialogBuilder(this)
                    .setMessageById(R.string.pw_issue_create_dialog_sure_to_close)
                    .setPositiveButton(object : CommonDialogBuilder.ButtonClickListener {
                        override fun onButtonClick(di: DialogInterface?) {
                            closeAction()
                        }
                    })
                    .setNegativeButton(object : CommonDialogBuilder.ButtonClickListener {
                        // The negative button only lets the dialog close, so the screen stays
                        // open.
                        override fun onButtonClick(di: DialogInterface?) {
                        }
                    })
                    .build()
                    .show()
        } else {
            closeAction()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_issue_create)
        setTitle(R.string.pw_issue_create_title_issue_create)
        // Any edit to the description re-evaluates whether the finish item may be enabled.
        findViewById<EditText>(ResourceIds.pw_issue_create_description_et)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    checkEmpty()
                }
            })

        //提交标题限制字数
        maxCharSequenceFilter(
            findViewById<SettingEditText>(ResourceIds.pw_issue_create_title_set)
                .getContentTextTiet(),
            60
        )

        //提交描述限制字数
        findViewById<TextView>(ResourceIds.pw_issue_create_words_count_tv)
            .apply {
                // The counter starts at zero and is rewritten by the filter callback below with
                // the current length each time the text changes.
                text = "0/1000"
            }
        findViewById<EditText>(ResourceIds.pw_issue_create_description_et)
            .let {
                // The changCallback receives the description's length after each change and writes
                // it into the counter view as "length/1000".
                maxCharSequenceFilter(
                    it,
                    maxLength = 2000,
                    changCallback = { length->
                        findViewById<TextView>(ResourceIds.pw_issue_create_words_count_tv)
                            .apply {
                               text = "$length/1000"
                            }
                    }
                )
            }
        // The run block calls findViewById on the SettingEditText itself, so the watcher attaches
        // to its inner ClearableEditText rather than to a view searched from the activity root.
        findViewById<SettingEditText>(ResourceIds.pw_issue_create_title_set)
            .run { findViewById<ClearableEditText>(R.id.pw_setting_edit_content_cet) }
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    checkEmpty()
                }
            })

        findViewById<ImageView>(ResourceIds.pw_issue_create_attach_add_iv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The keyboard is hidden before the popup opens. The popup's option order
                    // fixes the indices handled in setListClick: 0 camera, 1 gallery, 2 log or
                    // other file.
                    Utils.hideSoftKeyBoard(
                        this@IssueCreateActivity,
                        findViewById<EditText>(ResourceIds.pw_issue_create_description_et)
                    )
                    val colorSub = ContextCompat.getColor(
                        this@IssueCreateActivity, R
                            .color.colorAccent
                    )
                    val popMenu = PopMenuBottom(this@IssueCreateActivity, v!!)
                    popMenu.addSubButton(getString(R.string.pw_sheet_take_photos), colorSub)
                    popMenu.addSubButton(getString(R.string.pw_sheet_photos), colorSub)
                    popMenu.addSubButton(
                        getString(R.string.pw_issue_last_issue_log_file),
                        colorSub
                    )

                    // Index 0 starts the camera only if Utils.checkPermission returns true.
                    // Otherwise the photo is taken from onRequestPermissionsResult under request
                    // code 1002.
                    popMenu.setListClick { index ->
                        when (index) {
                            0 -> {
                                if (Utils.checkPermission(
                                        this@IssueCreateActivity,
                                        arrayOf(Manifest.permission.CAMERA),
                                        1002
                                    )
                                ) {
                                    PickerConfig.getInstance()
                                        .takePhoto(this@IssueCreateActivity, 2007)
                                }
                            }
                            1 -> {
                                // PickerConfig is a shared instance, so these settings (no crop,
                                // no camera capture, no preview) stay in place for later users of
                                // it until something changes them again.
                                val config = PickerConfig.getInstance()
                                config.setEnableCrop(false)
                                config.setEnableCameraCapture(false)
                                config.setEnablePreview(false)
                                config.setShowCamera(false)
                                config.setCropShape(CropImageView.Shape.RECTANGLE)
                                // The id may be null when no cached account exists; the extra is
                                // then put as null.
                                val userData = PWAccountManager.getAccountInfoFromCache()
                                val id = userData?.id
                                val intent = Intent()
                                intent.setClass(this@IssueCreateActivity, ImageGridActivity::class.java)
                                intent.putExtra("extra_imagepikcer_accountid", id)
                                startActivityForResult(
                                    intent,
                                    2005
                                )
                            }
                            2 -> {
                                // Opens the system document picker for any MIME type, limited to
                                // openable documents. The result comes back through
                                // onActivityResult with code 2011.
                                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                                intent.type = "*/*"
                                intent.addCategory(Intent.CATEGORY_OPENABLE)
                                startActivityForResult(
                                    intent,
                                    2011
                                )
                            }
                        }
                    }
                    popMenu.show()
                }
            })

        // The view model is fetched before any of its LiveData is observed. Observers bound to
        // this activity stop when it is destroyed.
        viewModel = ViewModelProviders.of(this).get(IssueCreateViewModel::class.java)
        // The linked-issue row is hidden when there is no parent issue and shows the parent's
        // title otherwise.
        viewModel.parentIssueLD.observe(this, object : Observer<IssueItemData?> {
            override fun onChanged(t: IssueItemData?) {
                findViewById<MineItemView>(ResourceIds.pw_issue_create_link_issue_miv)
                    .setVisibility(if (t == null) View.GONE else View.VISIBLE)
                t?.let {
                    findViewById<MineItemView>(ResourceIds.pw_issue_create_link_issue_miv)
                        .setUnreadText(it.title)
                }
            }
        })

        findViewById<MineItemView>(ResourceIds.pw_issue_create_handler_select_miv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Utils.hideSoftKeyBoard(
                        this@IssueCreateActivity,
                        findViewById<EditText>(ResourceIds.pw_issue_create_description_et)
                    )
                    // The selected member comes back with request code 1 and reaches the view
                    // model through onActivityResult. handlerNameLD then updates the row below.
                    val intent = Intent(this@IssueCreateActivity, SelectMemberActivity::class.java)
                    intent.putExtra("type_assign_member", 3)
                    intent.putExtra("extra_add_handler", false)
                    startActivityForResult(
                        intent,
                        1
                    )
                }
            })
        // A null name shows the "no one handles" text instead of leaving the row's previous value.
        viewModel.handlerNameLD.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                if (t != null) {
                    findViewById<MineItemView>(ResourceIds.pw_issue_create_handler_select_miv)
                        .setUnreadText(t)
                } else {
                    findViewById<MineItemView>(ResourceIds.pw_issue_create_handler_select_miv)
                        .setUnreadText(getString(R.string.pw_issue_assign_no_one_handle))
                }
            }
        })

        // The three level buttons form a single choice. The clicked one is drawn without a stroke,
        // the other two with one, and the matching IssueLevel value is stored in viewModel.level.
        findViewById<StatusTextView>(ResourceIds.pw_issue_create_serious_stv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_serious_stv)
                        .setIsStroke(false)
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_warning_stv)
                        .setIsStroke(true)
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_info_stv)
                        .setIsStroke(true)
                    viewModel.level = IssueLevel.DANGER.value
                }
            })
        findViewById<StatusTextView>(ResourceIds.pw_issue_create_warning_stv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_serious_stv)
                        .setIsStroke(true)
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_warning_stv)
                        .setIsStroke(false)
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_info_stv)
                        .setIsStroke(true)
                    viewModel.level = IssueLevel.WARNING.value
                }
            })
        findViewById<StatusTextView>(ResourceIds.pw_issue_create_info_stv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_serious_stv)
                        .setIsStroke(true)
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_warning_stv)
                        .setIsStroke(true)
                    findViewById<StatusTextView>(ResourceIds.pw_issue_create_info_stv)
                        .setIsStroke(false)
                    viewModel.level = IssueLevel.INFO.value
                }
            })

        // upload attachment list
        val datas = ArrayList<UploadAttachmentFileData>()

        // The adapter reports row positions only; selecting, re-uploading and deleting are all
        // decided in the view model.
        val onAdapterItemClick: (Int) -> Unit = { position ->
            viewModel.selectItem(position)
        }
        val onReUpoload: (Int) -> Unit = { position ->
            viewModel.reUpload(position)
        }
        val onItemDelete: (Int) -> Unit = { position ->
            viewModel.deleteUpload(position)
        }
        // The adapter starts with an empty list; its content is replaced on each uploadDatasLD
        // change.
        val adapter = IssueCreateFileAttachmentAdapter(
            this, datas, onAdapterItemClick, onReUpoload,
            onItemDelete
        )

        findViewById<RecyclerView>(ResourceIds.pw_issue_create_upload_list_rv)
                .apply {
                    layoutManager = LinearLayoutManager(this@IssueCreateActivity)
                    setAdapter(adapter)
                    // With change animations off, notifyItemChanged from updateItemLD redraws a
                    // row in place instead of cross-fading it on every progress update.
                    val itemAnimator = getItemAnimator() as SimpleItemAnimator
                    itemAnimator.setSupportsChangeAnimations(false)
                }

        viewModel.apply {
            // Each new list replaces the adapter's data and redraws every row; single-row updates
            // go through updateItemLD instead.
            uploadDatasLD.observe(this@IssueCreateActivity, object : Observer<List<UploadAttachmentFileData>> {
                override fun onChanged(uploadFiles: List<UploadAttachmentFileData>) {
                    adapter.setDatas(uploadFiles)
                    adapter.notifyDataSetChanged()
                }
            })

            // The value is used as an adapter position, so it must index the list last passed to
            // setDatas.
            updateItemLD.observe(this@IssueCreateActivity, object : Observer<Int> {
                override fun onChanged(uploadCount: Int) {
                    adapter.notifyItemChanged(uploadCount)
                }
            })

            dialogFailLD.observe(this@IssueCreateActivity, object : Observer<Int> {
                override fun onChanged(t: Int) {
                    DialogUtil.showEasyMessage(this@IssueCreateActivity, t)
                }
            })

            // The enum's Companion field shares its name with its nested class, which Kotlin resolves first.
            val issueTypes = IssueType::class.java.getField("Companion").get(null) as IssueType.Companion
            issueTypes.getAllTypeMap(this@IssueCreateActivity)
            issueTypes.getAllTypeArray()

        //loading dialog
        val cancelAction = { viewModel.clearEntries() }
        // Created hidden. It is shown and dismissed only through dialogLoadingLD below;
        // cancelAction wraps viewModel.clearEntries(), which cancels the pending requests.
        val loadDialog = DialogUtil.createDialogCancelByBackNotShowing(this@IssueCreateActivity, cancelAction)
            // True shows the loading dialog, false dismisses it. These calls are its only show and
            // dismiss in this screen.
            dialogLoadingLD.observe(this@IssueCreateActivity, object : Observer<Boolean> {
                override fun onChanged(loadingVisible: Boolean) {
                    if (loadingVisible) {
                        loadDialog.showLoadDialog()
                    } else {
                        loadDialog.dismissDialog(false)
                    }
                }
            })

            // The Int is a string resource id; the fail dialog is shown through the same
            // loadDialog with an empty callback.
            easyDialogLD.observe(this@IssueCreateActivity, object : Observer<Int> {
                override fun onChanged(t: Int) {
                    loadDialog.showFailDialog(getString(t), {})
                }
            })

            // The success dialog's callback reads the created issue from successEvent, opens its
            // detail screen, sets RESULT_OK and finishes. setResult comes before finish so the
            // caller receives RESULT_OK.
            dialogSuccessLD.observe(this@IssueCreateActivity, object : Observer<IssueCreateViewModel.IssueCreateSuccessParams> {
                override fun onChanged(t: IssueCreateViewModel.IssueCreateSuccessParams) {
                    loadDialog.showSuccessDialog(getString(t.messageRes), {
                        // The cast requires successEvent to return an IssueItemData; any other
                        // type throws here.
                        val data = t.successEvent.invoke() as IssueItemData
                        val i = Intent(this@IssueCreateActivity, IssueDetailActivity::class.java)
                        i.putExtra("issue_data", data)
                        startActivity(i)
                        setResult(RESULT_OK)
                        finish()
                    })
                }
            })

            // Only true scrolls the form to its bottom; false is ignored.
            scrollDownLD.observe(this@IssueCreateActivity, object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    if (t) {
                        findViewById<PWNestedScrollView>(ResourceIds.pw_issue_create_content_pnsv)
                            .fullScroll(View.FOCUS_DOWN)
                    }
                }
            })

            // Each emitted Uri is passed to Utils.mediaScan with this activity as context.
            mediaScanLD.observe(this@IssueCreateActivity, object : Observer<Uri> {
                override fun onChanged(t: Uri) {
                    Utils.mediaScan(this@IssueCreateActivity, t)
                }
            })


            // The activity's launch intent and a FileHelper go to bindData last, after every
            // observer above is registered.
            val intent = getIntent()
            bindData(intent, FileHelper(this@IssueCreateActivity))
            }
            // Registration comes after viewModel is assigned and the observers exist, so onEvent
            // can forward upload events right away. It is undone in onDestroy.
            EventBus.getDefault().register(this)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AttachmentUploadEvent) {
        viewModel.updateItem(event)
    }

    /**
     * The finish item is disabled when the menu is created and is enabled later only by
     * checkEmpty.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.pw_menu_action_finish, menu)
        finishBtn = menu?.findItem(R.id.pw_menu_action_finish)
        finishBtn?.setEnabled(false)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The finish branch does not return early, so it ends with the superclass result. Home runs
     * the same confirmation as the back key and returns true to mark the event handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.pw_menu_action_finish -> {
                val titleText = findViewById<SettingEditText>(ResourceIds.pw_issue_create_title_set)
                        .getContentText()
                val descriptionText = findViewById<EditText>(ResourceIds.pw_issue_create_description_et).text
                Utils.hideSoftKeyBoard(this@IssueCreateActivity, findViewById<EditText>(ResourceIds.pw_issue_create_description_et))
                // Both texts are passed as plain strings; the view model reports progress and
                // outcome through the dialog LiveData observed in onCreate.
                viewModel.finishIssue(titleText.toString(),descriptionText.toString())
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }



    /**
     * Unregistering here matches the register call at the end of onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // During a configuration change the view model survives the recreated activity, so upload
        // data is destroyed only when the activity is really going away.
        if (!isChangingConfigurations) {
            viewModel.destroyUploadData()
        }
    }

    /**
     * Only request code 1002, the camera check from the attachment popup, is handled. Each
     * permission in the result is checked on its own.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1002) {
            // For a denied entry a camera-permission tip is shown; for a granted entry the photo
            // is taken with request code 2007.
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtil.showDefaultTip(R.string.pw_need_camera_permission_take_pic)
                } else {
                    PickerConfig.getInstance()
                        .takePhoto(this, 2007)
                }

            }
        }
    }

    /**
     * Called from both text watchers. The finish item is enabled only when both title and
     * description hold at least one non-whitespace character. For example, title "Bug" and
     * description "   " leave it disabled.
     */
    fun checkEmpty() {
        val title = findViewById<SettingEditText>(ResourceIds.pw_issue_create_title_set).getContentText()
        val description = findViewById<EditText>(ResourceIds.pw_issue_create_description_et).text
        val disable = title.isNullOrBlank() || description.isNullOrBlank()

        finishBtn?.setEnabled(!disable)
    }
}
