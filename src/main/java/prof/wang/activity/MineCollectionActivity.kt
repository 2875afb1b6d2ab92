/*
 * Shows the user's saved favorites as a paged list, lets them open an entry in a web page screen,
 * and lets them delete entries. `onCreate` builds a bare `FrameLayout`, hands it to
 * `CollectionListBinder`, and loads the first page through `getDatas`. Reaching the bottom calls
 * `getMoreDatas`, which appends the page held in `currentIndex`. Tapping an entry first fetches
 * its detail by type, then starts `PWWebViewActivity` for a result. Any return from that screen
 * reloads page 1 through `onActivityResult`.
 */
package prof.wang.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.wangjiao.prof.wang.R
import org.json.JSONObject
import prof.wang.AppConfig
import prof.wang.analytics.MineEvent
import prof.wang.api.PWHttpEngine
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.base.data.SimpleReturnData
import prof.wang.e.o.request.HttpEngine
import prof.wang.utils.DialogUtil.DialogHelper
import prof.wang.data.CollectionItemData
import prof.wang.data.CollectionListData
import prof.wang.data.ContentReturnData
import prof.wang.data.LibraryHandBookItemData
import prof.wang.data.NewsItemData
import prof.wang.data.NewsItemReturnData
import prof.wang.views.BottomRefreshHelper
import prof.wang.views.CollectionListBinder

class MineCollectionActivity : ToolbarActivity() {

    /**
     * Owns the list view and its adapter. It is null until `onCreate` creates it, which is why
     * every use goes through `?.`.
     */
    var binder : CollectionListBinder ?= null
    /**
     * Next page number for `getMoreDatas`. For example, after `getDatas` sets it to 2, one
     * load-more response moves it to 3.
     */
    var currentIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        setContentView(root)

        val titleId = R.string.pw_mine_collection_title
        val titleStr = getString(titleId)
        setTitle(titleStr)

        // The first lambda handles taps and routes on `item.type`. Only "handbook" and "forum"
        // open anything, and a null `entityId` is sent as "". The trailing lambda receives delete
        // requests.
        binder = CollectionListBinder(this, {item ->
            if (item.type == "handbook") {
                getHandBookDetail(item.entityId ?: "")
            } else if (item.type == "forum") {
                getForumDetail(item.entityId ?: "")
            }
        }) {data ->
            deleteFavorites(data)
        }
        binder?.initView(root)
        // Loads page 1 before the pull-to-refresh action is attached. Refresh reuses the same
        // call.
        getDatas(true)
        binder?.setOnRefreshAction {
            getDatas(false)
        }

