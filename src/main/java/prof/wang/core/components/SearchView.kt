/*
 * A search bar that cross-fades between a tap-to-search strip and an editable field. Tapping the
 * strip fades the editor in, focuses it, opens the keyboard and reports the current text with
 * expand true. Cancel fades back, empties the field, hides the keyboard and reports with expand
 * false. Each edit toggles the clear button and also reports with expand true, so callers follow
 * the query through searchTextListener alone.
 */
package prof.wang.core.components

import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import prof.wang.common.R
import prof.wang.utils.Utils

class SearchView : RelativeLayout {

    /**
     * The strip shown while collapsed; it is the only view that starts expansion.
     */
    private var searchClickBgLL: LinearLayout
    /**
     * Container of the field and the clear button, faded against the strip.
     */
    private var searchEditBgLL: RelativeLayout
    private var searchEt: EditText
    private var cancelTv: TextView
    private var clearBtn: ImageButton

    /**
     * Expand is true for edits and expansion, and false only from cancel.
     */
    var searchTextListener: ((text: String, expand: Boolean) -> Unit)? = null
    var searchClickListener: ((View) -> Unit)? = null
    var cancelListener: ((View) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The view is inflated with no parent, so its root layout attributes are dropped and
        // addView applies default parameters.
        val view = LayoutInflater.from(context).inflate(R.layout.core_view_search, null)
        searchEt = view.findViewById<EditText>(R.id.pw_manager_et)
        cancelTv = view.findViewById<TextView>(R.id.pw_select_manager_search_tv)
        searchClickBgLL = view.findViewById<LinearLayout>(R.id.pw_include_search_click_bar_search_ll)
        searchEditBgLL = view.findViewById<RelativeLayout>(R.id.pw_search_click_bar_search_ll)
        clearBtn = view.findViewById<ImageButton>(R.id.pw_select_manager_close_btn)

        addView(view)

        searchEt.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button is only shown while there is text to clear
                if (s == null || s.isEmpty()) {
                    clearBtn.visibility = GONE
                } else {
                    clearBtn.visibility = VISIBLE
                }
                s?.let {
                    searchTextListener?.invoke(s.toString(), true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        searchClickBgLL.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                searchClickListener?.invoke(v!!)
                showSearchView()
                searchEt.requestFocus()
                Utils.showSoftKeyBoard(context, searchEt)
                // Reports the current text right away on expansion, even if no edit follows.
                searchTextListener?.invoke(searchEt.text.toString(), true)
            }
        })

        clearBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // This goes through afterTextChanged, which hides the button and reports an empty
                // string with expand true.
                searchEt.setText("")
            }
        })

        cancelTv.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                cancelListener?.invoke(v!!)
                hiddenSearchView()
                // Clearing fires afterTextChanged, reporting "" with expand true before the call
                // below reports "" with false, so the last report after cancel has expand false.
                searchEt.setText("")
                searchEt.clearFocus()
                Utils.hideSoftKeyBoard(context, searchEt)
                searchTextListener?.invoke(searchEt.text.toString(), false)
            }
        })
    }

    private fun hiddenSearchView() {
        // The value runs from 1 to 0 over 500 ms, with the strip's alpha at 1 minus the value: at
        // 0.25 the strip is 0.75 and the editor 0.25. The editor becomes GONE once the value
        // reaches 0.
        var animator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 500
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animatedValue = animation.animatedValue as Float
                searchClickBgLL.alpha = 1 - animatedValue
                searchEditBgLL.alpha = animatedValue
                if (animatedValue == 0f) {
                    searchEditBgLL.visibility = View.GONE
                }
                if (animatedValue == 1f) {
                    searchClickBgLL.visibility = View.VISIBLE
                }
            }
        })
        animator.start()
    }

    private fun showSearchView() {
        // Same range with the roles swapped: the strip fades out and becomes GONE at 0. The editor
        // is made visible when the value equals the start value of 1.
        var animator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 500
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animatedValue = animation.animatedValue as Float
                searchClickBgLL.alpha = animatedValue
                searchEditBgLL.alpha = 1 - animatedValue
                if (animatedValue == 0f) {
                    searchClickBgLL.visibility = View.GONE
                }
                if (animatedValue == 1f) {
                    searchEditBgLL.visibility = View.VISIBLE
                }
            }
        })
        animator.start()
    }
}
