/*
 * Refreshes registered ICountDownView holders once a second on the main thread. startTimer creates
 * one Timer whose task posts the update runnable to a main-looper Handler. The runnable passes the
 * current time in seconds to every holder. If no holders are registered at a tick, the timer is
 * cancelled and cleared, so a later startTimer builds a new one. The holder list is guarded by
 * synchronizing on itself.
 */
package com.lanvalor.shareLib.view

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

class CountDownViewHelper {
    private val lstHolders = ArrayList<ICountDownView>()
    private var mTimer: Timer? = null


    private val mHandler = Handler(Looper.getMainLooper())

    fun appendViewHolder(countView: ICountDownView) {
        synchronized(lstHolders) {
            lstHolders.add(countView)
        }
    }


    fun startTimer() {
        // Repeated calls while a timer exists do not start a second one.
        if (mTimer == null) {
            mTimer = Timer()
            mTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.post(updateRemainingTimeRunnable)
                }
            }, 0, 1000)
        }
    }


    private fun stopTimer() {
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    /**
     * update time
     */
    private val updateRemainingTimeRunnable = Runnable {
        synchronized(lstHolders) {
            if (lstHolders.size > 0) {
                val currentTime = System.currentTimeMillis() / 1000
                for (holder in lstHolders) {
                    holder.updateTimeRemaining(currentTime)
                }
            } else {
                stopTimer()
            }
        }
    }
}
