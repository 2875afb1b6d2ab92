/*
 * Builds a row of single-character EditText boxes for entering a verification code and moves focus
 * from box to box as characters are typed or deleted. Text watching, focus changes and the delete
 * key all run through the view itself. focus() gives focus to the first empty box, and once every
 * box is filled it calls getResult(), which joins the boxes into editContent and notifies
 * onCodeFinishListener. backFocus() clears the last filled box. Box count, size, colour and input
 * type come from XML attributes and are read before initView() creates the boxes.
 */
package prof.wang.core.components.verify

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import prof.wang.app.DrawableRes
import prof.wang.app.StyleableRes
import prof.wang.util.ViewUtils

/**
 * description：验证码输入界面
 *
 */
class VerifyCodeView(private val mContext: Context, attrs: AttributeSet) : LinearLayout(mContext, attrs), TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    //属性定义
    private var mEtNumber: Int = 0
    /**
     * Held in sp, because EditText.textSize takes sp.
     */
    private var mEtTextSize: Float = 0.toFloat()
    private var mEtTextColor: Int = 0
    private var mEtWidth: Int = 0
    private var mEtTextBg: Int = 0
    private var mEtInputType: VCInputType? = null
    private var mCursorDrawable: Int = 0

    /**
     * Time in milliseconds of the last delete that backFocus() carried out, used to throttle
     * repeated deletes.
     */
    private var endTime: Long = 0

    var onCodeFinishListener: OnCodeFinishListener? = null

    //输入类型枚举
    enum class VCInputType {
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD
    }

    /**
     * 获得输入的验证码
     */
    var editContent: String? = null

    /**
     * Attributes must be read before initView(), because initEditText() copies these fields into
     * each box.
     */
    init {
        mEtTextSize = 18f //默认18
        val a = mContext.obtainStyledAttributes(attrs, StyleableRes.VerifyCodeView)
        mEtNumber = a.getInteger(StyleableRes.VerifyCodeView_vcv_et_number, 6) //默认6个数字
        // The attribute's integer is used as an ordinal, so 0 to 3 map to NUMBER, NUMBERPASSWORD,
        // TEXT and TEXTPASSWORD in declaration order.
        mEtInputType = VCInputType.values()[a.getInt(StyleableRes.VerifyCodeView_vcv_et_inputType, VCInputType.NUMBER.ordinal)]

        mEtWidth = a.getDimensionPixelSize(StyleableRes.VerifyCodeView_vcv_et_width, 120) //默认120
        mEtTextColor = a.getColor(StyleableRes.VerifyCodeView_vcv_et_text_color, Color.BLACK) //默认黑色
        // The attribute is read in pixels (default 18 px) and converted to sp for the textSize
        // setter.
        mEtTextSize = ViewUtils.px2sp(context, a.getDimensionPixelSize(StyleableRes.VerifyCodeView_vcv_et_text_size, 18).toFloat()).toFloat()
        a.recycle()
        initView()
    }

    private fun initEditText(chileEditText: EditText, id: Int) {
        // Width is MATCH_PARENT with weight 1, so the boxes share the row's width equally, and
        // mEtWidth sets each box's height.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, mEtWidth)
        params.topMargin = 14 //顶部边距
        params.leftMargin = 14 //左边距
        params.rightMargin = 14
        params.gravity = Gravity.CENTER

        params.weight = 1f
        chileEditText.layoutParams = params
        chileEditText.gravity = Gravity.CENTER
        chileEditText.id = id

        chileEditText.isCursorVisible = true

        chileEditText.maxEms = 1
        chileEditText.setTextColor(mEtTextColor)

        chileEditText.textSize = mEtTextSize
        chileEditText.maxLines = 1

        // Each box accepts at most one character, so typing fills a box and afterTextChanged moves
        // focus to the next empty one.
        chileEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        //设置输入类型
        when (mEtInputType) {
            VCInputType.NUMBER -> chileEditText.inputType = InputType.TYPE_CLASS_NUMBER
            VCInputType.NUMBERPASSWORD -> chileEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            VCInputType.TEXT -> chileEditText.inputType = InputType.TYPE_CLASS_TEXT
            VCInputType.TEXTPASSWORD -> chileEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> chileEditText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        chileEditText.setPadding(0, 0, 0, 0)//设置内边距
        chileEditText.setOnKeyListener(this)

        chileEditText.setBackgroundResource(DrawableRes.core_verify_default_line)
        chileEditText.addTextChangedListener(this)
        chileEditText.onFocusChangeListener = this
        chileEditText.setOnKeyListener(this)


    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Fires after every change to any box. Clearing a box leaves it empty and does not call
     * focus(), so only an added character advances focus.
     */
    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            focus()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.isEnabled = enabled
        }
    }

    /**
     * Any box gaining focus, whether by a tap or by requestFocus(), sends focus back to the first
     * empty box.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focus()
        }
    }

    /**
     * 焦点处理
     */
    fun focus() {
        // Scans boxes in index order, hiding the cursor on each filled box and focusing the first
        // empty one. With 6 boxes and boxes 0 to 2 filled, box 3 takes focus and the method
        // returns.
        val childCount = childCount
        for (i in 0 until childCount) {
            val editText = getChildAt(i) as EditText
            if (editText.text.length < 1) {//第一个空的输入框获得焦点并光标显示
                editText.isCursorVisible = true
                editText.requestFocus()
                return
            } else {//不获得焦点光标不显示
                editText.isCursorVisible = false
            }
        }
        // Reached only when the loop found no empty box, so the last box is filled and the full
        // code is collected.
        val editText_last = getChildAt(mEtNumber - 1) as EditText
        if (editText_last.text.isNotEmpty()) {
            getResult()
        }
    }

    /**
     * 删除处理
     */
    private fun backFocus() {

        // Boxes are scanned from the last index down, and only the highest-index filled box is
        // cleared.
        val currentTime = System.currentTimeMillis()
        for (i in mEtNumber - 1 downTo 0) {
            val editText = getChildAt(i) as EditText
            if (editText.text.length >= 1) {
                //100毫秒内不重复删除
                if (currentTime - endTime > 100) {
                    // A delete within 100 ms of the previous one is ignored. With endTime 1000, a
                    // delete at 1050 does nothing and one at 1150 clears a box and sets endTime to
                    // 1150.
                    editContent = ""
                    editText.setText("")
                    editText.isCursorVisible = true
                    editText.requestFocus()
                    endTime = currentTime
                }
                return
            }
        }
    }

    /**
     * Every delete key event on any box goes to backFocus(), which clears the last filled box
     * regardless of which box has focus.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_DEL) {

            backFocus()
            //返回true代表被消耗了不再向下传递
            false
        } else {
            false
        }
    }


    /**
     * 初始化View
     */
    @SuppressLint("ResourceAsColor")
    private fun initView() {
        // Each box gets its index as its view id, and getChildAt(i) relies on child order matching
        // that index.
        for (i in 0 until mEtNumber) {
            val mChileEditText = EditText(mContext)
            initEditText(mChileEditText, i)
            addView(mChileEditText)
            if (i == 0) {

                mChileEditText.isFocusable = true

            }
        }
    }

    /**
     * 输入完毕，获得输入结果，接口回调
     */
    private fun getResult() {
        // Joins box texts in index order, so boxes "1" to "6" give "123456". The result is stored
        // in editContent and passed to the listener, if one is set.
        val sb = StringBuffer()
        for (i in 0 until mEtNumber) {
            val et = getChildAt(i) as EditText
            sb.append(et.text)
        }
        editContent = sb.toString()
        if (onCodeFinishListener != null) {
            onCodeFinishListener!!.onInputFinished(sb.toString())
        }
    }


    interface OnCodeFinishListener {
        fun onInputFinished(code: String)
    }

    /**
     * Walks from the last box to the first, so the final requestFocus lands on the lowest-index
     * filled box. Its focus change then runs focus(), which picks the first empty box.
     */
    fun clearCode() {
        editContent = ""
        run {
            var i = mEtNumber - 1
            while (i >= 0) {
                val editText = getChildAt(i) as EditText
                if (editText.text.isNotEmpty()) {
                    editText.setText("")
                    editText.isCursorVisible = true
                    editText.requestFocus()
                }
                i--
            }
        }
    }

    /**
     * 提供设置输入框变红功能（验证码错误时变红）
     *
     * @param value
     */
    fun setVerifyStatus(value: Boolean) {
        // true restores the default underline and false shows the error underline on every box.
        for (i in mEtNumber - 1 downTo 0) {
            val editText = getChildAt(i) as EditText
            editText.setBackgroundResource(if (value) DrawableRes.core_verify_default_line else DrawableRes.core_verify_error_line)
        }
    }

    fun getmCursorDrawable(): Int {
        return mCursorDrawable
    }

    fun setmCursorDrawable(mCursorDrawable: Int) {
        this.mCursorDrawable = mCursorDrawable
    }

    fun getmEtInputType(): VCInputType? {
        return mEtInputType
    }

    fun setmEtInputType(mEtInputType: VCInputType) {
        this.mEtInputType = mEtInputType
    }

    fun getmEtNumber(): Int {
        return mEtNumber
    }

    /**
     * Rebuilds all boxes with the new count. Values set through the other setters are only used by
     * boxes built after they are set.
     */
    fun setmEtNumber(mEtNumber: Int) {
        this.mEtNumber = mEtNumber
        removeAllViews()
        initView()
    }

    fun getmEtTextBg(): Int {
        return mEtTextBg
    }

    fun setmEtTextBg(mEtTextBg: Int) {
        this.mEtTextBg = mEtTextBg
    }

    fun getmEtTextColor(): Int {
        return mEtTextColor
    }

    fun setmEtTextColor(mEtTextColor: Int) {
        this.mEtTextColor = mEtTextColor
    }

    fun getmEtTextSize(): Float {
        return mEtTextSize
    }

    fun setmEtTextSize(mEtTextSize: Float) {
        this.mEtTextSize = mEtTextSize
    }

    fun getmEtWidth(): Int {
        return mEtWidth
    }

    fun setmEtWidth(mEtWidth: Int) {
        this.mEtWidth = mEtWidth
    }
}
