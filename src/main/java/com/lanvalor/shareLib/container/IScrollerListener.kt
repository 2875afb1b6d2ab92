/*
 * Callback interface that receives scroll progress as a float percent.
 */
package com.lanvalor.shareLib.container

interface IScrollerListener {
    fun scroll(percent: Float)
}
