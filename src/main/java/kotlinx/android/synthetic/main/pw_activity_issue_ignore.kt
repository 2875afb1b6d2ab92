/*
 * Two typed view lookups for layout pw_activity_issue_ignore on any Activity; each one runs
 * findViewById on every read.
 */
package kotlinx.android.synthetic.main.pw_activity_issue_ignore

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import com.wangjiao.prof.wang.R

val Activity.pw_issue_ignore_fl: FrameLayout get() = findViewById(R.id.pw_issue_ignore_fl)
val Activity.pw_issue_ignore_btn: Button get() = findViewById(R.id.pw_issue_ignore_btn)
