/*
 * Clears and measures a cache made of four account-manager entries plus the image picker's
 * directory. clearCache overwrites the four entries, calls PWAccountManager.clearCache and deletes
 * the picker directory. getCacheSize adds the byte lengths of the same four entries to the
 * directory size and formats the total. The keys read by prefsByteSize match those written by
 * clearPreferences, so adding an entry means changing both.
 */
package prof.wang.util

import prof.wang.AppConfig
import prof.wang.PWApplication
import prof.wang.account.PWAccountManager
import prof.wang.imagepicker.PickerConfig
import prof.wang.utils.FileUtils
import prof.wang.utils.Utils

object CacheManager {

    fun clearCache() {
        // getCacheSize does not take this lock, so it can run while a clear is in progress and see
        // a partly cleared state.
        synchronized(CacheManager::class.java) {
            clearPreferences()
            deleteCacheFile()
        }
    }

    fun getCacheSize(): String {
        return FileUtils.formatFileSize(prefsByteSize + cacheFileSize)
    }

    private fun clearPreferences() {
        AppConfig.addDataToAccountManager(PWApplication.getInstance(), "industry_info", Utils.strEnDecodeXor("", "ENCRYPTION_KEY_PLACEHOLDER"))
        AppConfig.addDataToAccountManager(PWApplication.getInstance(), "address_info", Utils.strEnDecodeXor("", "ENCRYPTION_KEY_PLACEHOLDER"))
        AppConfig.addDataToAccountManager(PWApplication.getInstance(), "system_message_type", Utils.strEnDecodeXor("", "ENCRYPTION_KEY_PLACEHOLDER"))
        AppConfig.addDataToAccountManager(PWApplication.getInstance(), "isps_info", Utils.strEnDecodeXor("", "ENCRYPTION_KEY_PLACEHOLDER"))
        PWAccountManager.clearCache()
    }

    private fun deleteCacheFile() {
        val path = PickerConfig.getInstance().getPickerDir(PWApplication.getInstance()).path
        FileUtils.deleteFile(path)
    }

    private val prefsByteSize: Long
        get() {
            val context = PWApplication.getInstance()
            val spIndustry = AppConfig.getDataFromAccountManager(context, "industry_info")
            val spAddress = AppConfig.getDataFromAccountManager(context, "address_info")
            val spSysMsg = AppConfig.getDataFromAccountManager(context, "system_message_type")
            val userAddress = AppConfig.getDataFromAccountManager(context, "isps_info")
            // A missing entry counts as 0. toByteArray encodes as UTF-8, so this counts bytes, not
            // characters; a two-character Chinese string counts 6.
            val spIndustrySize = spIndustry?.toByteArray()?.size?.toLong() ?: 0
            val spAddressSize = spAddress?.toByteArray()?.size?.toLong() ?: 0
            val spSysMsgSize = spSysMsg?.toByteArray()?.size?.toLong() ?: 0
            val userAddressSize = userAddress?.toByteArray()?.size?.toLong() ?: 0
            return +spIndustrySize + +spAddressSize + +spSysMsgSize + userAddressSize
        }

    private val cacheFileSize: Long
        get() {
            val path = PickerConfig.getInstance().getPickerDir(PWApplication.getInstance()).path
            return FileUtils.getPathSize(path)
        }

}
