/*
 * Forwards each observed Int to DialogUtil.showDefaultTip as a tip text id.
 */
package prof.wang.activity

import androidx.lifecycle.Observer

import prof.wang.utils.DialogUtil

object IntObserver : Observer<Int> {
    override fun onChanged(tipTextId: Int) {
        DialogUtil.showDefaultTip(tipTextId)
    }
}
