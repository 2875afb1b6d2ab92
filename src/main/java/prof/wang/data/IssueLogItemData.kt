/*
 * Models one issue log entry, built from a server JSON object, copied from another entry, or made
 * locally as the first-view hint. Each nested JSON part is kept as a string column. Each string's
 * setter parses that string at once into a small read-only view, such as the account, the
 * attachment meta or the @ info, so setting the string replaces its view. The companion object
 * parses text leniently, reads maps and lists, and maps file names to icons.
 */
package prof.wang.data

import com.wangjiao.prof.wang.R
import org.json.JSONArray
import org.json.JSONObject
import prof.wang.PWApplication
import prof.wang.utils.FileUtils

/**
 * 问题日志（讨论消息与关键事件），保存在 issue_log_list 表中。JSON 字段以字符串列保存，读取时解析成对象。
 */
class IssueLogItemData() {
    var dataCheckFlag: Boolean = false
    var type: String? = null
    var subType: String? = null
    var content: String? = null
    var updateTime: String? = null
    /** 0 已发送，1 发送中，2 发送失败 */
    var sendStatus: Int = 0
    /**
     * Empty, not null, when unknown; the JSON constructor also reads a missing issueId as an empty
     * string.
     */
    var issueId: String = ""
    var id: String? = null
    /**
     * Null means the server sent no seq at all; see the has() check in the JSON constructor.
     */
    var seq: Long? = null
    var origin: String? = null
    var originalUrl: String? = null
    var readAll: Boolean = false
    /** 本地发送时的临时 id，发送成功后 id 会换成服务端的 */
    var localTempUniqueId: String = ""

    /**
     * Each string setter below reparses its text; null or malformed text gives a view whose fields
     * are null or defaults, never an exception.
     */
    var originInfoJSONString: String? = null
        set(value) {
            field = value
            originInfoJSON = OriginInfoJSON(parse(value))
        }
    var metaJsonString: String? = null
        set(value) {
            field = value
            metaJson = MetaJson(parse(value))
        }
    var externalDownloadURLString: String? = null
        set(value) {
            field = value
            externalDownloadURL = ExternalDownloadURL(parse(value))
        }
    var accountInfoString: String? = null
        set(value) {
            field = value
            accountInfo = AccountInfo(parse(value))
        }
    var assignedToAccountInfoString: String? = null
        set(value) {
            field = value
            assignedToAccountInfo = AccountInfo(parse(value))
        }
    var atInfoJSONString: String? = null
        set(value) {
            field = value
            atInfoJSON = AtInfoJSON(parse(value))
        }
    var childIssueJSONString: String? = null
        set(value) {
            field = value
            childIssue = ChildIssue(parse(value))
        }
    var atStatusString: String? = null
        set(value) {
            field = value
            atStatus = AtStatus(parse(value))
        }

    /**
     * The views start over null JSON, so callers never see a null view even before any string is
     * set.
     */
    var originInfoJSON = OriginInfoJSON(null)
        private set
    var metaJson = MetaJson(null)
        private set
    var externalDownloadURL = ExternalDownloadURL(null)
        private set
    var accountInfo = AccountInfo(null)
        private set
    var assignedToAccountInfo = AccountInfo(null)
        private set
    var atInfoJSON = AtInfoJSON(null)
        private set
    var childIssue = ChildIssue(null)
        private set
    var atStatus = AtStatus(null)
        private set

    /** 服务端返回的一条日志，或本地拼出的待发送消息 */
    constructor(json: JSONObject) : this() {
        // optString gives an empty string for a missing key; takeIf turns that into null, so an
        // entry without a server id keeps id null.
        id = json.optString("id").takeIf { it.isNotEmpty() }
        // The fields below keep optString's empty string when a key is missing. sendStatus,
        // readAll, localTempUniqueId and dataCheckFlag are not read here and keep their defaults.
        issueId = json.optString("issueId")
        type = json.optString("type")
        subType = json.optString("subType")
        content = json.optString("content")
        updateTime = json.optString("updateTime")
        origin = json.optString("origin")
        // has() separates a missing seq, which stays null, from a present one; a present but
        // non-numeric seq reads as 0.
        seq = if (json.has("seq")) json.optLong("seq") else null
        originInfoJSONString = json.optJSONObject("originInfoJSON")?.toString()
        // Accepts either spelling of the meta key and prefers metaJSON.
        val meta = json.optJSONObject("metaJSON") ?: json.optJSONObject("metaJson")
        // 等级变化等日志带着当时的问题快照，放进 metaJSON 一并保存
        val snapshot = json.optJSONObject("issueSnapshotJSON")
        // Example: meta {"byteSize":10} with snapshot {"level":"danger"} gives
        // {"byteSize":10,"issueSnapshotJSON":{"level":"danger"}}. Without meta, the snapshot goes
        // into a new object. Without a snapshot, meta is stored as it came.
        metaJsonString = if (snapshot != null) (meta ?: JSONObject()).put("issueSnapshotJSON", snapshot).toString() else meta?.toString()
        externalDownloadURLString = json.optJSONObject("externalDownloadURL")?.toString()
        originalUrl = json.optString("originalDownloadURL").takeIf { it.isNotEmpty() }
        // Falls back to the snake_case key when accountInfo is absent.
        accountInfoString = (json.optJSONObject("accountInfo") ?: json.optJSONObject("account_info"))?.toString()
        assignedToAccountInfoString = json.optJSONObject("assignedToAccountInfo")?.toString()
        atInfoJSONString = json.optJSONObject("atInfoJSON")?.toString()
        childIssueJSONString = json.optJSONObject("childIssue")?.toString()
        atStatusString = json.optJSONObject("atStatus")?.toString()
    }

