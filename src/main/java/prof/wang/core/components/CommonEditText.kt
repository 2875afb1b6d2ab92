/*
 * Extends the Material text field with input rules chosen by textType. Phone text is formatted as
 * 3-4-4 digit groups while typing. Email, password and multi-line modes reset the input filters. A
 * weighted character limit reports a running length to OnCurrentLengthListener. Input filters run
 * first on each edit. The onTextChanged override then reformats phone text, re-entering itself
 * through setText until the text stops changing. With ellipsisEnd on, the full text is kept in
 * tag, and a shortened copy ending in "..." is shown while the field is unfocused.
 */
package prof.wang.core.components

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import com.emoji.util.EmojiDetector
import com.google.android.material.textfield.TextInputEditText
import prof.wang.app.StringRes
import prof.wang.utils.DialogUtil
import prof.wang.core.extra.phoneNumberRule
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.ceil

/**
 * Implements TextWatcher, but the onTextChanged override is the one TextView itself calls on every
 * text change; beforeTextChanged and afterTextChanged do nothing.
 */
open class CommonEditText : TextInputEditText,TextWatcher {

    /**
     * Each assignment appends another weighted-length filter, and filters from earlier assignments
     * stay in the array. The initial 256 installs none, because the setter does not run for the
     * initializer.
     */
    var maxCharSequence : Int = 256
        set(value) {
            field = value
            maxCharSequenceFilter(field)
        }

    /**
     * The default true installs nothing either. Only assigning true adds an EmojiFilter, and
     * assigning false removes every EmojiFilter present.
     */
    var filterEmoji : Boolean = true
        set(value) {
            field = value
            if(field) emojiFilter() else filters = filters.filterNot { it is EmojiFilter }.toTypedArray()
        }

    //1:手机号 2、3:邮箱 4:密码 5:多行文本
    var textType : Int = 0
        set(value) {
            field = value
            // Reassigning runs initView again; for type 1 this appends the phone filters once
            // more.
            initView()
        }

    /**
     * When true, onTextChanged mirrors the text into tag, and focus changes swap between the full
     * text and the ellipsized text.
     */
    var ellipsisEnd : Boolean = false

    var onCurrentLengthListener : OnCurrentLengthListener? = null

    var canCopy : Boolean = true

    var canSelect : Boolean = true

    var canUndo : Boolean = true

    var canCut : Boolean = true

    var canPaste : Boolean = true

    /**
     * Cleared only by password type 4, after which onTextContextMenuItem refuses every action
     * regardless of the can* flags.
     */
    private var enablePaste : Boolean = true

    /**
     * Text with whitespace removed, e.g. "123 4567 8901" gives "12345678901"; throws if text is
     * null.
     */
    val phoneText : String
        get() = replaceBlank(text!!.toString())

    companion object {

         // Separator positions of the 3-4-4 layout, and the builder lengths at which a separator
         // must sit before the last appended character; read only by ruleMobile.
         private var firstSpaceIndex : Int = 3

         private var secondSpaceIndex : Int = 8

         private var firstSpaceLength : Int = 4

         private var secondSpaceLength : Int = 9

    }

