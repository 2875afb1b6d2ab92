/*
 * A Serializable province or city tree, read recursively from JSON. A province lists its cities
 * and a city has none.
 */
package prof.wang.data

import org.json.JSONObject
import java.io.Serializable

/**
 * 省份或城市；省份带下属城市
 */
class AddressData(var name: String = "", var cities: List<AddressData>? = null) : Serializable {

    /**
     * A missing name reads as an empty string and missing cities as null, and array entries that
     * are not objects are skipped.
     */
    companion object {
        /** 读取 {"name":..,"cities":[{"name":..}]} */
        @JvmStatic
        fun read(json: JSONObject): AddressData = AddressData(json.optString("name"),
                json.optJSONArray("cities")?.let { array ->
                    (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { read(it) }
                })
    }
}
