/*
 * Holds one issue, parsed from JSON or restored from a Parcel, keeping nested JSON values as text
 * and deriving objects from that text. The JSON constructor copies each key through str, so nested
 * objects and arrays are stored as their JSON text. Property setters then turn some of that text
 * into accountInfo, assignAccountInfo and watchAccountList. Getters such as renderTextTitle and
 * latestIssueLog parse their text again on every access. writeToParcel and readFrom move the
 * strings in the fixed order of stringFields, then the flags and seqs, and assigning through the
 * setters during restore rebuilds the parsed objects.
 */
package prof.wang.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * 问题（issue_list 表的一行，也是 /issue/list、/issue/{id}/get 返回的条目）。
 * JSON 字段以字符串列保存，需要时解析成对象。
 */
class IssueItemData() : Parcelable {
    var id: String? = null
    var issueSourceId: String? = null
    var level: String? = null
    var title: String? = null
    var content: String? = null
    var updateTime: String? = null
    var localUpdateTime: String? = null
    var createTime: String? = null
    var needAttention: Boolean = false
    var type: String? = null
    var status: String? = null
    var actSeq: Long = 0
    var seq: Long = 0
    var lastIssueLogSeq: Long = 0
    var lastIssueLogCreateTime: String? = null
    /** 当前成员是否已读 */
    var read: Boolean = false
    /** 讨论区已读到的日志 seq */
    var issueLogChatReadSeq: Long = 0
    /** 最后一条 @我 的日志 seq */
    var issueLogLastAtSeq: Long = 0
    var subType: String? = null
    /** 服务端渲染的文本（JSON：title、content） */
    var renderText: String? = null
    /** 来源的类型与名称，由 IssueManager.attachSources 按 issueSourceId 填入 */
    var providerType: String? = null
    var providerName: String? = null
    var origin: String? = null
    var originExecMode: String? = null
    /**
     * This is never null; a missing value is stored as an empty string.
     */
    var alertHubOrigin: String = ""
    var extraJSON: String? = null
    var reference: String? = null
    var attachment: String? = null
    var keyPoints: String? = null
    var accountId: String? = null
    var teamId: String? = null
    var checkType: String? = null
    var originSearch: String? = null
    var assetId: String? = null
    var itAssetRefOrigin: String? = null
    var tags: String? = null
    var originInfoJSONString: String? = null
    var latestIssueLogString: String? = null
    var statusChangeAccountInfoString: String? = null
    /** 指派人（操作指派的成员） */
    var assignAccountInfoString: String? = null
    /**
     * This is an empty string when unknown; the assignedToAccountInfoString setter overwrites it
     * with a parsed id that is not empty.
     */
    var assignedToAccountId: String = ""
    var watchInfoJSONString: String? = null
        set(value) {
            field = value
            // Every assignment parses the list again, so null or invalid JSON leaves
            // watchAccountList empty rather than keeping the old entries.
            watchAccountList = readList(parseArray(value))
        }
    var timestamp: String? = null
    var groupTitle: String? = null

    /** 创建者 */
    var accountInfo: AccountInfo? = null
    /**
     * No text is kept here: reading builds JSON from accountInfo, so a value read back is reduced
     * to id, name and tags.pwAvatar, with empty strings for nulls. Setting null clears
     * accountInfo, and invalid JSON gives an AccountInfo whose fields are all null.
     */
    var accountInfoString: String?
        get() = accountInfo?.toJsonString()
        set(value) {
            accountInfo = value?.let { AccountInfo(parse(it)) }
        }

    /** 处理人 */
    var assignAccountInfo: AccountInfo? = null
    var assignedToAccountInfoString: String? = null
        set(value) {
            field = value
            // An invalid string still produces an AccountInfo with null fields, and
            // assignedToAccountId then keeps its previous value.
            assignAccountInfo = value?.let { AccountInfo(parse(it)) }
            assignAccountInfo?.id?.let { if (it.isNotEmpty()) assignedToAccountId = it }
        }

    /** 关注此问题的成员 id */
    var watchAccountList: MutableList<String> = ArrayList()

    /**
     * renderText is parsed on each access, and a missing or empty title gives null.
     */
    val renderTextTitle: String?
        get() = parse(renderText)?.optString("title")?.takeIf { it.isNotEmpty() }

    val renderTextContent: String?
        get() = parse(renderText)?.optString("content")?.takeIf { it.isNotEmpty() }

