/*
 * Exposes one shared Monitor whose isOnline reports network availability through Utils.
 */
package prof.wang.network

import prof.wang.utils.Utils

/**
 * 网络状态
 */
object AppNetwork {
    val monitor = Monitor()

    class Monitor {
        /** 当前有可用的网络连接 */
        fun isOnline(): Boolean = Utils.isNetworkAvailableEx()
    }
}