    /** 复制一条日志 */
    constructor(other: IssueLogItemData) : this() {
        // Copies the string forms, and their setters build fresh views. In-memory state on the old
        // views, such as MetaJson.progress or a changed localUuid, is therefore not carried over.
        dataCheckFlag = other.dataCheckFlag
        type = other.type
        subType = other.subType
        content = other.content
        updateTime = other.updateTime
        sendStatus = other.sendStatus
        issueId = other.issueId
        id = other.id
        seq = other.seq
        origin = other.origin
        originalUrl = other.originalUrl
        readAll = other.readAll
        localTempUniqueId = other.localTempUniqueId
        originInfoJSONString = other.originInfoJSONString
        metaJsonString = other.metaJsonString
        externalDownloadURLString = other.externalDownloadURLString
        accountInfoString = other.accountInfoString
        assignedToAccountInfoString = other.assignedToAccountInfoString
        atInfoJSONString = other.atInfoJSONString
        childIssueJSONString = other.childIssueJSONString
        atStatusString = other.atStatusString
    }

    /** 把 @成员 id 换成成员名后的内容 */
    val renderContent: String?
        get() {
            // Null content gives null, not an empty string.
            var text = content ?: return null
            (atInfoJSON.accountIdMap + atInfoJSON.serviceMap).forEach { (id, name) -> text = text.replace("@$id", "@$name") }
            return text
        }

    /** 日志发生时的问题快照（如等级变化后的等级） */
    val issueSnapshotJSON_cache: IssueSnapshot
        get() = IssueSnapshot(parse(metaJsonString)?.optJSONObject("issueSnapshotJSON"))

    /** "标记为已接手/已恢复"日志的说明文字 */
    fun createMarkStatusStatement(): String {
        // The name falls back to an empty string so the format still fills. Any subtype other than
        // the two mark subtypes returns an empty string.
        val context = PWApplication.getInstance()
        val name = accountInfo.name ?: ""
        return when (subType) {
            IssueLogSubType.MARK_TOOK_OVER.value -> context.getString(R.string.pw_issue_detail_keypoint_mark_took_over_format, name)
            IssueLogSubType.MARK_RECOVERED.value -> context.getString(R.string.pw_issue_detail_keypoint_mark_recovered_format, name)
            else -> ""
        }
    }

    /**
     * level is null only when there is no snapshot; a snapshot without level gives an empty
     * string.
     */
    class IssueSnapshot(json: JSONObject?) {
        val level: String? = json?.optString("level")
    }

    /**
     * As in each view here, a null object gives null fields, while a present object without the
     * key gives an empty string.
     */
    class OriginInfoJSON(json: JSONObject?) {
        val accountId: String? = json?.optString("accountId")
    }

    class ExternalDownloadURL(json: JSONObject?) {
        val url: String? = json?.optString("url")
    }

    class ChildIssue(json: JSONObject?) {
        val id: String? = json?.optString("id")
        val title: String? = json?.optString("title")
    }

    /**
     * pwAvatar comes from the nested tags object and is null when tags is absent.
     */
    class AccountInfo(json: JSONObject?) {
        val id: String? = json?.optString("id")
        val name: String? = json?.optString("name")
        val pwAvatar: String? = json?.optJSONObject("tags")?.optString("pwAvatar")
        /**
         * Keeps the parsed object for toJsonString, which returns "{}" when there was none.
         */
        private val raw = json ?: JSONObject()

