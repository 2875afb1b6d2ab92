/*
 * Receives the adapter position of a clicked row and can be given as a lambda.
 */
package com.lanvalor.shareLib.adapter

fun interface RecyclerItemClickListener {
  fun onItemClick(position: Int)
}
