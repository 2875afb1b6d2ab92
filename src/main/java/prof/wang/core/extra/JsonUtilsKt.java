/*
 * Reads a string from a JSONObject while treating a missing key or a JSON null as absent,
 * returning the fallback instead.
 */
package prof.wang.core.extra;

import org.json.JSONObject;

public final class JsonUtilsKt {
    
    /**
     * key 对应的值为 null 时返回 fallback
     *
     * @param key key
     * @param fallback 默认空字符
     */
    public static final String optStringFilterNullObject(JSONObject json, String key,
            String fallback) {
        // isNull is true for both a missing key and an explicit null, so only a present, non-null
        // value reaches optString.
        if (!json.isNull(key)) {
            fallback = json.optString(key, fallback);
        }
        return fallback;
    }
    
    public static String optStringFilterNullObject$default(JSONObject json, String key,
            String fallback, int mask, Object marker) {
        // Bit 2 of mask marks an omitted fallback and substitutes the empty string.
        return optStringFilterNullObject(json, key, (mask & 2) != 0 ? "" : fallback);
    }
}
