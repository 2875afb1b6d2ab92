/*
 * Runs a camera QR scanner screen and routes each decoded string according to the scan type passed
 * in the launching intent. Results arrive live from the ZXingScannerView through handleResult, or
 * from a photo picked in the image grid. A picked photo is decoded on a background thread and
 * handed back to the UI thread, and both paths end in scanAll. The camera starts in onResume and
 * stops in onPause, while the scan frame, beeper and moving line are set up only once camera
 * permission is granted.
 */
package prof.wang.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.zxing.Result
import com.wangjiao.prof.wang.R
import java.io.File
import kotlinx.android.synthetic.main.pw_activity_scan.*
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.json.JSONObject
import prof.wang.account.PWAccountManager
import prof.wang.activity2.ToolbarActivity
import prof.wang.imagepicker.PickerConfig
import prof.wang.core.library.imagepicker.activity.ImageGridActivity
import prof.wang.logging.Logger
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import prof.wang.feedback.FeedbackPlayer as BeepManager
import me.dm7.barcodescanner.core.DisplayUtils as ScreenUtils

class ScanActivity : ToolbarActivity(), ZXingScannerView.ResultHandler {

    private val TAG = LaunchActivity::class.java.simpleName

    /**
     * Created only in setUpView, so it stays null until camera permission is granted, and the ?.
     * call in handleResult then skips the beep.
     */
    private var beepManager: BeepManager? = null

    /**
     * Set from EXTRA_SCAN_TYPE in onCreate, defaulting to 0. A value other than 0, 1 or 2 matches
     * no branch in scanAll.
     */
    private var scanType = -1

    // 扫描到二维码需要处理的内容
    private fun scanAll(scanResult: String) {
        // The values match SCAN_TYPE_ALL, SCAN_TYPE_JOIN_COMPANY and SCAN_TYPE_JOIN_CONNECT_CSM.
        // For an unmatched type nothing is opened and no branch here resumes the preview.
        when (scanType) {
            0 -> handleTextContent(scanResult)
            1 -> scanJoinCompany(scanResult)
            2 -> scanJoinConnectCsm(scanResult)
        }
    }

    /**
     * Web URLs open PWWebViewActivity, and any other text opens SimpleTextActivity. Each branch
     * picks the extra key, and the shared putExtra below stores the scanned text under it.
     */
    private fun handleTextContent(content: String) {
        var intent: Intent
        var extraValue: String
        if (content.startsWith("http://") or content.startsWith("https://")) {
            if (PWAccountManager.getAccountInfoFromCache() != null) {
                intent = Intent(this@ScanActivity, PWWebViewActivity::class.java)
                intent.putExtra("title",
                    getString(R.string.pw_scan_result_title))
                intent.putExtra("load_type", 0)
                intent.putExtra("err_handle", 1)
                extraValue = "url"
            } else {
                // With no cached account the URL is dropped without a message and scanning simply
                // continues.
                pw_activity_scan_zsv.resumeCameraPreview(this@ScanActivity)
                return
            }
        } else {
            intent = Intent(this@ScanActivity, SimpleTextActivity::class.java)
            extraValue = "content"
        }
        intent.putExtra(extraValue, content)
        startActivity(intent)
    }

