/*
 * Process-wide flag, volatile so a write on one thread is seen by readers on other threads.
 */
package prof.wang.sync

/**
 * 本地问题库是否已与服务端同步：拉取完最后一页时置为已同步，收到新问题推送或切换团队时置为未同步
 */
object SyncState {
    @Volatile
    private var synced = false

    fun isSynced(): Boolean = synced

    fun setSynced(value: Boolean) {
        synced = value
    }
}
