/*
 * Reacts to pull-to-refresh callbacks for the header icon. While the user pulls, it chooses one
 * still frame by pull distance and can grow the icon toward 40 dp. When refreshing starts or
 * finishes, it installs the shared AnimationDrawable as the header's loading drawable.
 */
package prof.wang.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.OnCustomPullRefreshListener
import prof.wang.util.ViewUtils

class RefreshAnimationListener<T : View>(
        private val refreshView: PullToRefreshBase<T>,
        private val drawable: AnimationDrawable,
        private val pullImgs: ArrayList<Int>,
        private val context: Context,
        private val isScale: Boolean) : OnCustomPullRefreshListener {
    override fun onRefreshing() {
        refreshView.getLoadingLayoutProxy(true, false).setLoadingDrawable(drawable);
    }

    override fun onScroll(i: Int) {
        val size = pullImgs.size
        val refreshIcon = refreshView.getHeaderLayout().getRefreshIcon()
        if (size > 0) {
            // Splits a 64 dp pull into equal integer steps, one per frame; if 64 dp is 128 px and
            // there are 29 frames, a step is 4 px and a 50 px pull shows frame 12.
            val PULL_STEP = ViewUtils.dp2px(context, 64.0f) / size
            val index = Math.abs(i) / PULL_STEP
            // Once the pull passes the last step, the icon keeps whatever frame it last showed.
            if (index < size) {
                refreshIcon?.setImageResource(pullImgs[index])
            }
        }
        // The icon grows in proportion to the pull distance: at half of 64 dp it is 20 dp square,
        // at the full 64 dp it is 40 dp, and beyond that its size is left unchanged.
        if (isScale) {
            // The cast requires the icon to sit inside a FrameLayout.
            val layoutParams = refreshIcon.getLayoutParams() as FrameLayout.LayoutParams
            val scale = Math.abs(i).toFloat() / ViewUtils.dp2px(context, 64.0f)
            if (scale <= 1.0f) {
                layoutParams.width = (ViewUtils.dp2px(context, 40.0f) * scale).toInt()
                layoutParams.height = (ViewUtils.dp2px(context, 40.0f) * scale).toInt()
                refreshIcon.setLayoutParams(layoutParams)
            }
        }
    }

    override fun onRefreshFinished() {
        refreshView.getLoadingLayoutProxy(true, false).setLoadingDrawable(drawable);
    }

}