    /**
     * The preview is resumed only when the dialog is dismissed, so the scanner does not deliver a
     * new result while the message is visible.
     */
    private fun showDialogMessage(msgRes: Int) {
        DialogUtil.showMessageDialog(this@ScanActivity,
            msgRes,
            object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    pw_activity_scan_zsv.resumeCameraPreview(this@ScanActivity)
                }
            })
    }

    private fun scanJoinCompany(resultStr: String) {
        // Only text that begins exactly with {"uuid" passes, with or without a colon. For example
        // {"uuid":"a"} matches, but { "uuid":"a"} with a leading space shows the unrecognized-code
        // dialog.
        val matchResult = Regex("""^\{"uuid":?""").containsMatchIn(resultStr)
        if (matchResult) {
            val jsObj = JSONObject(resultStr)
            val uuid = jsObj.optString("uuid")
            // the uuid is read but nothing is done with it
            if (uuid?.isNotEmpty() == true) {
            }
        } else {
            showDialogMessage(R.string.pw_scan_no_recognize_scan_code)
        }
    }

    private fun scanJoinConnectCsm(resultStr: String) {
        // This is a plain substring test, so any text that contains "connectcsm" anywhere is
        // accepted.
        if (resultStr.contains("connectcsm")) {
            val title = getString(R.string.pw_scan_title_csm)
            val intent = Intent(this, PWWebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("load_type", 3)
            intent.putExtra("url", 3)
            intent.putExtra("err_handle", 1)
            startActivity(intent)
        } else {
            showDialogMessage(R.string.pw_scan_no_recognize_scan_code)
        }
    }

    /**
     * Sizes the square scan frame and starts the sweeping line. The layout work runs inside post
     * so that it reads the scanner view's size after the view has been measured.
     */
    private fun setUpView() {
        val rlViewContainer = pw_activity_scan_view_container
        val layoutParams = rlViewContainer.layoutParams as FrameLayout.LayoutParams

        beepManager = BeepManager(this)
        beepManager?.setSoundEnabled(true)
        beepManager?.setVibrateEnabled(true)

        pw_activity_scan_scan_line_layout.visibility = View.VISIBLE
        pw_activity_scan_zsv.post {
            val ori = ScreenUtils.getScreenOrientation(this@ScanActivity)
            val height = pw_activity_scan_zsv.height
            val width = pw_activity_scan_zsv.width
            // The side is 0.625 of the width when the orientation is 1 and of the height
            // otherwise, and the frame is centred. For a 1080x1920 view with orientation 1, the
            // side is 675 and x and y are 202.5 and 622.5, which are truncated to margins of 202
            // and 622.
            val scanViewHeight = (if (ori == 1) width else height) * 0.625f
            val x = (width - scanViewHeight) / 2
            val y = (height - scanViewHeight) / 2
            val gradientHeight = resources.getDimensionPixelSize(R.dimen.pw_activity_scan_view_gradient_height)
            val marginHeight = resources.getDimensionPixelSize(R.dimen.pw_activity_scan_view_margin)
            layoutParams.width = scanViewHeight.toInt()
            layoutParams.height = scanViewHeight.toInt()
            layoutParams.setMargins(x.toInt(), y.toInt(), 0, 0)

            // The line moves only vertically, from -(gradient + margin) down to side - margin -
            // gradient, which is a travel equal to the side. With gradient 20, margin 10 and side
            // 675, it runs from -30 to 645.
            val translateAnimation = TranslateAnimation(
                0F,
                0F,
                -gradientHeight.toFloat() - marginHeight,
                scanViewHeight - marginHeight - gradientHeight.toFloat()
            )
            translateAnimation.duration = 2000
            translateAnimation.fillAfter = true
            translateAnimation.repeatMode = Animation.RESTART
            // -1 is Animation.INFINITE, so the 2-second sweep restarts from the top indefinitely.
            translateAnimation.repeatCount = -1
            pw_activity_scan_scan_line_layout.startAnimation(translateAnimation)
        }
    }

    /**
     * Signals the read when the beeper exists, then sends the decoded text through the same
     * routing as picked photos.
     */
    override fun handleResult(rawResult: Result) {
        beepManager?.beep()
        Logger.debug(TAG, rawResult.text)
        val scanResult = rawResult.text
        scanAll(scanResult)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2005 is the request code used when opening ImageGridActivity from the menu, and 1004 is
        // the result code this screen expects back. Only the first selected path is decoded.
        if (requestCode == 2005
            && resultCode == 1004
        ) {
            if (data != null) {
                val stringArrayListExtra =
                    data.getStringArrayListExtra("extra_selected_img_path_list")

                if (stringArrayListExtra != null) {
                    val filePath = stringArrayListExtra[0]
                    // Decoding runs off the UI thread. Each outcome, whether a result or a failure
                    // dialog, is posted back with runOnUiThread because both touch views.
                    Thread(Runnable {
                        val bitmap = Utils.decodeSampledBitmapFromFile(File(filePath))
                        if (bitmap != null) {
                            val handleResult = Utils.scanQRImage(bitmap)
                            if (handleResult != null && handleResult.isNotEmpty()) {
                                Logger.debug(TAG, handleResult)
                                runOnUiThread { scanAll(handleResult) }
                            } else {
                                runOnUiThread { showDialogMessage(R.string.pw_scan_photo_no) }
                            }
                        } else {
                            runOnUiThread { showDialogMessage(R.string.pw_scan_photo_no) }
                        }
                    }).start()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_scan)

        setDividersVisible(false)
        val actionBar = supportActionBar
        actionBar?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this@ScanActivity,
                R.drawable.pw_actionbar_toolbar_bg_alpha
            )
        )
        actionBar?.setHomeAsUpIndicator(R.drawable.pw_base_ic_action_bar_back_white)
        setTitle(R.string.pw_title_main_index_scan)
        // Request code 1002 ties this check to onRequestPermissionsResult. If permission is not
        // already held, setUpView waits for that callback.
        if (Utils.checkPermission(
                this@ScanActivity,
                arrayOf(Manifest.permission.CAMERA),
                1002
            )
        ) {
            setUpView()
        }
        // The scan type is read after the view setup, but it is only used when a result arrives.
        scanType = intent.getIntExtra(EXTRA_SCAN_TYPE, 0)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.pw_menu_main_scan, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.pw_menu_main_scan_photos -> {
                // The picker settings are applied to a shared PickerConfig instance, turning off
                // crop, camera entries and preview before the grid opens.
                val pickerInstance = PickerConfig.getInstance()
                pickerInstance.setEnableCrop(false)
                pickerInstance.setShowCamera(false)
                pickerInstance.setEnableCameraCapture(false)
                pickerInstance.setEnablePreview(false)
                val accountInfo = PWAccountManager.getAccountInfoFromCache()
                // This is null when no account is cached, and the null is passed to the picker as
                // the extra value.
                val accountId = accountInfo?.id
                val intent = Intent()
                intent.setClass(this, ImageGridActivity::class.java)
                intent.putExtra("extra_imagepikcer_accountid", accountId)
                startActivityForResult(
                    intent, 2005
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Paired with startCamera in onResume, so the camera is held only while the screen is in
        // the foreground.
        pw_activity_scan_zsv.stopCamera()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each permission in the result is checked on its own. A denial shows a toast, and a grant
        // runs setUpView.
        if (requestCode == 1002) {
            for ((index, _) in permissions.withIndex()) {
                val grantResult = grantResults[index]
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    DialogUtil.showToastRes(R.string.pw_need_camera_permission_to_scan)
                } else {
                    setUpView()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The handler is attached again on every resume, before the camera starts, so results keep
        // reaching handleResult after the screen comes back.
        pw_activity_scan_zsv.setResultHandler(this)
        pw_activity_scan_zsv.startCamera()
    }

    companion object {

        /**
         * Intent extra key read in onCreate to choose how scanAll treats decoded text.
         */
        const val EXTRA_SCAN_TYPE = "scan_type"

        /**
         * These values must stay in step with the branches of the when in scanAll.
         */
        const val SCAN_TYPE_ALL = 0;

        const val SCAN_TYPE_JOIN_COMPANY = 1;

        const val SCAN_TYPE_JOIN_CONNECT_CSM = 2;

    }

}
