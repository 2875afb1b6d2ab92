package prof.wang.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.wangjiao.prof.wang.R

/**
 * 统计页的一栏（诊断、巡检或告警）：标题与三个等级（严重、警告、提示）的问题数。
 * 点标题一行看这一栏的全部问题，点某个等级只看该等级的（等级 1 严重、2 警告、3 提示）。
 */
class IssueTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleView: TextView
    private val seriousView: TextView
    private val alertView: TextView
    private val promptView: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.pw_custom_issue_type_view, this, true)
        titleView = findViewById(R.id.column_name_tv)
        seriousView = findViewById(R.id.pw_issue_type_serious_num_tv)
        alertView = findViewById(R.id.pw_issue_type_alert_num_tv)
        promptView = findViewById(R.id.pw_issue_type_prompt_num_tv)
    }

    fun setColumnTitle(title: String) {
        titleView.text = title
    }

    /** 严重 */
    fun setSeriousNum(num: Int) {
        seriousView.text = num.toString()
    }

    /** 警告 */
    fun setAlertNum(num: Int) {
        alertView.text = num.toString()
    }

    /** 提示 */
    fun setPromptNum(num: Int) {
        promptView.text = num.toString()
    }

    /** 点标题一行：不限等级 */
    fun setOnResetClickListener(listener: (View) -> Unit) {
        findViewById<View>(R.id.column).setOnClickListener { listener(it) }
    }

    /** 点"严重" */
    fun setOnLevel1ClickListener(listener: (View) -> Unit) {
        findViewById<View>(R.id.pw_issue_type_serious_ll).setOnClickListener { listener(it) }
    }

    /** 点"警告" */
    fun setOnLevel2ClickListener(listener: (View) -> Unit) {
        findViewById<View>(R.id.pw_issue_type_alert_ll).setOnClickListener { listener(it) }
    }

    /** 点"提示" */
    fun setOnLevel3ClickListener(listener: (View) -> Unit) {
        findViewById<View>(R.id.pw_issue_type_prompt_ll).setOnClickListener { listener(it) }
    }
}
