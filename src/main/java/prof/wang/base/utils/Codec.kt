package prof.wang.base.utils

import java.net.URLEncoder

object Codec {
    /**
     * URL-encodes a query value as UTF-8, e.g. "a b&c" becomes "a+b%26c".
     */
    @JvmStatic
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
