/*
 * Callback that receives the current time in seconds on each helper tick.
 */
package com.lanvalor.shareLib.view

interface ICountDownView {
    fun updateTimeRemaining(currentTime: Long)
}