        fun toJsonString(): String = raw.toString()
    }

    /** 附件信息；上传中的进度只在内存中 */
    class MetaJson(json: JSONObject?) {
        /**
         * Unlike the other views, missing values here fall back to empty strings and zeros instead
         * of null.
         */
        val originalFileName: String = json?.optString("originalFileName") ?: ""
        val byteSize: Long = json?.optLong("byteSize") ?: 0L
        /**
         * localUuid and progress change only in memory; setting them does not write back to
         * metaJsonString.
         */
        var localUuid: String = json?.optString("localUuid") ?: ""
        /**
         * Reads the imageWidth key.
         */
        val imageWith: Int = json?.optInt("imageWidth") ?: 0
        val imageHeight: Int = json?.optInt("imageHeight") ?: 0
        /**
         * A missing array gives an empty list.
         */
        val expertGroups: List<String> = json?.optJSONArray("expertGroups")?.let { array ->
            (0 until array.length()).map { array.optString(it) }
        } ?: emptyList()
        var progress: Float = 0f

        /**
         * Decided from the file name alone, through FileUtils.
         */
        fun isImage(): Boolean = FileUtils.isImageFile(originalFileName)
    }

    /** @ 的成员（accountIdMap）与服务商（serviceMap），键为 id、值为名称 */
    class AtInfoJSON(json: JSONObject?) {
        /**
         * Missing maps give empty HashMaps, so renderContent and highLightArr need no null checks.
         */
        val accountIdMap: HashMap<String, String> = readMap(json?.optJSONObject("accountIdMap"))
        val serviceMap: HashMap<String, String> = readMap(json?.optJSONObject("serviceMap"))

        /** 内容中要高亮的 "@名称" */
        val highLightArr: ArrayList<String>
            get() = ArrayList((accountIdMap.values + serviceMap.values).map { "@$it" })

        /**
         * Returns the live maps, not copies, so changes made through the result change this view.
         */
        fun toHashMap(): HashMap<String, Any> = hashMapOf("accountIdMap" to accountIdMap, "serviceMap" to serviceMap)
    }

    /** 被 @ 成员的已读、未读情况 */
    class AtStatus(json: JSONObject? = null) {
        /**
         * Missing arrays give empty lists.
         */
        val readAccounts: List<String> = readList(json?.optJSONArray("readAccounts"))
        val unreadAccounts: List<String> = readList(json?.optJSONArray("unreadAccounts"))

        /**
         * Rebuilds JSON from the two lists only, so any other keys in the source text are not
         * included.
         */
        fun toJsonString(): String =
            JSONObject().put("readAccounts", JSONArray(readAccounts)).put("unreadAccounts", JSONArray(unreadAccounts)).toString()
    }

    companion object {
        /**
         * Null or malformed text gives null instead of throwing.
         */
        private fun parse(text: String?): JSONObject? = text?.let { runCatching { JSONObject(it) }.getOrNull() }

        /**
         * Copies every key with its value as a string; a null object gives an empty map.
         */
        private fun readMap(json: JSONObject?): HashMap<String, String> =
            HashMap<String, String>().apply { json?.keys()?.forEach { put(it, json.optString(it)) } }

        /**
         * A null array makes the loop run zero times, so array!! is reached only with a non-null
         * array.
         */
        private fun readList(array: JSONArray?): ArrayList<String> =
            ArrayList<String>().apply { for (i in 0 until (array?.length() ?: 0)) add(array!!.optString(i)) }

        /** 附件图标：按文件扩展名区分 */
        @JvmStatic
        fun getImageResFromName(fileName: String?): Int = when (FileUtils.getExtension(fileName ?: "").lowercase()) {
            "pdf" -> R.drawable.pw_ic_file_pdf
            "doc", "docx" -> R.drawable.pw_ic_file_word
            "xls", "xlsx" -> R.drawable.pw_ic_file_excel
            "ppt", "pptx" -> R.drawable.pw_ic_file_ppt
            "zip", "rar", "7z" -> R.drawable.pw_ic_file_zip
            else -> R.drawable.pw_ic_file_other
        }

        /** 列表开头的"首次查看"提示，仅在本地显示 */
        @JvmStatic
        fun createLocalFirstViewData(): IssueLogItemData = IssueLogItemData().apply {
            // type stays null; the id equals the subtype value and gives this device-only row a
            // fixed id.
            subType = IssueLogSubType.SUBTYPE_LOCAL_FIRST_VIEW.value
            id = IssueLogSubType.SUBTYPE_LOCAL_FIRST_VIEW.value
        }
    }
}
