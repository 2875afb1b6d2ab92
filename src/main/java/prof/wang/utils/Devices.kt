/*
 * Builds a readable device name from the build manufacturer and model.
 */
package prof.wang.utils

import android.os.Build

/**
 * 设备名称，例如 "Google Pixel 6"；型号已含厂商名时不重复。
 */
object Devices {
    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        // The check ignores case; an empty manufacturer matches, and then the model alone is
        // returned.
        return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model".trim()
    }
}