    /**
     * Each access builds a new IssueLogItemData; it is null when the text is missing or not valid
     * JSON.
     */
    val latestIssueLog: IssueLogItemData?
        get() = parse(latestIssueLogString)?.let { IssueLogItemData(it) }

    val originInfoJSON: JSONObject?
        get() = parse(originInfoJSONString)

    val isRecovered: Boolean
        get() = status == IssueStatus.RECOVERED.value

    constructor(json: JSONObject) : this() {
        id = json.optString("id")
        // str keeps strings as they are and stores nested objects or arrays as their JSON text; an
        // accountInfo object, for example, becomes its JSON string before the setter parses it.
        issueSourceId = str(json, "issueSourceId")
        level = str(json, "level")
        title = str(json, "title")
        content = str(json, "content")
        updateTime = str(json, "updateTime")
        // When built from JSON, the local update time starts equal to the server's updateTime.
        localUpdateTime = updateTime
        createTime = str(json, "createTime")
        needAttention = json.optBoolean("needAttention")
        type = str(json, "type")
        status = str(json, "status")
        actSeq = json.optLong("actSeq")
        seq = json.optLong("seq")
        subType = str(json, "subType")
        renderText = str(json, "renderedText")
        origin = str(json, "origin")
        originExecMode = str(json, "originExecMode")
        alertHubOrigin = str(json, "alertHubOrigin") ?: ""
        extraJSON = str(json, "extraJSON")
        reference = str(json, "reference")
        attachment = str(json, "attachment")
        keyPoints = str(json, "keyPoints")
        accountId = str(json, "accountId")
        teamId = str(json, "teamId")
        checkType = str(json, "checkType")
        originSearch = str(json, "originSearch")
        assetId = str(json, "assetId")
        itAssetRefOrigin = str(json, "itAssetRefOrigin")
        tags = str(json, "tags")
        originInfoJSONString = str(json, "originInfoJSON")
        accountInfoString = str(json, "accountInfo")
        statusChangeAccountInfoString = str(json, "statusChangeAccountInfo")
        // The top-level id is set before the info string, so a non-empty id inside
        // assignedToAccountInfo overrides it.
        assignedToAccountId = str(json, "assignedToAccountId") ?: ""
        assignedToAccountInfoString = str(json, "assignedToAccountInfo")
        assignAccountInfoString = str(json, "assignAccountInfo")
        watchInfoJSONString = str(json, "watchInfoJSON")
        // isRead is used when present, then read, and false when both are missing.
        read = json.optBoolean("isRead", json.optBoolean("read"))
        // 最新日志：_withLatestIssueLog 时是数组（最多 _latestIssueLogLimit 条）或单个对象
        val latest = json.opt("latestIssueLog")
        // An array gives its first object; anything else, including a missing key, gives null.
        val latestObj = when (latest) {
            is JSONArray -> latest.optJSONObject(0)
            is JSONObject -> latest
            else -> null
        }
        latestIssueLogString = latestObj?.toString()
        // The top-level value is used first, then the latest log's seq, then 0; with no
        // lastIssueLogSeq and a latest log whose seq is 42, the result is 42.
        lastIssueLogSeq = json.optLong("lastIssueLogSeq", latestObj?.optLong("seq") ?: 0L)
        // When a latest log exists without createTime, this gives an empty string rather than
        // null.
        lastIssueLogCreateTime = str(json, "lastIssueLogCreateTime") ?: latestObj?.optString("createTime")
        timestamp = str(json, "timestamp")
    }

    /** 成员信息（创建者、处理人） */
    class AccountInfo(json: JSONObject?) {
        var id: String? = json?.optString("id")
        /**
         * name is used unless it is missing or empty, and then accountName is used; a null json
         * leaves the field null.
         */
        var accountName: String? = json?.let { it.optString("name").ifEmpty { it.optString("accountName") } }
        /**
         * tags.pwAvatar is used whenever the tags object exists, even when it holds no pwAvatar;
         * the top-level pwAvatar is used only when tags is absent.
         */
        var pwAvatar: String? = json?.optJSONObject("tags")?.optString("pwAvatar") ?: json?.optString("pwAvatar")

        /** 显示用的名字 */
        val name: String?
            get() = accountName

        /**
         * Nulls are written as empty strings, so after a round trip those fields read back as
         * empty strings rather than null.
         */
        fun toJsonString(): String = JSONObject().apply {
            put("id", id ?: "")
            put("name", accountName ?: "")
            put("tags", JSONObject().put("pwAvatar", pwAvatar ?: ""))
        }.toString()
    }

