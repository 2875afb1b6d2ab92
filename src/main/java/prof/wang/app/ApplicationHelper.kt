/*
 * Stores the Application instance and id, and tracks whether the app stayed in the background long
 * enough to notify registered listeners. onPause marks the app as not in the foreground and posts
 * a delayed message on a main-looper handler. If that message fires while the app is still not in
 * the foreground, longTimeBackGround is set. onResume removes the pending message and, when the
 * flag is set, calls every listener in the map under lock, then clears the flag.
 * initApplicationInstance must run first, because getApplication, onPause and onResume read the
 * lateinit instance.
 */
package prof.wang.app

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message

object ApplicationHelper {

  interface ApplicationStatus {
    fun isForeground(): Boolean
    fun setForeground(isForeground: Boolean)
  }

  private lateinit var applicationInstance: Application

  /**
   * Application Id
   */
  private var applicationId: String = ""

  private var handler: Handler = Handler(Looper.getMainLooper(), LongBackgroundCallback())

  private const val MSG_LONG_TIME_BACKGROUND = 1

  /**
   * 3000 ms. Example: pausing and then resuming after 2 s removes the message and no listener
   * runs; resuming after 5 s runs all listeners.
   */
  private const val LONG_TIME_PERIOD = 3 * 1000L

  /**
   * 是否长时间后台
   */
  private var longTimeBackGround = false

  private var activityResumeListenerMap: HashMap<String, ApplicationRecycleListener> = HashMap()

  private val lock: Any = Any()

  /**
   * 初始化Application
   */
  fun initApplicationInstance(application: Application, applicationId: String) {
    applicationInstance = application
    this.applicationId = applicationId
  }

  /**
   * 获取Application
   */
  fun getApplication(): Application {
    return applicationInstance
  }

  /**
   * Application Id
   */
  fun getApplicationId(): String {
    return applicationId
  }

  /**
   * 是否长时间后台
   */
  fun isLongTimeBackGround(): Boolean {
    return longTimeBackGround
  }

  /**
   * 添加APP回收监听
   */
  fun addResumeListener(listener: ApplicationRecycleListener, tag: String) {
    // A listener added under an existing tag replaces the earlier one.
    synchronized(lock) { activityResumeListenerMap[tag] = listener }
  }

  private class LongBackgroundCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
      if (msg.what == MSG_LONG_TIME_BACKGROUND) {
        // This cast is reached only through messages posted by onPause, which checks the type
        // first.
        if ((applicationInstance as ApplicationStatus).isForeground()) {
          return true
        }
        longTimeBackGround = true
      }
      return true
    }
  }

  /**
   * Activity是否在APP回收中
   */
  interface ApplicationRecycleListener {
    /**
     * 被回收
     */
    fun onResume()
  }

  /**
   * 管理Activity的Background与Resume监听
   */
  fun onPause() {
    // 标记下
    if (applicationInstance is ApplicationStatus) {
      val appStatusChecker = applicationInstance as ApplicationStatus
      appStatusChecker.setForeground(false)
      handler.sendEmptyMessageDelayed(MSG_LONG_TIME_BACKGROUND, LONG_TIME_PERIOD)
    }
  }

  fun onResume() {
    if (applicationInstance is ApplicationStatus) {
      val appStatusChecker = applicationInstance as ApplicationStatus
      appStatusChecker.setForeground(true)
      handler.removeMessages(MSG_LONG_TIME_BACKGROUND)
      if (longTimeBackGround) {
        // 回收
        synchronized(lock) {
          val iterator = activityResumeListenerMap.iterator()
          while (iterator.hasNext()) {
            iterator.next().value.onResume()
          }
        }
        longTimeBackGround = false
      }
    }
  }
}
