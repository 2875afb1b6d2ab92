/*
 * Pairs a row position with the index of a swipe menu button.
 */
package com.lanvalor.shareLib.adapter

class SwipeMenuIndexParams(val position: Int, val btnIndex: Int) {
}
