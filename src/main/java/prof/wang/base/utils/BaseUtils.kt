/*
 * Static helpers: a network check that returns the allow state of SwitchHolder, and a builder that
 * joins a map into a query string.
 */
package prof.wang.base.utils

import prof.wang.e.o.request.SwitchHolder

class BaseUtils {
    companion object {
        fun isNetworkAvailable(): Boolean {
            return SwitchHolder.instance.isAllowed()
        }

        fun buildQuery(map: HashMap<String, Any?>?, urlEncode: Boolean): String {
            var query = ""
            if (null != map && map.size > 0) {
                for (key in map.keys) {
                    val value = map[key]
                    if (null != value) {
                        // Null values are skipped and a trailing "&" is trimmed below, so {a=1,
                        // b=null} gives "a=1". Pairs follow the HashMap's key order.
                        query += "$key=" + (if (urlEncode) Codec.encode(value.toString()) else value) + "&"
                    }
                }
                if (query.endsWith("&")) {
                    query = query.substring(0, query.length - 1)
                }
            }
            return query
        }
    }
}
