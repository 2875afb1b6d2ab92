/*
 * Sets up a pull-to-refresh view so that its header plays a frame-by-frame image animation. The
 * frames are loaded into an AnimationDrawable that shows each one for 200 ms. The header and the
 * view take their background from the parent ViewGroup, and pulling is allowed only from the start
 * edge. The drawable and the same list of frame ids are passed to a RefreshAnimationListener,
 * which picks frames while the user pulls and shows the animation while refreshing.
 */
package prof.wang.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.wangjiao.prof.wang.R

class PullToRefreshAnimationHelper {

    /**
     * isScale is not used here; it is only forwarded to the listener, where it turns on resizing
     * of the icon during a pull.
     */
    fun <T : View> setRefreshSetting(activity: Context, isScale: Boolean, refreshView: PullToRefreshBase<T>) {
        // The order of this list is the order in which frames are played and the order in which
        // they are picked by pull distance.
        val pullImgs = arrayListOf(
                R.drawable.pw_pull_to_refresh_anim_image_frame_0,
                R.drawable.pw_pull_to_refresh_anim_image_frame_1,
                R.drawable.pw_pull_to_refresh_anim_image_frame_2,
                R.drawable.pw_pull_to_refresh_anim_image_frame_3,
                R.drawable.pw_pull_to_refresh_anim_image_frame_4,
                R.drawable.pw_pull_to_refresh_anim_image_frame_5,
                R.drawable.pw_pull_to_refresh_anim_image_frame_6,
                R.drawable.pw_pull_to_refresh_anim_image_frame_7,
                R.drawable.pw_pull_to_refresh_anim_image_frame_8,
                R.drawable.pw_pull_to_refresh_anim_image_frame_9,
                R.drawable.pw_pull_to_refresh_anim_image_frame_10,
                R.drawable.pw_pull_to_refresh_anim_image_frame_12,
                R.drawable.pw_pull_to_refresh_anim_image_frame_13,
                R.drawable.pw_pull_to_refresh_anim_image_frame_14,
                R.drawable.pw_pull_to_refresh_anim_image_frame_15,
                R.drawable.pw_pull_to_refresh_anim_image_frame_16,
                R.drawable.pw_pull_to_refresh_anim_image_frame_17,
                R.drawable.pw_pull_to_refresh_anim_image_frame_18,
                R.drawable.pw_pull_to_refresh_anim_image_frame_19,
                R.drawable.pw_pull_to_refresh_anim_image_frame_20,
                R.drawable.pw_pull_to_refresh_anim_image_frame_21,
                R.drawable.pw_pull_to_refresh_anim_image_frame_22,
                R.drawable.pw_pull_to_refresh_anim_image_frame_23,
                R.drawable.pw_pull_to_refresh_anim_image_frame_24,
                R.drawable.pw_pull_to_refresh_anim_image_frame_25,
                R.drawable.pw_pull_to_refresh_anim_image_frame_26,
                R.drawable.pw_pull_to_refresh_anim_image_frame_27,
                R.drawable.pw_pull_to_refresh_anim_image_frame_28,
                R.drawable.pw_pull_to_refresh_anim_image_frame_29)
        val drawable = AnimationDrawable()
        pullImgs.forEach {
            // Every frame gets the same 200 ms duration.
            drawable.addFrame(activity.getResources().getDrawable(it), 200)
        }

        // bg stays null when the view has no parent or its parent is not a ViewGroup, and both
        // backgrounds below are then set to null.
        var bg: Drawable? = null
        if (refreshView.getParent() != null && refreshView.getParent() is ViewGroup) {
            bg = (refreshView.getParent() as ViewGroup).background
        }

        // The header and the refresh view both reuse the parent's background, so the revealed
        // header area matches the surrounding screen.
        refreshView.getHeaderLayout().getRefreshLayout().setBackgroundDrawable(bg)
        refreshView.setBackgroundDrawable(bg)
        // Only pulling down from the top triggers a refresh, so no footer loading layout is used.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        refreshView.setOnCustomPullRefreshListener(RefreshAnimationListener(refreshView, drawable, pullImgs, activity, isScale))
    }

}
