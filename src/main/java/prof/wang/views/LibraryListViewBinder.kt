/*
 * Binds a RecyclerView to a three-column grid of library items backed by a LibraryAdapter that
 * this class creates. A tap logs a DocumentEvent and opens a handbook or column screen for the
 * tapped item. A long-press drag reorders items, scaling the dragged cell, and writes the
 * adapter's reordered list to LibrarySearchHistory when the drag ends. An EmptyStateObserver on
 * the adapter ties the grid to the given empty view. initView must run before bindView, because
 * bindView dereferences the adapter with !!.
 */
package prof.wang.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.paulburke.android.itemtouchhelperdemo.helper.SimpleItemTouchHelperCallback
import com.wangjiao.prof.wang.R
import prof.wang.activity.LibraryDocActivity
import prof.wang.activity.LibraryHandBookActivity
import prof.wang.adapter.LibraryAdapter
import prof.wang.analytics.DocumentEvent
import prof.wang.core.views.IntListener
import prof.wang.data.LibraryItemData
import prof.wang.util.LibrarySearchHistory

class LibraryListViewBinder(val context: Context) {
    private var contentView: RecyclerView? = null
    private var adapter: LibraryAdapter? = null

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Call once with the grid and its empty placeholder; the adapter, observer and listener are
     * rebuilt on every call, but the drag helper is only created on the first call.
     */
    fun initView(recyclerView: RecyclerView, emptyView: FrameLayout) {
        this.contentView = recyclerView
        contentView?.apply {
            setBackgroundColor(Color.WHITE)
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@LibraryListViewBinder.context, 3)
        }
        // The adapter starts with an empty list, so the grid shows nothing until bindView supplies
        // data.
        adapter = LibraryAdapter(ArrayList<LibraryItemData>(), object : IntListener {
            override fun onChanged(index: Int) {
                adapter?.apply {
                    // The index comes from the adapter and is read straight from its current
                    // mDatas, so it must be within that list.
                    val item = mDatas[index] as LibraryItemData
                    // The tap is tracked with the item name as topic before any navigation, so
                    // categories that open nothing are still logged.
                    DocumentEvent().apply {
                        startEvent()
                        setTopic(item.name)
                        trackEvent()
                    }

                    // Only "handbook" and "column" map to a screen; any other category leaves
                    // intent null and the tap is ignored.
                    val intent = when (item.category) {
                        "handbook" -> {
                            Intent(this@LibraryListViewBinder.context, LibraryHandBookActivity::class.java)
                        }
                        "column" -> {
                            Intent(this@LibraryListViewBinder.context, LibraryDocActivity::class.java)
                        }
                        else -> null
                    }
                    // The target screen receives the item's id and name under the "id" and "title"
                    // extras.
                    intent?.apply {
                        putExtra("id", item.id)
                        putExtra("title", item.name)
                        this@LibraryListViewBinder.context.startActivity(this)
                    }
                }
            }
        }, context)

        contentView?.adapter = adapter
        adapter?.apply {
            registerAdapterDataObserver(EmptyStateObserver(emptyView, contentView!!, this))
            notifyDataSetChanged()
        }

        // Guards against attaching a second ItemTouchHelper to the same RecyclerView when initView
        // is called again.
        if (itemTouchHelper == null) {
            // Scales an item up while it is dragged and back down when it is dropped
            val callback = object : SimpleItemTouchHelperCallback(adapter) {
                // Remembered because the IDLE callback that ends a drag arrives with a null
                // viewHolder, so the drop animation needs the holder saved at drag start.
                private var draggedHolder: RecyclerView.ViewHolder? = null
                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    super.onSelectedChanged(viewHolder, actionState)
                    if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        val drag = AnimationUtils.loadAnimation(this@LibraryListViewBinder.context, R.anim.pw_library_handbook_anim_drag_scale)
                        drag?.apply { viewHolder.itemView.startAnimation(this) }
                        this.draggedHolder = viewHolder
                    } else if (this.draggedHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        val drop = AnimationUtils.loadAnimation(this@LibraryListViewBinder.context, R.anim.pw_library_handbook_anim_drop_scale)
                        drop?.apply { draggedHolder!!.itemView.startAnimation(this) }
                    }
                }

                // Persists the reordered list once the drag has ended
                override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                    super.clearView(recyclerView, viewHolder)
                    this@LibraryListViewBinder.adapter?.let { LibrarySearchHistory.INSTANCE.libraryHandbook = it.mDatas }
                }
            }
            // Drags start from a long press on an item.
            callback.setLongPressEnable(true)
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper?.attachToRecyclerView(contentView)

            // The adapter is handed the same helper that is attached to the grid.
            adapter?.itemTouchHelper = itemTouchHelper;
        }
    }

    /**
     * Replaces the whole list and redraws every cell; the EmptyStateObserver sees this change as
     * well.
     */
    fun bindView(datas: List<LibraryItemData>) {
        adapter!!.mDatas = datas
        adapter!!.notifyDataSetChanged()
    }
}
