/*
 * Shows library covers in a RecyclerView and lets the user reorder or remove them. An
 * ItemTouchHelper drives onItemMove and onItemDismiss, which change mDatas and notify the adapter.
 * Binding loads each cover with a placeholder and darkens the card while it is pressed. In edit
 * mode, binding tilts each item, and a touch-down starts a drag instead of reporting a click.
 * editMode and itemTouchHelper are set from outside; a drag can only start once itemTouchHelper is
 * assigned.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.paulburke.android.itemtouchhelperdemo.helper.ItemTouchHelperAdapter
import com.wangjiao.prof.wang.R
import java.util.Collections
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.core.views.IntListener as RecyclerItemClickListener
import prof.wang.data.LibraryItemData
import prof.wang.util.ImageLoader

class LibraryAdapter(datas: MutableList<LibraryItemData>, private val listener: RecyclerItemClickListener, private val context: Context) : BaseHeaderFooterViewAdapter<LibraryItemData>(datas), ItemTouchHelperAdapter {

    /**
     * Rotation reads this only at bind time, so a change needs a rebind to show. The click and
     * touch listeners read it when each event arrives.
     */
    var editMode: Boolean = false

    /**
     * While this is null, a touch-down in edit mode is still consumed, but no drag starts.
     */
    var itemTouchHelper: ItemTouchHelper? = null


    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {

        // Adjacent swaps shift every item in between by one instead of exchanging only the two
        // ends. From 1 to 3 on [a,b,c,d]: [a,c,b,d], then [a,c,d,b]. From 3 to 1: [a,b,d,c], then
        // [a,d,b,c].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(mDatas, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(mDatas, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        // Returning true tells ItemTouchHelper that the move was accepted.
        return true
    }

    override fun onItemDismiss(position: Int) {
        mDatas.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): LibraryViewHolder {
        val itemview = LayoutInflater.from(context).inflate(R.layout.pw_rv_library_list_item, parent, false)
        return LibraryViewHolder(itemview)
    }

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = mDatas[getRealPosition(position)]

        if (holder is LibraryViewHolder) {
            ImageLoader.loadImage(context, item.coverImageMobile, holder.coverImageView, R.drawable.pw_library_bg_imageholder)
            // adapterPosition is read at click time, so the reported position stays current after
            // drags.
            holder.itemView.setOnClickListener {
                if (!editMode) {
                    listener.onChanged(holder.adapterPosition)
                }
            }
            // The mask goes on at ACTION_DOWN and comes off at any other action, including the
            // first MOVE. Returning false outside edit mode lets the click listener still fire.
            holder.itemView.setOnTouchListener { _, event: MotionEvent ->

                if (event.action == MotionEvent.ACTION_DOWN) {
                    holder.cardView.foreground = ContextCompat.getDrawable(context, R.drawable.pw_image_mask)
                } else {
                    //取消事件
                    holder.cardView.foreground = null
                }
                // Consuming the down event in edit mode starts the drag and keeps the click from
                // firing.
                if (editMode && event.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper?.startDrag(holder)
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }
            holder.itemView.rotation = if (editMode) -5f else 0f
        }
    }

    class LibraryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val coverImageView: ImageView = itemView.findViewById<View>(R.id.pw_draggable_library_image_iv) as ImageView
        val cardView: CardView = itemView.findViewById<View>(R.id.pw_draggable_library_image_cv) as CardView
    }
}
