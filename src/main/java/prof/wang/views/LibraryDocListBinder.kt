/*
 * Lists library articles and opens the tapped one through openLibraryArticle. The empty state
 * shows reload text and runs the optional reload action when tapped.
 */
package prof.wang.views

import android.content.Context
import android.view.View
import android.widget.TextView
import com.wangjiao.prof.wang.R
import prof.wang.adapter.LibraryDocAdapter
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.core.views.IntListener
import prof.wang.data.LibraryHandBookItemData

/**
 * 专栏的文章列表：有图的文章带配图，点开阅读；列表为空时点空态页重新加载
 */
class LibraryDocListBinder(context: Context) : BaseRecycleViewListBinder<LibraryHandBookItemData>(context) {
    private var reloadAction: (() -> Unit)? = null

    /** 点空态页时执行 */
    fun setReloadAction(action: () -> Unit) {
        reloadAction = action
    }

    override fun onInitAdapter(): BaseHeaderFooterAdapter<LibraryHandBookItemData> {
        return LibraryDocAdapter(arrayListOf(), context, object : IntListener {
            override fun onChanged(position: Int) {
                // Returns early when there is no adapter; getRealPosition converts the list
                // position into an index into the adapter's data list.
                val adapter = adapter ?: return
                context.openLibraryArticle(adapter.getMDatas()[adapter.getRealPosition(position)])
            }
        })
    }

    override fun onInitEmptyView(): View {
        // Starts from the base empty view and changes only its text and its click behavior.
        val view = super.onInitEmptyView()
        view.findViewById<TextView>(R.id.pw_list_empty_content_tv).setText(R.string.pw_library_reload_data)
        view.setOnClickListener { reloadAction?.invoke() }
        return view
    }
}
