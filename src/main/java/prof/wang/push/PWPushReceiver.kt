/*
 * Handles JPush broadcasts. A registration broadcast logs the registration ID. A
 * notification-opened broadcast cancels that notification and starts MainActivity, passing the
 * push extras plus type "notification". Other actions do nothing, and any exception thrown in
 * onReceive is caught and dropped.
 */
package prof.wang.push

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import prof.wang.activity.MainActivity
import prof.wang.logging.Logger

class PWPushReceiver : BroadcastReceiver() {
    companion object {
        private val TAG = "PWPushReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val bundle: Bundle? = intent?.getExtras()
            // Defaults to 0 when the intent carries no extras, so the cancel call below then
            // targets notification ID 0.
            var notifyId = 0
            if (bundle != null) {
                notifyId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID", 0)
            }

            if ("cn.jpush.android.intent.REGISTRATION" == intent?.action) {
                val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
                Logger.debug(TAG, "[PWPushReceiver] 接收Registration Id : " + regId!!)
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent?.action) {
                //打开自定义的Activity
                Logger.debug(TAG, "[PWPushReceiver] 用户点击打开了通知")
                val mNotificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.cancel(notifyId)
                val i = Intent(context, MainActivity::class.java)
                i.putExtras(bundle!!)
                i.putExtra("type", "notification")
                // CLEAR_TOP clears activities above an existing MainActivity. NEW_TASK is needed
                // because a receiver's context is not an Activity.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(i)
            }
        } catch (e: Exception) {

        }

    }

}
