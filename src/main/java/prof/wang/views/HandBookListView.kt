/*
 * Shows library search results over the search history in the same container and opens an article
 * when a row is tapped. Tapped positions are mapped to data indexes with getRealPosition before
 * openLibraryArticle runs. The list and the empty view get white backgrounds, and changeEmptyView
 * lets the caller adjust the empty view before it is added. openLibraryArticle records a
 * DocumentEvent and starts the web view with the article's details as extras.
 */
package prof.wang.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import prof.wang.AppConfig
import prof.wang.activity.PWWebViewActivity
import prof.wang.adapter.LibrarySearchAdapter
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.analytics.DocumentEvent
import prof.wang.core.views.IntListener
import prof.wang.data.LibraryHandBookItemData

/**
 * 文库搜索的结果列表：文章标题、来源与配图，点开阅读。
 * 它叠在搜索历史之上，所以列表与空态页都不透明。
 */
class HandBookListView(context: Context, private val changeEmptyView: ((View) -> Unit)? = null) :
    BaseRecycleViewListBinder<LibraryHandBookItemData>(context) {

    override fun initView(viewGroup: FrameLayout) {
        super.initView(viewGroup)
        // The white background hides the history rows drawn underneath.
        recyclerView?.setBackgroundColor(Color.WHITE)
    }

    override fun onInitAdapter(): BaseHeaderFooterAdapter<LibraryHandBookItemData> {
        return LibrarySearchAdapter(arrayListOf(), context, object : IntListener {
            override fun onChanged(position: Int) {
                // Reads the binder's adapter; while it is null the tap is dropped.
                val adapter = adapter ?: return
                context.openLibraryArticle(adapter.getMDatas()[adapter.getRealPosition(position)])
            }
        })
    }

    override fun onInitEmptyView(): View {
        val view = super.onInitEmptyView()
        view.setBackgroundColor(Color.WHITE)
        // Runs before initView adds the view, so the caller's changes are in place when it first
        // shows.
        changeEmptyView?.invoke(view)
        return view
    }
}

/**
 * 在网页中打开手册或专栏的一篇文章，可收藏（菜单 2）；专栏文章带上配图。
 */
internal fun Context.openLibraryArticle(item: LibraryHandBookItemData) {
    val event = DocumentEvent()
    // The event is opened and closed at once around the title and topic, before the activity
    // starts.
    event.startEvent()
    event.setTitle(item.title)
    event.setTopic(item.handbookName)
    event.endEvent()
    val intent = Intent(this, PWWebViewActivity::class.java)
    intent.putExtra("url", AppConfig.getHandBookUrl(item.articleId))
    intent.putExtra("title", item.title)
    intent.putExtra("params_id", item.articleId)
    intent.putExtra("params_title", item.title)
    intent.putExtra("params_summary", item.summary)
    intent.putExtra("params_topic", item.handbookName)
    // Only column articles with a non-empty image URL pass an image list; other articles send no
    // params_image extra.
    if (item.imageUrl.isNotEmpty() && item.handbookCategory == "column") {
        intent.putStringArrayListExtra("params_image", arrayListOf(item.imageUrl))
    }
    intent.putExtra("enable_func_menu", 2)
    intent.putExtra("collection_type", "handbook")
    intent.putExtra("load_type", 0)
    startActivity(intent)
}
