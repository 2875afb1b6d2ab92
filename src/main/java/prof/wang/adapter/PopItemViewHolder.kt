/*
 * Holds the single text view of a pop-up list row, found by id once when the holder is created.
 */
package prof.wang.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wangjiao.prof.wang.R

class PopItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val popItemTextView: TextView

    init {
        this.popItemTextView = itemView.findViewById(R.id.pw_list_pop_item_tv)
    }
}
