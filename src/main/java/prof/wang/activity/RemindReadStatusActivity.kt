/*
 * Shows who received an @ message on two tabbed pages, unread and read, which IssueAtPagerAdapter
 * builds from the at-status JSON and the list of mentioned providers passed in the intent.
 */
package prof.wang.activity

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.lanvalor.shareLib.view.CustomViewPager
import com.wangjiao.prof.wang.R
import org.json.JSONObject
import prof.wang.activity2.ToolbarActivity
import prof.wang.adapter.IssueAtPagerAdapter
import prof.wang.data.IssueLogItemData

/**
 * 一条 @ 消息的接收人：未读与已读两页。extras：read_status_json_string（atStatus 的 JSON），
 * expert_array（@ 的服务商，算作已读）
 */
class RemindReadStatusActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_remind_read_status)
        setTitle(R.string.pw_issue_chat_read_status_title)

        val json = intent.getStringExtra("read_status_json_string")
        // A missing or unparsable JSON string gives an AtStatus built from null instead of
        // throwing.
        val atStatus = IssueLogItemData.AtStatus(json?.let { runCatching { JSONObject(it) }.getOrNull() })
        // A missing expert list is treated as an empty one.
        val experts = intent.getStringArrayListExtra("expert_array") ?: ArrayList()

        val pager = findViewById<CustomViewPager>(R.id.pw_issue_chat_remind_cvp)
        pager.adapter = IssueAtPagerAdapter(supportFragmentManager, this, atStatus, experts)
        findViewById<TabLayout>(R.id.pw_issue_chat_remind_tl).setupWithViewPager(pager)
    }
}
