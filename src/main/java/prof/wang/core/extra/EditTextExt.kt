package prof.wang.core.extra

import android.widget.EditText

/**
 * EditTextUtilsKt 的 Kotlin 扩展写法
 */
fun EditText.maxCharSequenceFilter(maxLength: Int = 2000, changCallback: ((Int) -> Unit)? = null) =
    EditTextUtilsKt.maxCharSequenceFilter(this, maxLength, changCallback)

@JvmName("maxCharSequenceFilterOf")
fun maxCharSequenceFilter(editText: EditText, maxLength: Int = 2000, changCallback: ((Int) -> Unit)? = null) =
    EditTextUtilsKt.maxCharSequenceFilter(editText, maxLength, changCallback)
