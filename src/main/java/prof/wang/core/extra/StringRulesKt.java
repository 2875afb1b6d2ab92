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
    public static final String getPhoneNumberRule(StringCompanionObject $this$phoneNumberRule) {
        return "[0-9]";
    }
    
    /**
     * 邮箱格式的加密
     */
    public static final String getEmailNumberEncryption(String $this$emailNumberEncryption) {
        if (isEmail($this$emailNumberEncryption)) {
            // Locate the first '@'.
            int length = $this$emailNumberEncryption.length();
            int atIndex = 0;
            while (true) {
                if (atIndex >= length) {
                    atIndex = -1;
                    break;
                }
                if ($this$emailNumberEncryption.charAt(atIndex) == '@') {
                    break;
                }
                atIndex++;
            }
            if (atIndex >= 4) {
                $this$emailNumberEncryption = StringsKt.replaceRange($this$emailNumberEncryption,
                        new IntRange(2, atIndex - 2), "...").toString();
            }
            return $this$emailNumberEncryption;
        }
        return $this$emailNumberEncryption;
    }
    
    /**
     * ASCII 字符计半个，其他字符计一个，向上取整
     */
    public static final int getCharCountWeighted(String $this$getCountCharest) {
        double count = 0.0;
        int next;
        for (int index = 0; index < $this$getCountCharest.length(); index = next) {
            next = index + 1;
            count += $this$getCountCharest.charAt(index) <= '\u0080' ? 0.5 : 1.0;
        }
        return (int) Math.ceil(count);
    }
    
    /**
     * 群昵称规则:
     * 允许下划线，中划线，空白，汉字，数字（0~9）字母（大写，小写）
     */
    public static final String getTeamNameRule(StringCompanionObject $this$teamNameRule) {
        return "^[a-zA-Z0-9-_\\s\\u4e00-\\u9fa5]+$";
    }
    
    /**
     * 密码为8到25位 ASCII 字符
     * 且不能只由英文、数字或符号中的一种组成
     */
    public static final boolean isValidPassword(String $this$isCurrectPwd) {
        // The lookaheads reject letters only, digits only and symbols only, with underscore
        // counting as a symbol. So "12345678" fails and "abcd1234" passes. With ^ and $, find()
        // tests the whole string.
        return Pattern.compile("^(?![A-Za-z]+$)(?![\\W_]+$)(?![0-9]+$)[\\x00-\\x7F]{8,25}$").matcher($this$isCurrectPwd)
                .find();
    }
    
    public static final boolean isEmail(String $this$isEmail) {
        // Pattern.matches needs the whole string to match, and the part after '@' needs at least
        // one '.' section.
        return Pattern.matches("^[A-Za-z0-9\\u4e00-\\u9fa5]+([._\\\\-]*[A-Za-z0-9\\u4e00-\\u9fa5])*@[A-Za-z0-9_-\\u4e00-\\u9fa5]+(\\.[A-Za-z0-9_-\\u4e00-\\u9fa5]+)+$",
                $this$isEmail);
    }
    
    /**
     * 手机号检测规则
     */
    public static final boolean isValidPhoneNumber(String $this$isValidPhoneNumber) {
        return Utils.Companion.isValidPhoneNumber($this$isValidPhoneNumber);
    }
    
    /**
     * 手机号格式化(3-4-4)
     */
    public static final String formatMobile(String $this$mobileFormat) {
        // Only 11-char strings are split, so "12345678901" becomes "123 4567 8901". Any other
        // string is returned unchanged.
        if ($this$mobileFormat.length() != 0 && $this$mobileFormat.length() == 11) {
            String head = $this$mobileFormat.substring(0, 3);
            String middle = $this$mobileFormat.substring(3, 7);
            String tail = $this$mobileFormat.substring(7, 11);
            $this$mobileFormat = head + " " + middle + " " + tail;
        }
        return $this$mobileFormat;
    }
    
    /**
     * 是手机号时将第4到第9位替换为******，否则直接返回
     */
    public static final String encryptMobileNumber(String $this$mobileNumberEncryption) {
        // IntRange(3, 8) is inclusive, so six chars are replaced by six asterisks: "12345678901"
        // becomes "123******01".
        return Utils.Companion.isValidPhoneNumber($this$mobileNumberEncryption)
                ? StringsKt.replaceRange($this$mobileNumberEncryption, new IntRange(3, 8), "******").toString()
                : $this$mobileNumberEncryption;
    }
}
