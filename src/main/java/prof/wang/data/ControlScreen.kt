package prof.wang.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 打开问题列表（或统计页）时预设的筛选：等级、类型、来源，筛选栏里显示哪些项，是否保存筛选，以及视图范围
 */
data class ControlScreen(
    val level: Int,
    val type: Int = 0,
    val orgin: ListBtnData? = null,
    val showOrgin: Boolean,
    val showType: Boolean,
    val saveScreen: Boolean,
    val issueViewType: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(level)
        dest.writeInt(type)
        dest.writeParcelable(orgin, flags)
        dest.writeInt(if (showOrgin) 1 else 0)
        dest.writeInt(if (showType) 1 else 0)
        dest.writeInt(if (saveScreen) 1 else 0)
        dest.writeString(issueViewType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ControlScreen> {
            override fun createFromParcel(source: Parcel): ControlScreen = ControlScreen(
                source.readInt(), source.readInt(),
                source.readParcelable(ListBtnData::class.java.classLoader),
                source.readInt() == 1, source.readInt() == 1, source.readInt() == 1,
                source.readString()
            )

            override fun newArray(size: Int): Array<ControlScreen?> = arrayOfNulls(size)
        }
    }
}
