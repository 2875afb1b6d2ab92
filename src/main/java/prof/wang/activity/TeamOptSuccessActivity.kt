/*
 * Confirms a finished team operation and then returns to the team page of MainActivity. onCreate
 * picks the message from the title extra, then refetches team info and shuts down MemberManager in
 * a background task. The one-second countdown starts only after that task's callback. The
 * countdown, the button and Back all go through backToTeam, which acts only once; the invite
 * shortcut for a new team stops the countdown and opens TeamInvitationActivity instead.
 */
package prof.wang.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.wangjiao.prof.wang.R
import org.greenrobot.eventbus.EventBus
import prof.wang.account.PWAccountManager
import prof.wang.activity2.ToolbarActivity
import prof.wang.eventbus.ChangeTeamRefreshDataEvent
import prof.wang.issue2.MemberManager
import prof.wang.util.AsyncLambdaTask

/**
 * 团队操作成功：移交管理员（title = type_transfer）、解散团队（type_cancel）或创建团队（type_create）之后。
 * 先重新拉取账号的团队信息，几秒后（或点"我知道了"）回到首页的团队页。
 */
class TeamOptSuccessActivity : ToolbarActivity() {

    private val handler = Handler(Looper.getMainLooper())
    private var countdown = COUNTDOWN
    /**
     * Set by backToTeam so the countdown, the button and Back cannot start MainActivity twice.
     */
    private var left = false

    private val tick = object : Runnable {
        override fun run() {
            // Example: from 3 the label reads 3, then 2 and 1 a second apart, and the third tick
            // reaches 0 and leaves, about three seconds after the fetch finished.
            countdown--
            if (countdown <= 0) {
                backToTeam()
            } else {
                showCountdown()
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_team_opt_success)
        setTitle("")
        val type = intent.getStringExtra("title")
        // An unknown or missing title falls through to the create message.
        findViewById<TextView>(R.id.pw_team_opt_success_tip_tv).setText(when (type) {
            TYPE_TRANSFER -> R.string.pw_team_opt_success_transfer
            TYPE_CANCEL -> R.string.pw_team_opt_success_cancel
            else -> R.string.pw_team_opt_success_create
        })
        findViewById<View>(R.id.pw_team_opt_success_know_btn).setOnClickListener { backToTeam() }
        findViewById<View>(R.id.pw_create_team_success_jump).apply {
            // 新团队建好后可以直接去邀请成员
            visibility = if (type == TYPE_CREATE) View.VISIBLE else View.GONE
            setOnClickListener {
                // Stops the countdown so it cannot open MainActivity once the invite screen is up.
                handler.removeCallbacks(tick)
                startActivity(Intent(this@TeamOptSuccessActivity, TeamInvitationActivity::class.java).putExtra("type", 1))
                finish()
            }
        }
        showCountdown()
        // 管理员或所在团队已变，各页面按新的团队信息刷新
        AsyncLambdaTask<Boolean>({
            val fetched = PWAccountManager.fetchTeamInfo()
            MemberManager.INSTANCE.shutDown()
            fetched
        }, {
            EventBus.getDefault().post(ChangeTeamRefreshDataEvent())
            // Skipped if the user has already left, so no tick is queued on a finishing activity.
            if (!isFinishing) handler.postDelayed(tick, 1000)
        }, false).execute2()
    }

    private fun showCountdown() {
        findViewById<TextView>(R.id.pw_team_opt_success_time_tv).text = getString(R.string.pw_team_opt_success_countdown, countdown)
    }

    private fun backToTeam() {
        if (left) return
        left = true
        handler.removeCallbacks(tick)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("type", "loop_page")
        intent.putExtra("page_index", TEAM_PAGE)
        intent.putExtra("refresh", true)
        // Clear-top with single-top brings an existing MainActivity forward and drops the screens
        // above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // Back also goes to the team page instead of returning to the screen that opened this one.
        backToTeam()
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }

    companion object {
        const val TYPE_TRANSFER = "type_transfer"
        const val TYPE_CANCEL = "type_cancel"
        const val TYPE_CREATE = "type_create"
        private const val COUNTDOWN = 3
        /** 首页的团队页 */
        private const val TEAM_PAGE = 3
    }
}