    //输入长度回调
    interface OnCurrentLengthListener {
        fun onLengthChanged(length : Int)
    }

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    // ASCII字符计1，其他字符计2；长度回调按半角0.5、全角1累计
    private fun maxCharSequenceFilter(maxChar: Int){
        filters = filters.plus(object : InputFilter{
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                // count weighs ASCII (code up to 128) as 1 and other characters as 2 against
                // maxChar, while length adds 0.5 and 1. E.g. dest "ab中" gives count 4 and length
                // 2.0.
                var length = 0.0
                var count = 0
                var dindex = 0
                // The existing text is scanned first; if it alone exceeds maxChar, the whole
                // insertion is refused and the current length is still reported.
                while (count <= maxChar && dindex < dest!!.length){
                    val c = dest[dindex++]
                    if (c.toInt() <= 128){
                        if (++count <= maxChar){
                            length += 0.5
                        }
                    }else{
                        count += 2
                        if (count <= maxChar){
                            length += 1
                        }
                    }
                }
                if (count > maxChar){
                    DialogUtil.showToast(context.getString(StringRes.core_content_byound_max),Gravity.CENTER)
                    onCurrentLengthListener?.onLengthChanged(ceil(length).toInt())
                    return ""
                }
                var sindex = 0
                // The incoming source is then counted on top, stopping at the first character that
                // crosses the limit.
                while (count <= maxChar && sindex < source!!.length){
                    val c = source[sindex++]
                    if (c.toInt() <= 128){
                        if (++count <= maxChar){
                            length += 0.5
                        }
                    }else{
                        count += 2
                        if (count <= maxChar){
                            length += 1
                        }
                    }
                }
                if (count > maxChar){
                    DialogUtil.showToast(context.getString(StringRes.core_content_byound_max),Gravity.CENTER)
                    // sindex already moved past the character that crossed the limit, so stepping
                    // back drops it and keeps only the prefix that fits.
                    sindex--
                }
                // The loop above counted all of dest, so the removed or replaced span
                // dest[dstart, dend) is subtracted to report the length after the edit.
                if (dend > dstart){
                    val dcs = dest?.subSequence(dstart,dend) ?: ""
                    for (element in dcs){
                        if (element.toInt() <= 128){
                            length -= 0.5
                        } else {
                            length -= 1
                        }
                    }
                }
                onCurrentLengthListener?.onLengthChanged(ceil(length).toInt())
                // Returns the fitting prefix of source, which is all of source when nothing
                // overflowed.
                return source?.subSequence(0,sindex)
            }
        })
    }


    /**
     * Rebuilds s without typed spaces except at positions 3 and 8, inserting a space before the
     * character that lands there; e.g. "12345678901" becomes "123 4567 8901". setText runs only
     * when the result differs, so the nested onTextChanged it triggers sees formatted text and
     * stops.
     */
    private fun ruleMobile(s: CharSequence,start: Int,before: Int) {
        val sb = StringBuilder()
        for (index in s.indices){
            // At separator positions the character is kept even when it is a space, so an already
            // formatted string rebuilds unchanged.
            if (index == firstSpaceIndex || index == secondSpaceIndex){
                sb.append(s[index])
                if (sb.length == firstSpaceLength || sb.length == secondSpaceLength){
                    if (sb.last() != ' '){
                        sb.insert(sb.length - 1,' ')
                    }
                }
            }else if (s[index] != ' '){
                sb.append(s[index])
                if (sb.length == firstSpaceLength || sb.length == secondSpaceLength){
                    if (sb.last() != ' '){
                        sb.insert(sb.length - 1,' ')
                    }
                }
            }
        }
        if (sb.toString() != s.toString()) {
            val index = start + 1
            // Counts the digits left of the cursor in the unformatted text, so the cursor can be
            // put after the same digit in sb.
            val digits = s.subSequence(0, selectionEnd.coerceIn(0, s.length)).count { it != ' ' }
            // index is one past the edit start. An insertion leaves the cursor after the inserted
            // digits. When the edit lands on a separator a deletion steps back over it; otherwise a
            // one-character deletion steps back one.
            if (sb[start] == ' ') {
                if (before == 0) {
                    setText(sb.toString())
                    setSelection(formattedPosition(sb, digits))
                } else {
                    setText(sb.toString())
                    setSelection(index - 1)
                }
            } else {
                if (before == 1) {
                    setText(sb.toString())
                    setSelection(index - 1)
                } else {
                    setText(sb.toString())
                    setSelection(formattedPosition(sb, digits))
                }
            }
        }
    }

    /**
     * Returns the index in formatted just after the given number of non-space characters. In "123
     * 4567 8901", 4 gives 5, 3 gives 3 (before the separator) and 0 gives 0.
     */
    private fun formattedPosition(formatted: CharSequence, digits: Int): Int {
        var seen = 0
        for (i in formatted.indices) {
            if (seen == digits) return i
            if (formatted[i] != ' ') seen++
        }
        return formatted.length
    }

    /**
     * Pixel width of text in the current paint; null or empty measures as 0.
     */
    private fun getTextValueWidth(text: String?) : Float{
        return if (text != null && text != ""){
            paint.measureText(text)
        } else {
            0F
        }
    }
    /**
     * Drops the whole inserted chunk if EmojiDetector finds any emoji in it; returning null keeps
     * the source unchanged.
     */
    private class EmojiFilter : InputFilter{
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            if (source != null && source.toString().isNotEmpty() && EmojiDetector.containsEmoji(source.toString())) {
                return ""
            }
            return null
        }
    }

    private fun emojiFilter(){
        filters = filters.plus(EmojiFilter())
    }

    /**
     * Removes spaces, tabs and line breaks; a null input yields an empty string.
     */
    private fun replaceBlank(str: String?): String {
        var repstr = ""
        if (str != null) {
            val pattern: Pattern = Pattern.compile("\\s*|\t|\r|\n")
            val matcher: Matcher = pattern.matcher(str)
            if (matcher.find()) {
                repstr = matcher.replaceAll("")
            }
        }
        return repstr
    }

    /**
     * Constructors run this while textType is still 0, which matches no branch, so a mode takes
     * effect only once textType is assigned. Types 2 to 5 replace the filter array with an empty
     * one, dropping any length or emoji filter set earlier; type 1 appends to it.
     */
    private fun initView(){
        when(textType){
            1 -> {
                inputType = EditorInfo.TYPE_CLASS_PHONE
                filters = filters.plus(BlankFilter)
                filterCharSequence(String.phoneNumberRule)
                // 13 allows 11 digits plus the two separators that ruleMobile inserts.
                maxCharSequenceFilter(11 + 2)
            }
            2 -> {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                filters = arrayOf()
            }
            3 -> {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                filters = arrayOf()
            }
            4 -> {
                enablePaste = false
                this.transformationMethod = PasswordTransformationMethod.getInstance()
                filters = arrayOf()
            }
            5 -> {
                inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
                setSingleLine(false)
                filters = arrayOf()
            }
        }
    }

    /**
     * Leaves select-all and copy enabled.
     */
    fun onlySelectCopy(){
        canCut = false
        canPaste = false
        canUndo = false
    }

    /**
     * Toggles between masked and plain display; the callback gets true when the text becomes
     * visible.
     */
    fun passwordShow(callBack: (Boolean) -> Unit){
        if (transformationMethod == HideReturnsTransformationMethod.getInstance()) {
            callBack(false)
            transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            callBack(true)
            transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        if (text.toString().isNotEmpty()) {
            //将光标一直显示在最后
            setSelection(text.toString().length)
        }
    }

    fun filterCharSequence(showString : String){
        filters = filters.plus(RegexFilter(showString))
    }

    /**
     * Recompiles the pattern on each call and rejects the whole inserted chunk unless the pattern
     * finds a match somewhere in it.
     */
    private class RegexFilter(private val regex : String) : InputFilter{
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            val p = Pattern.compile(regex)
            val m = p.matcher(source.toString())
            return if (!m.find()) "" else null
        }
    }

    /**
     * Refuses a lone space or newline and any insertion starting at offset 13, the end of a full
     * formatted number. Spaces inside a longer string, such as the text ruleMobile sets, pass.
     */
    private object BlankFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            if (" " == source.toString() || "\n" == source.toString() || dstart == 13){
                return ""
            }
            return null
        }
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Runs after the filters have accepted an edit. For textType 1 the whole text is reformatted,
     * and empty text reports length 0 to the listener.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){
        super.onTextChanged(s, start, before, count)
        if (s != null && s.isNotEmpty()){
            if (textType == 1){
                ruleMobile(s,start,before)
            }
            //处理省略号每次显示的值需要记录输入的值
            if (ellipsisEnd) tag = text.toString()
        } else {
            onCurrentLengthListener?.onLengthChanged(0)
        }
    }

    fun getEllipsisValue(): String{
        val str : String = text.toString()
        val w : Int = width - paddingStart - paddingEnd // 此方法须在控件measure后调用
        // 找到第一个超出可用宽度的前缀
        var overflowText = ""
        var overflow = false
        // Finds the shortest prefix wider than w; e.g. if 10 characters fit, overflowText holds
        // 11.
        for (i in 1..str.length){
            overflowText = str.substring(0,i)
            if (getTextValueWidth(overflowText) > w){
                overflow = true
                break
            }
        }
        // With no width yet, w is 0 and the full text is returned unchanged. Otherwise the
        // overflowing prefix loses two characters, then one more each round, until it plus "..."
        // fits; if even "..." alone does not fit, the full text is returned.
        if (overflow && w > 0){
            var nextSize = 2
            while (nextSize <= overflowText.length){
                val nextWidth = getTextValueWidth("${overflowText.substring(0,overflowText.length - nextSize)}...")
                if (nextWidth < w) return "${overflowText.substring(0,overflowText.length - nextSize)}..."
                nextSize++
            }
        }
        return str
    }

    /**
     * Returning false reports the item as unhandled, so a blocked action does nothing. Any id not
     * listed falls through to the default handling.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (enablePaste){
            if (id == android.R.id.selectAll && !canSelect) return false
            if (id == android.R.id.copy && !canCopy) return false
            if (id == android.R.id.undo && !canUndo) return false
            if (id == android.R.id.cut && !canCut) return false
            if (id == android.R.id.paste && !canPaste) return false
            return super.onTextContextMenuItem(id)
        }
        return false
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (ellipsisEnd){
            if (!focused){
                // Order matters here. setText triggers onTextChanged, which overwrites tag with
                // the shortened text, so the full text saved beforehand is written back to tag
                // afterwards.
                val tempText = text.toString()
                setText(getEllipsisValue())
                tag = tempText
            } else {
                // If tag is not a String, the shown text is left as it is.
                if (tag is String) {
                    setText(tag.toString())
                }
                // The cursor moves to the end 100 ms later rather than at once.
                postDelayed({
                    setSelection(text.toString().length)
                }, 100)
            }
        }
    }
}
