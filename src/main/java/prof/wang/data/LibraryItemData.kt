/*
 * Holds one library entry and lets a stored list be matched against the server's list. Items match
 * by id through equals and hashCode. isNotSample tells whether the server copy differs in any of
 * four fields, and notifyData copies those fields over.
 */
package prof.wang.data

import org.json.JSONObject

/**
 * 文库首页的一项：手册（handbook）或专栏（column），/handbook/active/list 的 content 中的一项。
 * 排好的顺序以 JSON 存在 LibrarySearchHistory.libraryHandbook 中。
 */
class LibraryItemData() {
    var id: String = ""
    var name: String = ""
    /** "handbook" 手册，"column" 专栏 */
    var category: String = ""
    var coverImageMobile: String = ""
    var updateTime: String = ""

    constructor(json: JSONObject) : this() {
        id = json.optString("id")
        name = json.optString("name")
        category = json.optString("category")
        coverImageMobile = json.optString("coverImageMobile")
        updateTime = json.optString("updateTime")
    }

    /** 与服务端的同一项相比有字段不同 */
    fun isNotSample(other: LibraryItemData): Boolean =
        name != other.name || category != other.category || coverImageMobile != other.coverImageMobile || updateTime != other.updateTime

    /** 用服务端的内容更新本项，id 不变 */
    fun notifyData(other: LibraryItemData) {
        // Copies exactly the fields that isNotSample compares, so afterwards isNotSample against
        // the same source returns false.
        name = other.name
        category = other.category
        coverImageMobile = other.coverImageMobile
        updateTime = other.updateTime
    }

    /** 同一 id 即同一项 */
    override fun equals(other: Any?): Boolean = other is LibraryItemData && other.id == id

    /**
     * Kept in step with equals, so sets and maps treat items with the same id as one even when
     * their names differ.
     */
    override fun hashCode(): Int = id.hashCode()
}
