/*
 * Lets the user invite someone to a team by email, by phone number or by QR code, picked by the
 * "type" intent extra (1, 2 or 3). onCreate sets up the shared input field and buttons for the
 * chosen route. Email and phone wait for the submit button, which a text watcher enables. The QR
 * route requests its code at once. sendInvitation sends every request to inviteTeamMember and
 * reports the result; for QR it stores the bitmap in qrBitmap, which the save button later writes
 * to the gallery.
 */
package prof.wang.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.wangjiao.prof.wang.R
import kotlinx.android.synthetic.main.pw_activity_team_invitation.*
import org.json.JSONObject
import prof.wang.analytics.TeamEvent
import prof.wang.api.PWHttpEngine as CloudCareApiClient
import prof.wang.activity2.ToolbarActivity
import prof.wang.dialog.LoadDialog
import prof.wang.core.extra.isEmail
import prof.wang.core.extra.isValidPhoneNumber
import prof.wang.e.o.request.HttpEngine
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import prof.wang.data.ContentReturnData
import prof.wang.util.ViewUtils

class TeamInvitationActivity : ToolbarActivity(), View.OnClickListener {
    /**
     * Read once in onCreate and then checked by the text watcher and onClick to pick the
     * validation and request type; defaults to 1 (email) when the extra is absent.
     */
    private var invitationType = 1
    /**
     * Stays null until a QR request returns a JSONObject, so tapping save before then shows the
     * failure toast.
     */
    private var qrBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_team_invitation)
        pw_invitation_way_tif.setMaxLength(8)
        pw_invitation_way_tif.titleColor =
                ContextCompat.getColor(this, R.color.pw_team_create_title)
        invitationType = intent.getIntExtra("type", 1)
        pw_invitation_submit_btn.setOnClickListener(this)
        pw_team_invitation_btn.setOnClickListener(this)
        when (invitationType) {
            1 -> {
                setTitle(getString(R.string.pw_invitation_email_title))
                pw_invitation_way_tif.setTitle(getString(R.string.pw_inivation_way_email))
                pw_invitation_way_tif.content.hint = getString(R.string.pw_invation_way_email_hint)
                pw_invitation_way_tif.content.textType = 2
                pw_invitation_way_tif.visibility = View.VISIBLE
                pw_invitation_submit_btn.visibility = View.VISIBLE
                pw_team_invitation_scan.visibility = View.GONE
                pw_team_invitation_btn.visibility = View.GONE
                pw_team_invitation_tv.visibility = View.GONE
                //弹出键盘
                Utils.showSoftKeyBoard(this, pw_invitation_way_tif.content)
            }
            2 -> {
                setTitle(getString(R.string.pw_invitation_mobile_title))
                pw_invitation_way_tif.setTitle(getString(R.string.pw_invitation_way_phone))
                pw_invitation_way_tif.content.hint = getString(R.string.pw_invitation_way_phone_hint)
                pw_invitation_way_tif.content.textType = 1
                pw_invitation_way_tif.visibility = View.VISIBLE
                pw_invitation_submit_btn.visibility = View.VISIBLE
                pw_team_invitation_scan.visibility = View.GONE
                pw_team_invitation_btn.visibility = View.GONE
                pw_team_invitation_tv.visibility = View.GONE
                //弹出键盘
                Utils.showSoftKeyBoard(this, pw_invitation_way_tif.content)
            }
            3 -> {
                setTitle(getString(R.string.pw_invitation_code_title))
                pw_invitation_way_tif.visibility = View.GONE
                pw_invitation_submit_btn.visibility = View.GONE
                pw_team_invitation_scan.visibility = View.VISIBLE
                pw_team_invitation_btn.visibility = View.VISIBLE
                pw_team_invitation_tv.visibility = View.VISIBLE
                // The QR route has no input, so it sends type "qrcode" with an empty value
                // straight away and shows the code without any user action.
                sendInvitation("qrcode", "")

            }
        }

        pw_invitation_way_tif.content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (invitationType == 2) {
                    val phone = pw_invitation_way_tif.content.text.toString()
                    // In phone mode the trimmed text must be exactly 13 characters; 12 or 14 keeps
                    // submit disabled, whatever the content.
                    if (phone.trim().length != 13) {
                        pw_invitation_submit_btn.isEnabled = false
                        return
                    }
                }
                // In email mode any non-empty text enables submit; the address format is only
                // checked on click.
                pw_invitation_submit_btn.isEnabled = !(s == null || s.isEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        val id = v?.id
        when (id) {
            pw_invitation_submit_btn.id -> {
                // The trimmed text is only used by the email branch; the phone branch reads
                // phoneText from the field instead.
                val value: String = pw_invitation_way_tif.content.text.toString().trim()
                when (invitationType) {
                    1 -> {
                        // An invalid address shows a toast and returns before the analytics event
                        // or the request.
                        if (!value.isEmail()) {
                            DialogUtil.showToast(getString(R.string.pw_err_email_type))
                            return
                        }
                        // The event is tracked before the request is sent, so it counts attempts
                        // even when the server later rejects them.
                        val event = TeamEvent()
                        event.emailInvite()
                        event.trackEvent()
                        sendInvitation("email", value)
                    }
                    2 -> {
                        val phone = pw_invitation_way_tif.content.phoneText
                        if (!phone.isValidPhoneNumber()) {
                            DialogUtil.showToast(getString(R.string.pw_mobile_err))
                            return
                        }
                        val event = TeamEvent()
                        event.mobileInvite()
                        event.trackEvent()
                        sendInvitation("mobile", phone)
                    }
                }
            }
            pw_team_invitation_btn.id -> {
                val event = TeamEvent()
                event.qrInvite()
                event.trackEvent()
                // The save runs only when a bitmap exists; a null bitmap and a false result from
                // the save both fall to the failure toast. The QR event above is tracked on every
                // tap.
                if (qrBitmap?.let { Utils.saveImageToGallery(this, it) } == true) {
                    DialogUtil.showSuccessTip(getString(R.string.pw_image_save_success))
                } else {
                    DialogUtil.showToast(getString(R.string.pw_save_image_fail))
                }
            }
        }
    }

    private fun sendInvitation(type: String, value: String) {
        // The loading dialog is shown before the request and is replaced or dismissed in the
        // callback.
        val dialog = LoadDialog(this)
        dialog.showLoadDialog()
        // The returned request handle is registered with putRequest under the key
        // "request_invitate"; the response is parsed as ContentReturnData.
        putRequest("request_invitate", CloudCareApiClient.INSTANCE.inviteTeamMember(type, value).executeAsync(object :
                HttpEngine.DataListener<ContentReturnData> {
            override fun onData(what: Int, data: ContentReturnData) {
                data.run {
                    if (code == 200) {
                        if (type == "qrcode") {
                            // For QR the dialog is dismissed first; if the content is not a
                            // JSONObject nothing is drawn and qrBitmap keeps its earlier value.
                            dialog.dismissDialog()
                            val json = contentJsob
                            if (json is JSONObject) {
                                val rv = json.optString("rv")
                                // The "rv" string is encoded into a square 145dp image, converted
                                // to pixels so it keeps its size across screen densities.
                                qrBitmap = Utils.createQRCode(rv, ViewUtils.dp2px(this@TeamInvitationActivity, 145f), ViewUtils.dp2px(this@TeamInvitationActivity, 145f))
                                pw_team_invitation_scan.setImageBitmap(qrBitmap)
                            }
                        } else {
                            // For email and mobile, success means the content is exactly true; the
                            // success dialog closes the screen, while the fail dialog leaves it
                            // open so the user can retry.
                            if (contentJsob == true) {
                                val msg = getString(R.string.pw_invitation_send_success)
                                dialog.showSuccessDialog(msg) {
                                    finish()
                                }
                            } else {
                                val msg = getString(R.string.pw_invitation_send_fail)
                                dialog.showFailDialog(msg) {

                                }
                            }
                        }
                    } else {
                        // This one server error code is shown with the local email-format message;
                        // any other error shows the server's errorMsg as it is.
                        val msg = if (errorCode == "home.auth.unsupportedEmailType")
                            getString(R.string.pw_err_email_type)
                        else errorMsg
                        dialog.showToastDialog(msg) {

                        }
                    }
                }
            }
        }, ContentReturnData::class, -1))
    }

    companion object
}
