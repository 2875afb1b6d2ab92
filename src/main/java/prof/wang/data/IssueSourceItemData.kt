/*
 * Room entity for one issue source, keyed by id. Room fills it through the no-arg constructor and
 * the setters, or the JSON constructor fills it from a server object. The JSON constructor reads
 * most columns with optString, so missing keys become empty strings rather than null. parentId and
 * optionsJSON are handled apart from the rest so that JSON null is not stored as text.
 */
package prof.wang.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

/**
 * 问题来源（云账号等），保存在 issue_source 表中
 */
@Entity(tableName = "issue_source")
class IssueSourceItemData() {
    @ColumnInfo(name = "create_time")
    var createTime: String? = null
    @ColumnInfo(name = "account_id")
    var accountId: String? = null
    /**
     * The primary key, so there is one row per id; it defaults to an empty string, not null.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = ""
    @ColumnInfo(name = "name")
    var name: String? = null
    @ColumnInfo(name = "update_time")
    var updateTime: String? = null
    @ColumnInfo(name = "scan_check_end_time")
    var scanCheckEndTime: String? = null
    @ColumnInfo(name = "scan_check_start_time")
    var scanCheckStartTime: String? = null
    @ColumnInfo(name = "scan_check_status")
    var scanCheckStatus: String? = null
    @ColumnInfo(name = "provider")
    var provider: String? = null
    @ColumnInfo(name = "akId")
    var akId: String? = null
    @ColumnInfo(name = "scan_check_in_queue_time")
    var scanCheckInQueueTime: String? = null
    @ColumnInfo(name = "is_virtual")
    var isVirtual: Boolean = false
    /** 顶层来源的 parentId 为空字符串 */
    @ColumnInfo(name = "parent_id")
    var parentId: String? = ""
    @ColumnInfo(name = "option_json")
    var optionsJSONString: String? = null

    constructor(json: JSONObject) : this() {
        id = json.optString("id")
        name = json.optString("name")
        provider = json.optString("provider")
        akId = json.optString("akId")
        accountId = json.optString("accountId")
        createTime = json.optString("createTime")
        updateTime = json.optString("updateTime")
        scanCheckStartTime = json.optString("scanCheckStartTime")
        scanCheckEndTime = json.optString("scanCheckEndTime")
        scanCheckStatus = json.optString("scanCheckStatus")
        scanCheckInQueueTime = json.optString("scanCheckInQueueTime")
        isVirtual = json.optBoolean("isVirtual")
        // isNull is true for both a missing key and JSON null; both give the empty parentId of a
        // top-level source.
        parentId = if (json.isNull("parentId")) "" else json.optString("parentId")
        // Stores optionsJSON as its JSON text, whatever kind of value it is. A missing key or JSON
        // null gives null.
        optionsJSONString = json.opt("optionsJSON")?.takeIf { it != JSONObject.NULL }?.toString()
    }
}
