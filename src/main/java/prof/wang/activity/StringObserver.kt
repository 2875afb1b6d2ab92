/*
 * Shows each observed String as a toast through DialogUtil.showToast.
 */
package prof.wang.activity

import androidx.lifecycle.Observer

import prof.wang.utils.DialogUtil

object StringObserver : Observer<String> {
    override fun onChanged(tipText: String) {
        DialogUtil.showToast(tipText)
    }
}
