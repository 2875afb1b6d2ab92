/*
 * Shows AddressData names as tag-style cells and highlights at most one of them. currentIndex
 * holds the highlighted position: refreshAdapter replaces the data and resets it,
 * getSelectPosition can set it from selectCity, and a click sets it and notifies onSelectListener.
 * mContext is assigned in onCreateViewHolder and read while binding, so binding relies on a holder
 * having been created first.
 */
package prof.wang.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.wangjiao.prof.wang.R
import prof.wang.core.components.AutoTextView
import prof.wang.data.AddressData

class CityAdapter(val datas: MutableList<AddressData>, var selectCity: String?) :
    RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    class CityViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
         val city = viewItem.findViewById<AutoTextView>(R.id.pw_address_city_tv)
    }

    lateinit var mContext: Context
    /**
     * -1 means no cell is highlighted, because no position can equal it.
     */
    private var currentIndex = -1
    var onSelectListener: OnSelectListener? = null

    override fun getItemCount(): Int {
        return datas.size
    }

    fun refreshAdapter(datasT: List<AddressData>?) {
        datas.clear()
        currentIndex = -1
        if (datasT != null) {
            datas.addAll(datasT)
        }
        notifyDataSetChanged()
    }

    /**
     * Same as the other overload, except that it looks up selectCity in the new data before
     * redrawing, so the matching cell is highlighted and scrolled into view.
     */
    fun refreshAdapter(datasT: List<AddressData>?, rv: RecyclerView) {
        datas.clear()
        currentIndex = -1
        if (datasT != null) {
            datas.addAll(datasT)
        }
        getSelectPosition(rv)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pw_rv_address_city, parent, false)
        return CityViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CityViewHolder, position: Int) {
        val data = datas[position]
        val layoutParams = viewHolder.city.layoutParams
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            // Under FlexboxLayoutManager this lets cells stretch to share the spare room in a row;
            // other layout params are left untouched.
            layoutParams.flexGrow = 1.5f
        }
        viewHolder.city.setText(data.name)
        if (currentIndex == position) {
            setBoundAndTextColor(
                viewHolder.city,
                ContextCompat.getColor(mContext, R.color.pw_address_province_select),
                ContextCompat.getColor(mContext, R.color.pw_address_province_select)
            )
        } else {
            setBoundAndTextColor(
                viewHolder.city,
                ContextCompat.getColor(mContext, R.color.pw_list_title_color),
                ContextCompat.getColor(mContext, R.color.pw_btn_press_text_color)
            )
        }

        // A click on the highlighted cell does nothing. Otherwise the highlight moves, the whole
        // list is redrawn so the old cell loses its colour, and the listener receives the clicked
        // entry.
        viewHolder.city.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (currentIndex != position) {
                    currentIndex = position
                    notifyDataSetChanged()
                    onSelectListener?.onSelect(data)
                }
            }
        })
    }

    /**
     * The background resource is set again on each bind before it is cast and changed. Both the 2
     * px stroke and the text take colorText, and the fill is always white.
     */
    private fun setBoundAndTextColor(view: AutoTextView, colorText: Int, colorBg: Int) {
        view.setBackgroundResource(R.drawable.pw_component_tagview_bg)
        val drawable = view.background as GradientDrawable
        drawable.setStroke(2, colorText)
        //设置背景色
        drawable.setColor(ContextCompat.getColor(mContext, R.color.pw_personal_white))
        view.setTextColor(colorText)
    }


    /**
     * Picks the first entry whose name equals selectCity. If selectCity is null or nothing
     * matches, currentIndex keeps its value. It does not notify the adapter, so callers redraw
     * afterwards.
     */
    fun getSelectPosition(rv: RecyclerView) {
        if (selectCity != null) {
            val size = datas.size
            for (i in 0 until size) {
                val namePs = datas[i].name
                if (namePs == selectCity) {
                    currentIndex = i
                    rv.scrollToPosition(i)
                    return
                }
            }
        }
    }

    interface OnSelectListener {
        fun onSelect(address: AddressData)
    }
}
