/*
 * One purchase order read straight from JSON; because optString is used, missing keys give empty
 * strings, not null.
 */
package prof.wang.data

import org.json.JSONObject

/**
 * CC+ 购买记录中的一笔订单
 */
class BookRecordData(item: JSONObject) {
    val orderNo: String? = item.optString("orderNo")
    /** 所购商品 */
    val title: String? = item.optString("productName")
    /** 如 2026-12-16T08:00:00Z */
    val createTime: String? = item.optString("createTime")
}