        // Fired when the bottom-refresh helper completes. It requests the next page rather than
        // reloading.
        binder?.setItemClickListener(data = object : BottomRefreshHelper.EventListener {
            override fun onComplete() {
                getMoreDatas()
            }
        })

    }

    fun getHandBookDetail(id : String) {
        // Pressing back on this dialog cancels the request stored under "handbook_detail", the
        // same tag passed to `putRequest` below.
        val dialog = DialogHelper.createDialogCancelByBack(this) {
            cancelRequest("handbook_detail")
        }
        putRequest("handbook_detail", PWHttpEngine.INSTANCE.getHandBookDetailById(id).executeAsync(object : HttpEngine.DataListener<ContentReturnData> {
            override fun onData(requestCode: Int, data: ContentReturnData) {
                dialog.dismissDialog()
                if (data.code == 200) {
                    val contentJsob = data.contentJsob
                    // A detail opens only when `contentJsob` is a `JSONObject`. Otherwise the
                    // dialog is closed and nothing happens.
                    val handBookData = if (contentJsob is JSONObject) {
                        LibraryHandBookItemData(contentJsob)
                    } else {
                      null
                    }
                    handBookData?.let {
                        gotoCollectionHandBookActivity(it)
                    }
                } else {
                    DialogHelper.showToast(data.errorMsg)
                }
            }
        }, ContentReturnData::class, -1))
    }

    fun getForumDetail(id : String) {
        val dialog = DialogHelper.createDialogCancelByBack(this) {
            cancelRequest("forum_detail")
        }
        putRequest("forum_detail", PWHttpEngine.INSTANCE.getTopicsDetail(id).executeAsync(object : HttpEngine.DataListener<NewsItemReturnData> {
            override fun onData(requestCode: Int, data: NewsItemReturnData) {
                dialog.dismissDialog()
                if (data.code == 200) {
                    data.newsItemData?.let {
                        gotoCollectionForumActivity(it)
                    }
                } else {
                    DialogHelper.showToast(data.errorMsg)
                }
            }
        }, NewsItemReturnData::class, -1))
    }

    fun deleteFavorites(collection: CollectionItemData) {
        val dialog = DialogHelper.createDialogCancelByBack(this) {
            cancelRequest("request_delete")
        }
        // The favorite must carry an id. With a null id, `!!` throws before any request is sent.
        val favoritesId = collection.id!!
        putRequest("request_delete", PWHttpEngine.INSTANCE.deleteFavorites(favoritesId).executeAsync(object : HttpEngine.DataListener<SimpleReturnData> {
            override fun onData(requestCode: Int, data: SimpleReturnData) {
                // `MineEvent` is updated and posted on every response, before the result code is
                // checked.
                val me = MineEvent()
                me.update()
                me.post()
                dialog.dismissDialog()
                if (data.code == 200) {
                    // Removes this exact item object from the adapter's list and then redraws it,
                    // so the list changes without a reload.
                    binder?.adapter?.getMDatas()?.remove(collection)
                    binder?.adapter?.notifyDataSetChanged()
                } else {
                    DialogHelper.showToast(data.errorMsg)
                }
            }
        }, SimpleReturnData::class, -1))
    }

    fun getDatas(isInit: Boolean) {

        // Always asks for page 1 with 20 entries, and the result replaces the whole list on both
        // the init and refresh paths.
        addRequest(PWHttpEngine.INSTANCE.getFavoritesList(20, 1, null).executeAsync(object : HttpEngine.DataListener<CollectionListData> {
            override fun onData(requestCode: Int, data: CollectionListData) {
                if (data.code == 200) {
                    if (isInit) {
                        binder?.setData(data.collectionList ?: ArrayList())
                    } else {
                        binder?.setData(data.collectionList ?: ArrayList())
                    }

                    // Page 1 is now shown, so the next load-more asks for page 2.
                    currentIndex = 2
                } else {
                    DialogHelper.showToast(data.errorMsg)
                }
            }
        }, CollectionListData::class, -1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads page 1 whatever the request and result codes are, so the list matches any change
        // made on the opened page.
        getDatas(false)
    }

    private fun gotoCollectionHandBookActivity(data: LibraryHandBookItemData) {
        val intent = Intent(this, PWWebViewActivity::class.java)
        intent.putExtra("title", data.title)
        intent.putExtra("params_id", data.articleId)
        intent.putExtra("params_summary", data.summary)
        intent.putExtra("load_type", 0)
        val articleId = data.articleId
        val url = AppConfig.getHandBookUrl(articleId)
        intent.putExtra("url", url)
        val imageUrl = data.imageUrl
        // An image list is attached only for the "column" category with a non-empty `imageUrl`. It
        // then holds that single URL.
        if (!imageUrl.isNullOrEmpty() && data.handbookCategory == "column") {
            val list = ArrayList<String>()
            data.imageUrl?.let {
                list.add(it)
            }
            intent.putExtra("params_image", list)
        }
        intent.putExtra("collection_type", "handbook")
        intent.putExtra("params_topic", data.handbookName)
        intent.putExtra("auto_save_collection", true)
        intent.putExtra("enable_func_menu", 1)
        // Request code 0 is what leads back to `onActivityResult` and the reload.
        startActivityForResult(intent, 0)
    }

    private fun gotoCollectionForumActivity(data: NewsItemData) {
        val intent = Intent(this, PWWebViewActivity::class.java)
        // Stick items open their own `url`. Other items build the URL from `id`, which must be
        // non-null or `!!` throws.
        val url : String ?= if (data.isStick) {
            data.url
        } else {
            val id = data.id!!
            AppConfig.getNewsUrl(id)
        }

        intent.putExtra("title", data.title)
        intent.putExtra("params_id", data.id)
        intent.putExtra("params_summary", data.summary)
        intent.putExtra("load_type", 0)
        intent.putExtra("url", url)
        // `images` must be a non-null `ArrayList`, otherwise this cast throws.
        intent.putStringArrayListExtra("params_image", data.images as ArrayList<String>)
        intent.putExtra("collection_type", "forum")
        intent.putExtra("params_topic", data.topicTitle)
        intent.putExtra("auto_save_collection", true)
        intent.putExtra("enable_func_menu", 1)
        startActivityForResult(intent, 0)
    }

    fun getMoreDatas() {
        addRequest(PWHttpEngine.INSTANCE.getFavoritesList(20, currentIndex, null).executeAsync(object : HttpEngine.DataListener<CollectionListData> {
            override fun onData(requestCode: Int, data: CollectionListData) {
                // Advances on every response, before the result code is checked.
                currentIndex++
                if (data.code == 200) {
                    // Appends to the existing entries. An absent list appends nothing.
                    binder?.appendData(data.collectionList ?: ArrayList())
                } else {
                    DialogHelper.showToast(data.errorMsg)
                }
            }
        }, CollectionListData::class, -1))
    }

    companion object {

    }

}
