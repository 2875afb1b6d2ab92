/*
 * Hides the soft keyboard through the system InputMethodManager, using the given view's window
 * token, or the activity's decor view token when the view is null.
 */
package prof.wang.core.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtil {
    companion object {
        /**
         * 收起[view]所在窗口的软键盘
         */
        fun hideSoftInput(activity: Activity, view: View?) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow((view ?: activity.window.decorView).windowToken, 0)
        }
    }
}
