/*
 * Adds input rules to an EditText by appending InputFilter objects to its existing filters, so
 * filters set earlier keep running in their original order. One filter drops inserted text that
 * contains an emoji. The other caps input by weight: ASCII characters count 1 and others count 2,
 * with a toast and a trimmed result on overflow. Its callback receives a display count in which
 * ASCII characters count half. The remaining helpers supply the Kotlin default for the callback
 * and move the cursor to the end.
 */
package prof.wang.core.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.emoji.util.EmojiDetector;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import prof.wang.app.StringRes;
import prof.wang.utils.DialogUtil;

public final class EditTextUtilsKt {
    
    /**
     * 输入内容含有表情时整段丢弃
     */
    public static final void emojiFilter(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        editText.setFilters(ArraysKt.plus(filters, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source != null && source.toString().length() > 0
                        && EmojiDetector.containsEmoji(source.toString())) {
                    // Returning an empty string throws away the whole inserted chunk; returning
                    // null tells Android to accept the source unchanged.
                    return "";
                }
                return null;
            }
        }));
    }
    
    /**
     * 按权重限制输入长度：ASCII 字符计 1，其他字符计 2，超出 maxLength 时提示并截断。
     * callback 收到的字数中 ASCII 字符计半个，其他字符计一个，向上取整。
     */
    public static final void maxCharSequenceFilter(EditText editText, final int maxLength,
            final Function1<? super Integer, Unit> callback) {
        InputFilter[] filters = editText.getFilters();
        editText.setFilters(ArraysKt.plus(filters, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // count follows the half-or-one display rule and only grows while weight still
                // fits within maxLength, so it stops at the last character that fits.
                double count = 0.0;
                int weight = 0;
                int destIndex = 0;
                // 先统计已有内容
                while (weight <= maxLength) {
                    Integer destLength;
                    if (dest != null) {
                        destLength = dest.length();
                    } else {
                        destLength = null;
                    }
                    if (destLength == null) {
                        throw new NullPointerException();
                    }
                    if (destIndex >= destLength.intValue()) {
                        break;
                    }
                    int next = destIndex + 1;
                    if (dest.charAt(destIndex) <= '\u0080') {
                        weight++;
                        if (weight <= maxLength) {
                            count += 0.5;
                        }
                    } else {
                        weight += 2;
                        if (weight <= maxLength) {
                            count += 1.0;
                        }
                    }
                    destIndex = next;
                }
                // Existing text is already too heavy: with maxLength 4 and dest "abc中", the
                // weights reach 1, 2, 3 and then 5, so destIndex ends at 4 and count at 1.5, which
                // the callback receives as 2.
                if (weight > maxLength) {
                    DialogUtil.DialogHelper companion = DialogUtil.Companion;
                    String string = editText.getContext().getString(StringRes.core_content_byound_max);
                    companion.showToast(string, 17);
                    if (callback != null) {
                        callback.invoke((int) Math.ceil(count));
                    }
                    CharSequence result;
                    if (dest != null) {
                        // destIndex points just past the character that overflowed, so stepping
                        // back one keeps the characters before it ("abc" in the example).
                        destIndex--;
                        result = dest.subSequence(0, destIndex);
                    } else {
                        result = null;
                    }
                    return result;
                }
                // 再统计新输入的内容，得到可保留的长度
                int sourceIndex = 0;
                // Weighing continues from the total of dest, so source gets only the space left
                // over.
                while (weight <= maxLength) {
                    Integer sourceLength;
                    if (source != null) {
                        sourceLength = source.length();
                    } else {
                        sourceLength = null;
                    }
                    if (sourceLength == null) {
                        throw new NullPointerException();
                    }
                    if (sourceIndex >= sourceLength.intValue()) {
                        break;
                    }
                    int next = sourceIndex + 1;
                    if (source.charAt(sourceIndex) <= '\u0080') {
                        weight++;
                        if (weight <= maxLength) {
                            count += 0.5;
                        }
                    } else {
                        weight += 2;
                        if (weight <= maxLength) {
                            count += 1.0;
                        }
                    }
                    sourceIndex = next;
                }
                // For example, with maxLength 4, dest "ab" (weight 2) and source "c中", weight
                // reaches 3 and then 5, so sourceIndex drops from 2 to 1 and only "c" is kept.
                if (weight > maxLength) {
                    DialogUtil.DialogHelper companion = DialogUtil.Companion;
                    String string = editText.getContext().getString(StringRes.core_content_byound_max);
                    companion.showToast(string, 17);
                    sourceIndex--;
                }
                // 删除时扣除被删掉的字数
                if (start == 0 && end == 0) {
                    CharSequence removed;
                    if (dest == null || (removed = dest.subSequence(dstart, dend)) == null) {
                        removed = "";
                    }
                    int length = removed.length();
                    for (int i = 0; i < length; i++) {
                        if (removed.charAt(i) <= '\u0080') {
                            count -= 0.5;
                        } else {
                            count += -1.0;
                        }
                    }
                }
                if (callback != null) {
                    callback.invoke((int) Math.ceil(count));
                }
                // After a deletion sourceIndex is 0, so the empty replacement lets the delete
                // proceed; otherwise the whole source or its fitting prefix is returned.
                return source != null ? source.subSequence(0, sourceIndex) : null;
            }
        }));
    }
    
    public static void maxCharSequenceFilter$default(EditText editText, int maxLength,
            Function1<? super Integer, Unit> callback, int mask, Object marker) {
        // Bit 2 of mask stands for an omitted callback and turns it into null, so no count is
        // reported.
        maxCharSequenceFilter(editText, maxLength, (mask & 2) != 0 ? null : callback);
    }
    
    public static final void selectEnd(EditText editText) {
        // Moves the cursor after the last character of the current text.
        editText.setSelection(editText.getText().toString().length());
    }
}
