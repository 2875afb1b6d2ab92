/*
 * Groups string rules for user input: regex patterns as strings, validators for email and
 * password, a weighted character counter, and formatters that mask an email or phone number or
 * split a mobile number for display.
 */
package prof.wang.core.extra;

import java.util.regex.Pattern;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import prof.wang.utils.Utils;

public final class StringRulesKt {
    
    /**
     * 手机号包含的字符
     */
    public static final String getPhoneNumberRule(StringCompanionObject companion) {
        // The pattern matches a single digit, so callers apply it per character.
        return "[0-9]";
    }
    
    /**
     * 邮箱格式的加密
     */
    public static final String getEmailNumberEncryption(String email) {
        if (isEmail(email)) {
            int length = email.length();
            // Finds the first '@', or -1 when none is present.
            int atIndex = 0;
            while (true) {
                if (atIndex >= length) {
                    atIndex = -1;
                    break;
                }
                if (email.charAt(atIndex) == '@') {
                    break;
                }
                atIndex++;
            }
            if (atIndex >= 4) {
                email = StringsKt.replaceRange(email,
                        new IntRange(2, atIndex - 2), "...").toString();
            }
            return email;
        }
        return email;
    }
    
    /**
     * ASCII 字符计半个，其他字符计一个，向上取整
     */
    public static final int getCharCountWeighted(String text) {
        double count = 0.0;
        int next;
        for (int index = 0; index < text.length(); index = next) {
            next = index + 1;
            // For example "ab中" counts 0.5 + 0.5 + 1 = 2, and "abc" counts 1.5, which rounds up to
            // 2; an empty string gives 0.
            count += text.charAt(index) <= '\u0080' ? 0.5 : 1.0;
        }
        return (int) Math.ceil(count);
    }
    
    /**
     * 群昵称规则:
     * 允许下划线，中划线，空白，汉字，数字（0~9）字母（大写，小写）
     */
    public static final String getTeamNameRule(StringCompanionObject companion) {
        return "^[a-zA-Z0-9-_\\s\\u4e00-\\u9fa5]+$";
    }
    
    /**
     * 密码为8到25位 ASCII 字符
     * 且不能只由英文、数字或符号中的一种组成
     */
    public static final boolean isValidPassword(String password) {
        // The three lookaheads reject passwords made only of letters, only of non-word characters
        // and underscores, or only of digits; the body then requires 8 to 25 ASCII characters.
        return Pattern.compile("^(?![A-Za-z]+$)(?![\\W_]+$)(?![0-9]+$)[\\x00-\\x7F]{8,25}$").matcher(password)
                .find();
    }
    
    public static final boolean isEmail(String text) {
        return Pattern.matches("^[A-Za-z0-9\\u4e00-\\u9fa5]+([._\\\\-]*[A-Za-z0-9\\u4e00-\\u9fa5])*@[A-Za-z0-9_-\\u4e00-\\u9fa5]+(\\.[A-Za-z0-9_-\\u4e00-\\u9fa5]+)+$",
                text);
    }
    
    /**
     * 手机号检测规则
     */
    public static final boolean isValidPhoneNumber(String phone) {
        return Utils.Companion.isValidPhoneNumber(phone);
    }
    
    /**
     * 手机号格式化(3-4-4)
     */
    public static final String formatMobile(String mobile) {
        // Only an 11-character string is split, so "12345678901" becomes "123 4567 8901" and any
        // other length is returned as given.
        if (mobile.length() != 0 && mobile.length() == 11) {
            String head = mobile.substring(0, 3);
            String middle = mobile.substring(3, 7);
            String tail = mobile.substring(7, 11);
            mobile = head + " " + middle + " " + tail;
        }
        return mobile;
    }
    
    /**
     * 是手机号时将第4到第9位替换为******，否则直接返回
     */
    public static final String encryptMobileNumber(String mobile) {
        // The inclusive range 3..8 covers six characters, so "12345678901" becomes "123******01"
        // whenever Utils accepts it as a phone number.
        return Utils.Companion.isValidPhoneNumber(mobile)
                ? StringsKt.replaceRange(mobile, new IntRange(3, 8), "******").toString()
                : mobile;
    }
}
