/*
 * Extension properties that let an Activity reach the team-invitation screen's views by id. Each
 * read calls findViewById again and nothing is cached, so callers that touch a view often may want
 * to keep the result.
 */
package kotlinx.android.synthetic.main.pw_activity_team_invitation

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.wangjiao.prof.wang.R
import prof.wang.core.components.TeamInfoItem

/**
 * The result is only valid once the activity has set a layout that contains this id.
 */
val Activity.pw_invitation_way_tif: TeamInfoItem get() = findViewById(R.id.pw_invitation_way_tif)
val Activity.pw_invitation_submit_btn: Button get() = findViewById(R.id.pw_invitation_submit_btn)
val Activity.pw_team_invitation_btn: Button get() = findViewById(R.id.pw_team_invitation_btn)
val Activity.pw_team_invitation_scan: ImageView get() = findViewById(R.id.pw_team_invitation_scan)
val Activity.pw_team_invitation_tv: TextView get() = findViewById(R.id.pw_team_invitation_tv)