    /**
     * The order must match readFrom: the 39 strings of stringFields, then needAttention and read
     * as 1 or 0, then the five longs. watchAccountList and the AccountInfo objects are not
     * written; readFrom rebuilds them through the string setters.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (s in stringFields()) dest.writeString(s)
        dest.writeInt(if (needAttention) 1 else 0)
        dest.writeInt(if (read) 1 else 0)
        dest.writeLong(actSeq)
        dest.writeLong(seq)
        dest.writeLong(lastIssueLogSeq)
        dest.writeLong(issueLogChatReadSeq)
        dest.writeLong(issueLogLastAtSeq)
    }

    /**
     * A field added here must also be read at the same position in readFrom, or every later string
     * shifts by one.
     */
    private fun stringFields(): Array<String?> = arrayOf(
        id, issueSourceId, level, title, content, updateTime, localUpdateTime, createTime, type, status,
        lastIssueLogCreateTime, subType, renderText, providerType, providerName, origin, originExecMode,
        alertHubOrigin, extraJSON, reference, attachment, keyPoints, accountId, teamId, checkType, originSearch,
        assetId, itAssetRefOrigin, tags, originInfoJSONString, latestIssueLogString, accountInfoString,
        statusChangeAccountInfoString, assignedToAccountInfoString, assignedToAccountId, assignAccountInfoString,
        watchInfoJSONString, timestamp, groupTitle
    )

    private fun readFrom(source: Parcel) {
        // stringFields is called here only for its size, and all 39 strings are read before any of
        // them is assigned.
        val s = Array(stringFields().size) { source.readString() }
        var i = 0
        id = s[i++]; issueSourceId = s[i++]; level = s[i++]; title = s[i++]; content = s[i++]
        updateTime = s[i++]; localUpdateTime = s[i++]; createTime = s[i++]; type = s[i++]; status = s[i++]
        lastIssueLogCreateTime = s[i++]; subType = s[i++]; renderText = s[i++]; providerType = s[i++]
        providerName = s[i++]; origin = s[i++]; originExecMode = s[i++]; alertHubOrigin = s[i++] ?: ""
        extraJSON = s[i++]; reference = s[i++]; attachment = s[i++]; keyPoints = s[i++]; accountId = s[i++]
        teamId = s[i++]; checkType = s[i++]; originSearch = s[i++]; assetId = s[i++]; itAssetRefOrigin = s[i++]
        tags = s[i++]; originInfoJSONString = s[i++]; latestIssueLogString = s[i++]; accountInfoString = s[i++]
        // assignedToAccountInfoString is assigned before assignedToAccountId, so the id from the
        // parcel overrides any id the setter derived.
        statusChangeAccountInfoString = s[i++]; assignedToAccountInfoString = s[i++]
        assignedToAccountId = s[i++] ?: ""; assignAccountInfoString = s[i++]; watchInfoJSONString = s[i++]
        timestamp = s[i++]; groupTitle = s[i]
        needAttention = source.readInt() == 1
        read = source.readInt() == 1
        actSeq = source.readLong()
        seq = source.readLong()
        lastIssueLogSeq = source.readLong()
        issueLogChatReadSeq = source.readLong()
        issueLogLastAtSeq = source.readLong()
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IssueItemData> {
            override fun createFromParcel(source: Parcel): IssueItemData = IssueItemData().apply { readFrom(source) }

            override fun newArray(size: Int): Array<IssueItemData?> = arrayOfNulls(size)
        }

        /** 字段可能是字符串，也可能是对象或数组（保存为其 JSON 文本）；缺失或 null 时为 null */
        private fun str(json: JSONObject, key: String): String? {
            // A missing key and a JSON null both give null.
            if (!json.has(key) || json.isNull(key)) return null
            // Numbers and booleans become text as well, so 3 gives "3".
            return json.opt(key).toString()
        }

        /**
         * Malformed text gives null instead of throwing.
         */
        private fun parse(text: String?): JSONObject? =
            text?.let { runCatching { JSONObject(it) }.getOrNull() }

        private fun parseArray(text: String?): JSONArray? =
            text?.let { runCatching { JSONArray(it) }.getOrNull() }

        private fun readList(array: JSONArray?): MutableList<String> {
            val list = ArrayList<String>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    val item = array.opt(i)
                    // 关注列表的元素是成员 id，或带 accountId 的对象
                    list.add(if (item is JSONObject) item.optString("accountId") else item.toString())
                }
            }
            return list
        }
    }
}
