/*
 * Maps an adapter position to the index in its underlying data.
 */
package com.lanvalor.shareLib

interface IRealIndex {
  fun getRealIndex(position: Int): Int
}
