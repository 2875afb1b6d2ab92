/*
 * Typed lookups on any Activity for layout pw_activity_notify_condition: four TeamInfoItem views
 * and two EditText fields, each found by id through findViewById on every read, with nothing
 * cached.
 */
package kotlinx.android.synthetic.main.pw_activity_notify_condition

import android.app.Activity
import android.widget.EditText
import com.wangjiao.prof.wang.R
import prof.wang.core.components.TeamInfoItem

val Activity.pw_notify_rule_service: TeamInfoItem get() = findViewById(R.id.pw_notify_rule_service)
val Activity.pw_notify_rule_type: TeamInfoItem get() = findViewById(R.id.pw_notify_rule_type)
val Activity.pw_notify_rule_level: TeamInfoItem get() = findViewById(R.id.pw_notify_rule_level)
val Activity.pw_notify_rule_from: TeamInfoItem get() = findViewById(R.id.pw_notify_rule_from)
val Activity.pw_notify_rule_key: EditText get() = findViewById(R.id.pw_notify_rule_key)
val Activity.pw_notify_rule_value: EditText get() = findViewById(R.id.pw_notify_rule_value)
