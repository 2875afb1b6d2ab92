/*
 * Room entity for one row of the devicecache table, keyed by rowid; from() builds one from
 * ContentValues, using 0 when rowid is missing.
 */
package prof.wang.data

import android.content.ContentValues
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 数据提供者 devicecache 表中的一行，只有 rowid
 */
@Entity(tableName = "devicecache")
class ProviderDeviceData(
    @PrimaryKey @ColumnInfo(name = "rowid") var id: Long
) {
    companion object {
        /** 从调用方给的 ContentValues 取 rowid，缺省为 0 */
        @JvmStatic
        fun from(values: ContentValues): ProviderDeviceData = ProviderDeviceData(values.getAsLong("rowid") ?: 0L)
    }
}
