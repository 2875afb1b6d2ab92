/*
 * Lets the user set the note shown for one team member, received as the serializable "member"
 * extra. The text box starts with the current note, limited to 20 characters, with the cursor at
 * the end. Saving unchanged text just closes the screen. Otherwise `modifyTeamAccount` is sent. On
 * success the screen posts `TeamMemberUpdatedEvent`, hides the keyboard, shows a toast, and one
 * second later returns `RESULT_OK` with the new note.
 */
package prof.wang.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import prof.wang.ResourceIds
import prof.wang.api.PWHttpEngine as ApiClient
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.base.data.SimpleReturnData
import prof.wang.core.components.SettingEditText
import prof.wang.core.extra.maxCharSequenceFilter
import prof.wang.e.o.request.HttpEngine
import prof.wang.e.o.request.StateCallback
import prof.wang.utils.DialogUtil.DialogHelper
import prof.wang.utils.Utils
import prof.wang.data.TeamMemberData
import prof.wang.holders.BlankHolderB as TeamMemberUpdatedEvent

class RemarkActivity :ToolbarActivity() {

    var member : TeamMemberData?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_remark)
        // The extra must be present and be a `TeamMemberData`, or the non-null cast throws.
        member = intent.getSerializableExtra("member") as TeamMemberData
        val title = getString(R.string.pw_setting_remark)
        setTitle(title)
        maxCharSequenceFilter(findViewById<SettingEditText>(ResourceIds.pw_remark_set).contentTextTiet, 20)
        findViewById<SettingEditText>(ResourceIds.pw_remark_set).setContentText(member?.inTeamNote ?: "")
        try{
            // A failure while placing the cursor is caught and ignored, so setup still finishes.
            findViewById<SettingEditText>(ResourceIds.pw_remark_set).contentTextTiet.setSelection(member?.inTeamNote?.length ?: 0)
        }catch (e : Exception) {}
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.pw_menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.pw_menu_save -> {
                val noteStr : String = findViewById<SettingEditText>(ResourceIds.pw_remark_set).contentText.toString()
                // Comparing with the stored note avoids a request when nothing changed. The method
                // then returns false after `finish`.
                if (noteStr == member?.inTeamNote) {
                    finish()
                    return false
                }
                // A member without an id is sent as "".
                addNote(member?.id ?: "", noteStr)
            }

        }
        return super.onOptionsItemSelected(item)
    }

    private fun addNote(id : String, note : String) {
        // Declared before the dialog so the back-press lambda can reach it. It is assigned only
        // once `executeAsync` returns, so it is null until then.
        var stateCallback : StateCallback? = null
        val dialog = DialogHelper.createDialogCancelByBack(this) {
            stateCallback?.onStart()
        }
        stateCallback = ApiClient.INSTANCE.modifyTeamAccount(id, note).executeAsync(object : HttpEngine.DataListener<SimpleReturnData> {
            override fun onData(requestCode: Int, data: SimpleReturnData) {
                dialog.dismissDialog()
                if (data.code == 200) {
                    EventBus.getDefault().post(TeamMemberUpdatedEvent())
                    Utils.hideSoftKeyBoard(this@RemarkActivity, findViewById<SettingEditText>(ResourceIds.pw_remark_set))
                    val addSuccessStr = getString(R.string.pw_remark_add_success)
                    DialogHelper.showToast(addSuccessStr)
                    // Setting the result and finishing run 1000 ms later on the edit view, so the
                    // toast appears before the screen closes. The caller reads the new note from
                    // the "name" extra.
                    findViewById<SettingEditText>(ResourceIds.pw_remark_set).postDelayed({
                        val intent = Intent()
                        intent.putExtra("name", note)
                        setResult(Activity.RESULT_OK,intent)
                        finish()
                    }, 1000)
                } else {
                    DialogHelper.showToast(data.errorMsg)
                }
            }
        }, SimpleReturnData::class, -1)
    }


}
