/*
 * Reports a swipe menu tap by its type, row position and button index.
 */
package com.lanvalor.shareLib.adapter

interface SwipeMenuClickListener {
  fun onClick(type: String, position: Int, btnIndex: Int)
}
