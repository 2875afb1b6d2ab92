package prof.wang.core.extra

/**
 * StringRulesKt 的 Kotlin 扩展写法
 */
fun String.isEmail(): Boolean = StringRulesKt.isEmail(this)

fun String.isValidPhoneNumber(): Boolean = StringRulesKt.isValidPhoneNumber(this)

fun String.formatMobile(): String = StringRulesKt.formatMobile(this)

fun String.encryptMobileNumber(): String = StringRulesKt.encryptMobileNumber(this)

val String.Companion.phoneNumberRule: String
    get() = StringRulesKt.getPhoneNumberRule(this)
