/*
 * Shows magazine issues with cover, title and date, and opens a tapped issue in PWWebViewActivity
 * with the handbook URL and article metadata as extras. The adapter is exposed through mAdapter so
 * the screen can reorder its data. Row clicks therefore look the item up again at click time
 * rather than using the item captured at bind time.
 */
package prof.wang.views

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R
import prof.wang.AppConfig
import prof.wang.activity.PWWebViewActivity
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.data.LibraryMagazineItemData
import prof.wang.util.ImageLoader
import prof.wang.utils.Utils

/**
 * 期刊的各期：封面、标题与日期，点开阅读；排序由页面对 mAdapter 的数据进行
 */
class LibraryMagazineListBinder(context: Context) : BaseRecycleViewListBinder<LibraryMagazineItemData>(context) {

    /**
     * Reads straight through to the base class adapter, so it reflects whatever adapter the base
     * holds, null included.
     */
    val mAdapter: BaseHeaderFooterAdapter<LibraryMagazineItemData>?
        get() = adapter

    override fun onInitAdapter(): BaseHeaderFooterAdapter<LibraryMagazineItemData> = MagazineAdapter()

    private fun open(item: LibraryMagazineItemData) {
        val intent = Intent(context, PWWebViewActivity::class.java)
        // The article id both builds the page URL and is sent again as the params_id extra.
        intent.putExtra("url", AppConfig.getHandBookUrl(item.articleId))
        intent.putExtra("title", item.title)
        intent.putExtra("params_id", item.articleId)
        intent.putExtra("params_title", item.title)
        intent.putExtra("params_summary", item.summary)
        intent.putExtra("params_topic", item.handbookName)
        intent.putExtra("enable_func_menu", 2)
        intent.putExtra("collection_type", "handbook")
        intent.putExtra("load_type", 0)
        context.startActivity(intent)
    }

    private inner class MagazineAdapter : BaseHeaderFooterAdapter<LibraryMagazineItemData>(ArrayList()) {

        override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pw_rv_library_magazine_item, parent, false)
            return MagazineViewHolder(view)
        }

        override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MagazineViewHolder) {
                val item = getMDatas()[getRealPosition(position)]
                holder.titleView.text = item.title
                // createTime is in seconds and is multiplied by 1000 to get milliseconds; for
                // example, 1600000000 becomes 1600000000000 before it is formatted as yyyy-MM-dd.
                holder.timeView.text = Utils.formatTime(item.createTime * 1000L, "yyyy-MM-dd")
                ImageLoader.loadImage(context, item.imageUrl, holder.imageView, R.drawable.pw_library_bg_imageholder)
                // Uses adapterPosition at click time, so a row that moved after binding, for
                // instance after a sort, opens the item it now shows.
                holder.itemView.setOnClickListener { open(getMDatas()[getRealPosition(holder.adapterPosition)]) }
            }
        }
    }

    private class MagazineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.pw_library_magazine_item_image_iv)
        val titleView: TextView = itemView.findViewById(R.id.pw_library_magazine_header_title_tv)
        val timeView: TextView = itemView.findViewById(R.id.pw_library_magazine_item_time_tv)
    }
}
