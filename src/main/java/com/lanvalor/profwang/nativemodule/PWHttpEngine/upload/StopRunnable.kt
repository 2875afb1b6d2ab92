/*
 * Runnable base whose stop flag, set by stop() or setStop, subclasses poll through isStop().
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.upload

open class StopRunnable: Runnable {
    private var isStop = false

    fun isStop() = isStop

    fun setStop(isStop: Boolean) {
        this.isStop = isStop
    }

    override fun run() {

    }

    fun stop() {
        isStop = true
    }
}
