/*
 * Copies an article's display fields into an issue entry with a numeric createTime, so such
 * entries sort by number rather than by text.
 */
package prof.wang.data

/**
 * 期刊中的一期：期刊文章列表中的一项，可按 createTime（秒）排序
 */
class LibraryMagazineItemData() {
    var id: String = ""
    var articleId: String = ""
    var title: String = ""
    var summary: String = ""
    var imageUrl: String = ""
    var handbookName: String = ""
    var createTime: Int = 0

    constructor(item: LibraryHandBookItemData) : this() {
        id = item.id
        articleId = item.articleId
        title = item.title
        summary = item.summary
        imageUrl = item.imageUrl
        handbookName = item.handbookName
        // Non-numeric text or a value outside the Int range gives 0; "12345" gives 12345.
        createTime = item.createTime.toIntOrNull() ?: 0
    }
}
