/*
 * Screen that shows ignored message items through a list binder and lets the user switch into a
 * recover mode. The options menu switches between two layouts based on menuBtnStatue. Picking
 * recover puts the binder in recover mode and slides the bottom button in. Picking cancel takes it
 * out of recover mode and slides the button out. The button starts disabled, is disabled again on
 * each mode switch, and is enabled by onDataSelectChange only while the selection map is
 * non-empty.
 */
package prof.wang.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import com.wangjiao.prof.wang.R
import kotlinx.android.synthetic.main.pw_activity_issue_ignore.*
import prof.wang.activity2.ToolbarActivity
import prof.wang.data.MessageItemData
import prof.wang.views.BaseRefreshRecycleViewListBinder
import prof.wang.views.BottomRefreshHelper
import prof.wang.views.IssueIgnoreBinder

/**
 *消息-忽略
 */
class IssueIgnoreActivity : ToolbarActivity() {

    /**
     * Declared with the base type; the menu handlers cast it back to IssueIgnoreBinder, which
     * holds because onCreate always assigns that class.
     */
    lateinit var issueIgnoreBinder: BaseRefreshRecycleViewListBinder<MessageItemData>

    /**
     * 标记菜单选择按钮状态
     */
    private var menuBtnStatue = 1
    /**
     * btn显示逐渐显示动画
     */
    private var showAction: TranslateAnimation? = null
    /**
     * btn显示逐渐隐藏动画
     */
    private var hiddenAction: TranslateAnimation? = null

    private var contentView: FrameLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_issue_ignore)
        contentView = pw_issue_ignore_fl
        setTitle(getString(R.string.pw_issue_ignore_title))

        issueIgnoreBinder = IssueIgnoreBinder(this)
        issueIgnoreBinder.initView(contentView!!)

        // When the binder's bottom helper reports completion, the list data is replaced with an
        // empty list.
        issueIgnoreBinder.setItemClickListener(object : BottomRefreshHelper.EventListener {
            override fun onComplete() {
                issueIgnoreBinder.setMDatas(ArrayList())
            }
        })
        issueIgnoreBinder.setOnRefreshAction({ Unit })

        val hiddenBtn = pw_issue_ignore_btn
        initAnimations(hiddenBtn)
        pw_issue_ignore_btn.isEnabled = false
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Read each time invalidateOptionsMenu rebuilds the menu: 1 shows the recover menu, and
        // any other value shows the cancel menu.
        val menuId = if (menuBtnStatue == 1) R.menu.pw_menu_issue_ignore_recover else R.menu.pw_menu_issue_ignore_cancel
        menuInflater.inflate(menuId, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.pw_menu_issue_ignore_recover -> {
                // Set before invalidateOptionsMenu so the rebuilt menu shows the cancel item.
                menuBtnStatue = 2
                invalidateOptionsMenu()
                (issueIgnoreBinder as IssueIgnoreBinder).setRecover(true)
                pw_issue_ignore_btn.isEnabled = false
                val showBtn = pw_issue_ignore_btn
                showBtn.visibility = View.VISIBLE
                showBtn.startAnimation(showAction)
            }
            R.id.pw_menu_issue_ignore_cancel -> {
                menuBtnStatue = 1
                invalidateOptionsMenu()
                (issueIgnoreBinder as IssueIgnoreBinder).setRecover(false)
                pw_issue_ignore_btn.isEnabled = false
                val hiddenBtn = pw_issue_ignore_btn
                // The button stays VISIBLE while it slides, and HideAnimationListener sets it to
                // GONE only when the animation ends.
                hiddenBtn.startAnimation(hiddenAction)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    //动画效果
    private fun initAnimations(originView: View) {
        // Moves the view up from one own height below to its resting place in 100 ms; it is made
        // VISIBLE before the animation starts.
        showAction = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f)
        showAction?.duration = 100
        showAction?.setAnimationListener(ShowAnimationListener(originView))

        // Reverse of showAction: slides the view from its resting place down by its own height in
        // 100 ms.
        hiddenAction = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f)
        hiddenAction?.duration = 100
        hiddenAction?.setAnimationListener(HideAnimationListener(originView))
    }

    class ShowAnimationListener(val view: View) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) { }
        override fun onAnimationStart(animation: Animation?) { }
        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Runs after the slide-out, so the button leaves the layout only once it has moved off its own
     * position.
     */
    class HideAnimationListener(val view: View) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) { }
        override fun onAnimationStart(animation: Animation?) { }
        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.GONE
        }
    }

    //响应列表中选择事件
    fun onDataSelectChange(hashMap: HashMap<Int, String>) {
        // Only whether the map is empty matters here; its keys and values are not read.
        pw_issue_ignore_btn.isEnabled = hashMap.isNotEmpty()
    }

    companion object
}
